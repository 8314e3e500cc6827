/*
 * Builds a mob-removal screen that sends kill commands through the local player's connection,
 * limited to a radius typed in chunks and converted to blocks. The hostile and peaceful buttons
 * kill every type listed in the matching config list. A custom field with entity-ID suggestions
 * kills one typed type, and another button clears dropped items. The radius and custom mob text
 * are copied into static fields on every edit, so they reappear the next time the screen is built.
 */
package belbenia.admincommandtool.gui;

import belbenia.admincommandtool.config.Config;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class ContentExecute implements IContent
{
	private int yStart;
	private int spacing;
	private EditBox radiusInput;
	private EditBox customMobInput;
	private SuggestionManager mobSuggestion;
	private List<SuggestionManager> suggestionManagers = List.of();
	/**
	 * Kept current by the responder on each keystroke, not only on exit.
	 */
	private static String lastRadius = "4";
	private static String lastCustomMob = "cow";

	@Override
	public void init(Container container)
	{
		container.rebuildWidgets();
		float sc = Config.getInstance().getUiScale();
		// Scaled layout with floors; a scale of 0.5 gives max(25, 20) = 25 and max(18, 14) = 18.
		this.yStart = Math.max(25, (int)(40 * sc));
		this.spacing = Math.max(18, (int)(28 * sc));
		int cx = Container.getContentButtonX();
		int bw = Container.getButtonWidth();
		int rx = Container.getCategoryButtonX();

		int y = this.yStart;
		container.addContentButton(cx, y, bw, 20, Component.literal("Execute Hostile Mobs"), (btn) -> this.execute("hostile"));
		y += this.spacing;
		container.addContentButton(cx, y, bw, 20, Component.literal("Execute Peaceful Mobs"), (btn) -> this.execute("peaceful"));
		// The extra 4 pixels are repeated in renderOverlay's tooltip offsets for the radius box
		// and the Clear Ground Items button.
		y += this.spacing + 4;
		this.radiusInput = new EditBox(Minecraft.getInstance().font, cx, y, 60, 20, Component.literal("Radius in chunks"));
		this.radiusInput.setValue(lastRadius);
		this.radiusInput.setResponder((val) -> lastRadius = val);
		container.addWidget(this.radiusInput);
		y += this.spacing;
		container.addContentButton(cx, y, bw, 20, Component.literal("Clear Ground Items"), (btn) ->
		{
			String radius = this.radiusInput.getValue();
			// An empty radius falls back to 4 chunks, giving distance=..64; text that is not a
			// number sends nothing.
			if(radius.isEmpty()) radius = "4";
			int dist;
			try { dist = Integer.parseInt(radius) * 16; } catch(NumberFormatException e) { return; }
			sendCommand("kill @e[type=item,distance=.." + dist + "]");
		});
		y = this.yStart;
		this.customMobInput = new EditBox(Minecraft.getInstance().font, rx, y, bw, 20, Component.literal("Mob ID"));
		this.customMobInput.setValue(lastCustomMob);
		container.addWidget(this.customMobInput);
		this.mobSuggestion = new SuggestionManager(this.customMobInput, SuggestionManager.SuggestionType.ENTITY_TYPE_IDS);
		this.suggestionManagers = List.of(this.mobSuggestion);
		Container.setCurrentSuggestionManagers(this.suggestionManagers);
		// One responder both stores the text and refreshes suggestions, since setting a responder
		// replaces any earlier one.
		this.customMobInput.setResponder((val) -> { lastCustomMob = val; this.mobSuggestion.update(val); });
		y += this.spacing;
		container.addContentButton(rx, y, bw, 20, Component.literal("Execute Custom Mob"), (btn) -> this.executeCustom());
		int by = container.height - 28;
		container.addContentButton(container.width / 2 - 50, by, 100, 20, Component.literal("< Back"), (btn) -> container.open(new ContentMain()));
	}

	private void executeCustom()
	{
		String mob = this.customMobInput.getValue().trim();
		// A blank mob ID sends nothing.
		if(mob.isEmpty()) return;
		String radius = this.radiusInput.getValue();
		if(radius.isEmpty()) radius = "4";
		int dist;
		try { dist = Integer.parseInt(radius) * 16; } catch(NumberFormatException e) { return; }
		// Bare IDs get the minecraft namespace; "cow" becomes "minecraft:cow".
		String fullMob = mob.contains(":") ? mob : "minecraft:" + mob;
		String selector = "@e[type=" + fullMob + ",distance=.." + dist + "]";
		// The execute if guard makes the kill run only when a matching entity is within range;
		// both selectors are identical.
		sendCommand("execute if entity " + selector + " run kill " + selector);
	}

	private void execute(String category)
	{
		Config cfg = Config.getInstance();
		// Any category other than "hostile" selects the peaceful list.
		List<String> mobs = category.equals("hostile") ? cfg.getHostileMobs() : cfg.getPeacefulMobs();
		String radius = this.radiusInput.getValue();
		if(radius.isEmpty()) radius = "4";
		int dist;
		try { dist = Integer.parseInt(radius) * 16; } catch(NumberFormatException e) { return; }
		for(String mob : mobs)
		{
			// Config entries are always given the minecraft prefix, so they are expected to be
			// bare IDs; with radius 2, a "zombie" entry gives
			// @e[type=minecraft:zombie,distance=..32].
			String selector = "@e[type=minecraft:" + mob + ",distance=.." + dist + "]";
			sendCommand("execute if entity " + selector + " run kill " + selector);
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		guiGraphics.text(Minecraft.getInstance().font, Component.literal("Execute Mobs"), container.width / 2 - 40, 10, 0xFFFFFFFF, false);
	}

	@Override
	public void renderOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		// The hover areas follow the layout arithmetic in init: the radius box sits at yStart + 2
		// * spacing + 4 and the Clear Ground Items button one spacing lower.
		Container.drawTooltip(guiGraphics, mouseX, mouseY, Container.getContentButtonX(), this.yStart + this.spacing + this.spacing + 4, 60, 20, container.width, "Execution radius in chunks (1 chunk = 16 blocks)");
		Container.drawTooltip(guiGraphics, mouseX, mouseY, Container.getCategoryButtonX(), this.yStart, Container.getButtonWidth(), 20, container.width, "Mob ID to kill (e.g. cow, zombie, creeper)");
		int cx = Container.getContentButtonX();
		int bw = Container.getButtonWidth();
		Container.drawTooltip(guiGraphics, mouseX, mouseY, cx, this.yStart + this.spacing * 3 + 4, bw, 20, container.width, "Kills all item entities on the ground within the set radius");
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers, Container container)
	{
		// Key handling goes only to the suggestion popup; the result tells the caller whether the
		// key was consumed.
		return SuggestionManager.handleKeyPressed(keyCode, this.suggestionManagers);
	}

	@Override
	public void tick(Container container)
	{
		for(SuggestionManager mgr : this.suggestionManagers)
		{
			mgr.tick();
		}
	}

	@Override
	public String getTitle()
	{
		return "Execute Mobs";
	}

	private static void sendCommand(String command)
	{
		// Commands are dropped when there is no local player.
		LocalPlayer player = Minecraft.getInstance().player;
		if(player != null)
		{
			player.connection.sendCommand(command);
		}
	}
}
