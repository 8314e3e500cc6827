/*
 * Lists every registered mob effect, sorted by path, in a paged 4×10 grid; clicking one puts its
 * full id into the effect box. A column to the right holds boxes for effect, duration, amplifier,
 * count and target, plus buttons. These send `effect give`/`effect clear` commands, or give potion
 * items carrying a custom effect. `rebuild` recreates every widget, and the page buttons change
 * `currentPage` and call it again. Duration, amplifier, count and target are mirrored into static
 * fields on each edit, so they survive rebuilds and new instances, while the effect box comes back
 * empty after each rebuild.
 */
package belbenia.admincommandtool.gui;

import belbenia.admincommandtool.config.Config;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ContentEffect implements IContent {
    /**
     * Ten rows by four columns gives 40 effects per page.
     */
    private static final int COLS = 4;
    private static final int ROWS = 10;
    private static final int PER_PAGE = COLS * ROWS;
    private int yStart, spacing, colW, gap;
    private int currentPage = 0;

    private EditBox effectInput;
    private EditBox durationInput;
    private EditBox amplifierInput;
    private EditBox countInput;
    private EditBox targetInput;

    /**
     * Static, so the last values typed are shared by every instance of this screen while the class
     * stays loaded.
     */
    private static String lastDuration = "30";
    private static String lastAmplifier = "0";
    private static String lastCount = "1";
    private static String lastTarget = "@p";
    /**
     * Filled on the first `getEffects` call and reused afterwards, so registry entries added later
     * are not shown.
     */
    private static List<EffectEntry> cachedEffects = null;

    private record EffectEntry(String path, String fullId) {}

    private static List<EffectEntry> getEffects() {
        if (cachedEffects != null) return cachedEffects;
        List<EffectEntry> list = new ArrayList<>();
        for (Identifier id : BuiltInRegistries.MOB_EFFECT.keySet()) {
            list.add(new EffectEntry(id.getPath(), id.toString()));
        }
        // Sorting by path alone orders effects by their bare name, ignoring the namespace.
        list.sort(Comparator.comparing(e -> e.path));
        cachedEffects = list;
        return list;
    }

    @Override
    public void init(Container container) {
        // Empty placeholder boxes keep the fields non-null; `rebuild` immediately replaces them
        // with positioned ones.
        effectInput = new EditBox(Minecraft.getInstance().font, 0, 0, 0, 0, Component.literal(""));
        durationInput = new EditBox(Minecraft.getInstance().font, 0, 0, 0, 0, Component.literal(""));
        amplifierInput = new EditBox(Minecraft.getInstance().font, 0, 0, 0, 0, Component.literal(""));
        countInput = new EditBox(Minecraft.getInstance().font, 0, 0, 0, 0, Component.literal(""));
        targetInput = new EditBox(Minecraft.getInstance().font, 0, 0, 0, 0, Component.literal(""));
        rebuild(container);
    }

    private void rebuild(Container container) {
        container.rebuildWidgets();
        float sc = Config.getInstance().getUiScale();
        yStart = Math.max(20, (int)(30 * sc));
        spacing = Math.max(16, (int)(22 * sc));
        colW = Math.max(60, (int)(90 * sc));
        gap = Math.max(1, (int)(2 * sc));

        int cx = Container.getContentButtonX();
        // The configuration column starts right after the four grid columns; at scale 1 that is cx
        // + 4 * (90 + 2) = cx + 368.
        int c5x = cx + COLS * (colW + gap);
        int c5w = container.width - c5x - 10;
        // The column is never narrower than 140 pixels, even if that pushes it past the right edge
        // of the screen.
        if (c5w < 140) c5w = 140;

        int cy = yStart;
        container.addContentButton(c5x, cy, c5w, 20,
            Component.literal("Configure Effect")
                .withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor()).withBold(true)),
            btn -> {});
        cy += spacing + 2;

        effectInput = new EditBox(Minecraft.getInstance().font, c5x, cy, c5w, 18, Component.literal("Effect ID"));
        effectInput.setMaxLength(2048);
        container.addWidget(effectInput);
        cy += spacing;

        int halfW = (c5w - 2) / 2;
        durationInput = new EditBox(Minecraft.getInstance().font, c5x, cy, halfW, 18, Component.literal("Duration (s)"));
        durationInput.setMaxLength(2048);
        durationInput.setValue(lastDuration);
        container.addWidget(durationInput);
        // The responder writes every edit into the static field, which is what restores the value
        // on the next rebuild.
        durationInput.setResponder(val -> lastDuration = val);

        amplifierInput = new EditBox(Minecraft.getInstance().font, c5x + halfW + 2, cy, halfW, 18, Component.literal("Amplifier"));
        amplifierInput.setMaxLength(2048);
        amplifierInput.setValue(lastAmplifier);
        container.addWidget(amplifierInput);
        amplifierInput.setResponder(val -> lastAmplifier = val);
        cy += spacing;

        countInput = new EditBox(Minecraft.getInstance().font, c5x, cy, halfW, 18, Component.literal("Count"));
        countInput.setMaxLength(2048);
        countInput.setValue(lastCount);
        container.addWidget(countInput);
        countInput.setResponder(val -> lastCount = val);
        cy += spacing;

        targetInput = new EditBox(Minecraft.getInstance().font, c5x, cy, c5w, 18, Component.literal("Target (@p, @a, @e, or name)"));
        targetInput.setMaxLength(2048);
        targetInput.setValue(lastTarget);
        container.addWidget(targetInput);
        targetInput.setResponder(val -> lastTarget = val);
        cy += spacing + 2;

	container.addContentButton(c5x, cy, c5w, 20, Component.literal("Give Effect"), btn -> {
	    String effect = effectInput.getValue().trim();
	    String duration = durationInput.getValue().trim();
	    String amplifier = amplifierInput.getValue().trim();
	    String target = targetInput.getValue().trim();
	    if (effect.isEmpty() || duration.isEmpty() || amplifier.isEmpty() || target.isEmpty()) return;
	    // A bare id gets the vanilla namespace, so "speed" becomes "minecraft:speed"; duration
	    // goes to the command as typed, in seconds, and the count box is not used here.
	    final String fullId = effect.contains(":") ? effect : "minecraft:" + effect;
	    sendCommand("effect give " + target + " " + fullId + " " + duration + " " + amplifier);
	});
	cy += spacing;

	container.addContentButton(c5x, cy, c5w, 20, Component.literal("Clear Effects"), btn -> {
	    String target = targetInput.getValue().trim();
	    if (target.isEmpty()) return;
	    // Without an effect id the command removes every effect from the target.
	    sendCommand("effect clear " + target);
	});
	cy += spacing;

	container.addContentButton(c5x, cy, c5w, 20, Component.literal("Clear Single Effect"), btn -> {
	    String effect = effectInput.getValue().trim();
	    String target = targetInput.getValue().trim();
	    if (effect.isEmpty() || target.isEmpty()) return;
	    final String fullId = effect.contains(":") ? effect : "minecraft:" + effect;
	    sendCommand("effect clear " + target + " " + fullId);
	});
	cy += spacing + 4;

        container.addContentButton(c5x, cy, c5w, 20,
            Component.literal("Potion:").withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor()).withBold(true)),
            btn -> {});
        cy += spacing;

        container.addContentButton(c5x, cy, c5w, 20, Component.literal("Give Potion"), btn -> {
            givePotion("potion");
        });
        cy += spacing;

        container.addContentButton(c5x, cy, c5w, 20, Component.literal("Give Splash Potion"), btn -> {
            givePotion("splash_potion");
        });
        cy += spacing;

        container.addContentButton(c5x, cy, c5w, 20, Component.literal("Give Lingering Potion"), btn -> {
            givePotion("lingering_potion");
        });
        cy += spacing;

        container.addContentButton(c5x, cy, c5w, 20, Component.literal("Give Tipped Arrow"), btn -> {
            givePotion("tipped_arrow");
        });

        List<EffectEntry> effects = getEffects();
        int totalPages = Math.max(1, (effects.size() + PER_PAGE - 1) / PER_PAGE);
        // Clamps a page index that would lie past the last page.
        if (currentPage >= totalPages) currentPage = totalPages - 1;
        int pageOffset = currentPage * PER_PAGE;

        // The lambdas capture this local copy, which at this point is the effect box just created
        // for this rebuild.
        EditBox localEffectBox = effectInput;
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                // Column-major again: on page 0, column 1 row 0 is effect index 10.
                int idx = pageOffset + col * ROWS + row;
                if (idx >= effects.size()) continue;
                int x = cx + col * (colW + gap);
                int y = yStart + row * spacing;
                EffectEntry entry = effects.get(idx);
                container.addContentButton(x, y, colW, 20,
                    Component.literal(entry.path),
                    btn -> localEffectBox.setValue(entry.fullId));
            }
        }

        int navY = yStart + ROWS * spacing + 4;
        int pageBtnW = 50;
        int pageLabelW = 40;
        int navCenterX = cx + COLS * (colW + gap) / 2;
        var prevBtn = container.addContentButton(navCenterX - pageLabelW / 2 - 8 - pageBtnW, navY, pageBtnW, 20,
            Component.literal("<< Prev"),
            btn -> { currentPage--; rebuild(container); });
        // Unlike the attribute screen, the page buttons are truly disabled at the first and last
        // page.
        prevBtn.active = currentPage > 0;
        container.addContentButton(navCenterX - pageLabelW / 2, navY, pageLabelW, 20,
            Component.literal((currentPage + 1) + "/" + totalPages)
                .withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor())),
            btn -> {});
        var nextBtn = container.addContentButton(navCenterX + pageLabelW / 2 + 8, navY, pageBtnW, 20,
            Component.literal("Next >>"),
            btn -> { currentPage++; rebuild(container); });
        nextBtn.active = currentPage < totalPages - 1;

        // The back button is anchored 30 pixels above the bottom of the screen rather than below
        // the grid.
        int by = container.height - 30;
        container.addContentButton(container.width / 2 - 50, by, 100, 20, CommonComponents.GUI_BACK,
            btn -> container.open(new ContentMain()));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container) {
        guiGraphics.text(Minecraft.getInstance().font, Component.literal("Effects"),
            container.width / 2 - 25, 10, 0xFFFFFFFF, false);
    }

    @Override
    public void renderOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container) {
        // Recomputes the configuration column's position from the fields stored by `rebuild`;
        // these offsets must match that layout or the tooltips drift off their boxes.
        int c5x = Container.getContentButtonX() + COLS * (colW + gap);
        int c5w = container.width - c5x - 10;
        if (c5w < 140) c5w = 140;
        // Skips the header row with the same `spacing + 2` step that `rebuild` uses, landing on
        // the effect id box.
        int cy = yStart + spacing + 2;
        Container.drawTooltip(guiGraphics, mouseX, mouseY, c5x, cy, c5w, 18, container.width,
            "The Minecraft effect identifier (e.g. speed, strength)");
        cy += spacing;
        int halfW = (c5w - 2) / 2;
        Container.drawTooltip(guiGraphics, mouseX, mouseY, c5x, cy, halfW, 18, container.width,
            "Effect duration in seconds");
        Container.drawTooltip(guiGraphics, mouseX, mouseY, c5x + halfW + 2, cy, halfW, 18, container.width,
            "Power level: 0 = I, 1 = II, etc.");
        cy += spacing;
        Container.drawTooltip(guiGraphics, mouseX, mouseY, c5x, cy, halfW, 18, container.width,
            "Number of potions to give");
        cy += spacing;
        Container.drawTooltip(guiGraphics, mouseX, mouseY, c5x, cy, c5w, 18, container.width,
            "Target player: @p, @a, @e, or a name");
    }

    @Override
    public void tick(Container container) {
    }

    @Override
    public String getTitle() { return "Effects"; }

    private void givePotion(String itemType) {
        String effect = effectInput.getValue().trim();
        String duration = durationInput.getValue().trim();
        String amplifier = amplifierInput.getValue().trim();
        String count = countInput.getValue().trim();
        if (effect.isEmpty() || duration.isEmpty() || amplifier.isEmpty() || count.isEmpty()) return;
        String fullId = effect.contains(":") ? effect : "minecraft:" + effect;
        int ticks;
        int amp;
        int c;
        try {
            // Seconds become ticks at 20 per second, so the default 30 becomes 600; any
            // non-numeric field cancels the whole click.
            ticks = Integer.parseInt(duration) * 20;
            amp = Integer.parseInt(amplifier);
            c = Integer.parseInt(count);
        } catch (NumberFormatException e) {
            // Non-numeric input: ignore the click
            return;
        }
        // A count of zero or less is raised to 1.
        if (c < 1) c = 1;
        // Builds item component syntax with one custom effect; the full id is quoted inside the
        // component data.
        String cmd = "give @p minecraft:" + itemType + "[minecraft:potion_contents={custom_effects:[{id:\""
            + fullId + "\",duration:" + ticks + ",amplifier:" + amp + "}]}] " + c;
        sendCommand(cmd);
    }

    private static void sendCommand(String command) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            // The command goes to the server through the player's connection; nothing is sent when
            // no player exists.
            player.connection.sendCommand(command);
        }
    }
}
