/*
 * Shows a paged grid of player attributes, each with a label, a text box and a "Set" button that
 * sends an `attribute <target> <id> base set <value>` command. `init` loads the attribute list and
 * resets to page 0. `rebuildPage` then clears the container and lays out the current page, and the
 * page buttons change `page` and call it again. The layout fields it stores are read later by the
 * render and overlay methods, so those depend on a rebuild having run first. The target is the
 * container's global player name, or `@p` when that is blank.
 */
package belbenia.admincommandtool.gui;

import belbenia.admincommandtool.config.Config;
import belbenia.admincommandtool.data.AttributeData;
import belbenia.admincommandtool.data.CommandLogger;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ContentEditStats implements IContent {
    /**
     * Three columns of twelve rows, so one page holds 36 attributes.
     */
    private static final int COLS = 3;
    private static final int ROWS = 12;
    private static final int PAGE_SIZE = ROWS * COLS;

    private List<AttributeData.AttrEntry> allAttrs = List.of();
    private int page = 0;
    /**
     * Indexed [column][row] and refilled on each rebuild; each "Set" button reads the box stored
     * for its own cell.
     */
    private EditBox[][] editBoxes = new EditBox[COLS][ROWS];

    /**
     * Layout metrics computed in `rebuildPage` and reused by `renderOverlay` to place tooltips
     * over the same edit boxes.
     */
    private int labelW, editW, colW, gap, yStart, rowH;
    private Button prevBtn, nextBtn;

    @Override
    public void init(Container container) {
        this.allAttrs = AttributeData.getPlayerAttributes();
        this.page = 0;
        rebuildPage(container);
    }

    private void rebuildPage(Container container) {
        // Clearing first keeps a page change from stacking new widgets on top of the old page's
        // widgets.
        container.rebuildWidgets();
        float sc = Config.getInstance().getUiScale();
        int cx = Container.getContentButtonX();

        // Each size scales with the UI scale but has a floor; at scale 0.5, 100 * 0.5 = 50, so
        // `labelW` becomes 60.
        labelW = Math.max(60, (int)(100 * sc));
        editW = Math.max(40, (int)(60 * sc));
        int applyW = Math.max(28, (int)(38 * sc));
        // At scale 1 this is 100 + 6 + 60 + 4 + 38 = 208 pixels per column.
        colW = labelW + 6 + editW + 4 + applyW;
        gap = Math.max(6, (int)(10 * sc));
        int[] colX = {cx, cx + colW + gap, cx + (colW + gap) * 2};
        yStart = Math.max(35, (int)(60 * sc)); rowH = Math.max(16, (int)(20 * sc));

        int hdrY = Math.max(20, (int)(35 * sc));
        int hdrW = colX[2] + colW - cx;
        container.addContentButton(cx, hdrY, hdrW, 20,
            Component.literal("EDIT ATTRIBUTES").withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor()).withBold(true)),
            btn -> {});

        // Ceiling division: 40 attributes give (40 + 35) / 36 = 2 pages, and an empty list still
        // yields 1 page.
        int totalPages = Math.max(1, (allAttrs.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        int startIdx = page * PAGE_SIZE;

        for (int c = 0; c < COLS; c++) {
            for (int r = 0; r < ROWS; r++) {
                // Cells fill column-major, so a column's 12 rows come before the next column; on
                // page 1, c = 2 and r = 3 give index 36 + 24 + 3 = 63.
                int idx = startIdx + c * ROWS + r;
                int y = yStart + rowH * r;
                // Cells past the end of the list stay empty, which leaves the last page only
                // partly filled.
                if (idx >= allAttrs.size()) continue;

                var entry = allAttrs.get(idx);
                container.addContentButton(colX[c], y, labelW, 18,
                    Component.literal(entry.displayName()).withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor())), btn -> {});

                EditBox eb = new EditBox(Minecraft.getInstance().font, colX[c] + labelW + 2, y, editW, 18, Component.literal(""));
                eb.setMaxLength(2048);
                String liveVal = getCurrentAttrValue(entry.attributeId());
                // Prefers the live base value and falls back to the entry's formatted default when
                // it cannot be read.
                eb.setValue(liveVal != null ? liveVal : AttributeData.formatDefault(entry.defaultValue()));
                container.addWidget(eb);
                editBoxes[c][r] = eb;

                // Effectively final copies for the lambda, which rebuilds the index from
                // `startIdx` as captured when this page was built.
                int col = c; int row = r;
                container.addContentButton(colX[c] + labelW + 2 + editW + 2, y, applyW, 18,
                    Component.literal("Set"),
                    btn -> sendAttrCommand(allAttrs.get(startIdx + col * ROWS + row).attributeId(), editBoxes[col][row].getValue()));
            }
        }

        int navY = yStart + rowH * ROWS + 10;
        // Prev and Next only change colour at the page bounds and stay clickable, so their
        // handlers check the bounds themselves.
        if (totalPages > 1) {
            prevBtn = container.addContentButton(container.width / 2 - 90, navY, 40, 18,
                Component.literal("Prev").withStyle(s -> s.withColor(page > 0 ? 0xFFFFFFFF : 0xFF666666)),
                btn -> { if (page > 0) { page--; rebuildPage(container); } });
            container.addContentButton(container.width / 2 - 25, navY, 50, 18,
                Component.literal((page + 1) + "/" + totalPages).withStyle(s -> s.withColor(0xFFAAAAAA)),
                btn -> {});
            nextBtn = container.addContentButton(container.width / 2 + 50, navY, 40, 18,
                Component.literal("Next").withStyle(s -> s.withColor(page < totalPages - 1 ? 0xFFFFFFFF : 0xFF666666)),
                btn -> { if (page < totalPages - 1) { page++; rebuildPage(container); } });
        }

        int by = navY + 24;
        container.addContentButton(container.width / 2 - 50, by, 100, 20, Component.literal("< Back"),
            btn -> container.open(new ContentMain()));
    }

    private void sendAttrCommand(String attrId, String value) {
        String t = target();
        // An empty box or a lone minus sign, as left while typing a negative number, sends
        // nothing.
        if (value.isEmpty() || value.equals("-")) return;
        CommandLogger.sendCommand("attribute " + t + " " + attrId + " base set " + value);
    }

    private static String target() {
        String name = Container.globalPlayerName.trim();
        return name.isEmpty() ? "@p" : name;
    }

    private String getCurrentAttrValue(String attrId) {
        Identifier id = Identifier.parse(attrId);
        var opt = BuiltInRegistries.ATTRIBUTE.get(id);
        if (opt.isEmpty()) return null;
        var attrHolder = opt.get();

        String t = target();
        // With the `@p` fallback the local client player is read. A named target is only looked up
        // through the integrated server, so outside singleplayer this returns null and the default
        // is shown.
        if (t.equals("@p")) {
            var mc = Minecraft.getInstance();
            var player = mc.player;
            if (player == null) return null;
            var instance = player.getAttribute(attrHolder);
            if (instance == null) return null;
            double val = instance.getBaseValue();
            // Whole numbers print without decimals; other values use five decimals with trailing
            // zeros stripped, so 0.1 becomes "0.10000" and then "0.1".
            return val == (long) val ? String.valueOf((long) val) : String.format(Locale.ROOT, "%.5f", val).replaceAll("0*$", "");
        }

        var mc = Minecraft.getInstance();
        var server = mc.getSingleplayerServer();
        if (server != null) {
            var targetPlayer = server.getPlayerList().getPlayerByName(t);
            if (targetPlayer != null) {
                var instance = targetPlayer.getAttribute(attrHolder);
                if (instance == null) return null;
                double val = instance.getBaseValue();
                return val == (long) val ? String.valueOf((long) val) : String.format(Locale.ROOT, "%.5f", val).replaceAll("0*$", "");
            }
        }
        return null;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container) {
        int cx = Container.getContentButtonX();
        // The current target is drawn just above the first grid row.
        guiGraphics.text(Minecraft.getInstance().font, Component.literal("Editing: " + target()), cx, yStart - 8, 0xFFAAAAAA, false);
    }

    @Override
    public void renderOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container) {
        int cx = Container.getContentButtonX();

    	int startIdx = page * PAGE_SIZE;

    	for (int c = 0; c < COLS; c++) {
    	    for (int r = 0; r < ROWS; r++) {
    	        int idx = startIdx + c * ROWS + r;
    	        if (idx >= allAttrs.size()) continue;
    	        int y = yStart + rowH * r;
    	        // Recomputes the x position of `colX[c] + labelW + 2` from the stored fields, so
    	        // the tooltip sits exactly over that cell's edit box.
    	        Container.drawTooltip(guiGraphics, mouseX, mouseY,
    	            cx + (colW + gap) * c + labelW + 2, y, editW, 18, container.width,
    	            "Set " + allAttrs.get(idx).displayName());
    	    }
    	}
    }

    @Override
    public void tick(Container container) {}

    @Override
    public String getTitle() { return "Edit Attributes"; }
}
