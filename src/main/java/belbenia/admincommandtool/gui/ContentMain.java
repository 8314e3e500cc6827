/*
 * Builds the admin tool's main hub page. Init lays out five columns of buttons, sized from a
 * 960x540 reference and the configured UI scale, and each button either sends a slash command
 * through CommandLogger or opens another content page in the same container. Commands aimed at a
 * player take their target from the player text box and fall back to @p when it is empty. The tick
 * rate, the last XP entry and the shared player name are static, so they survive reopening the
 * page, which happens after every scale change. Tick refreshes the four stat labels from the local
 * player. RenderOverlay and tick read layout fields and widgets that only init sets, so init must
 * run before either of them.
 */
package belbenia.admincommandtool.gui;

import belbenia.admincommandtool.config.Config;
import belbenia.admincommandtool.data.AttributeData;
import belbenia.admincommandtool.data.CommandLogger;
import belbenia.admincommandtool.items.ContentCustomItem;
import belbenia.admincommandtool.items.ContentEnchantment;
import belbenia.admincommandtool.items.ContentRecipes;

import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Util;

import org.lwjgl.glfw.GLFW;

public class ContentMain implements IContent
{
	/**
	 * Every size is given in pixels at this reference resolution and then scaled by the real width
	 * or height and the UI scale; for example, with w=1920 and scale 1, btnW = 1920*120/960 = 240.
	 */
	private static final int REF_W = 960;
	private static final int REF_H = 540;
	
	private EditBox xpInput;
	private EditBox playerInput;
	private SuggestionManager playerSuggestion;
	private List<SuggestionManager> suggestionManagers = List.of();
	/**
	 * Static, so it outlives each new ContentMain built on reopen. It starts at 20 and changes
	 * only through this page's speed buttons; it is never read back from the server.
	 */
	private static int currentTickRate = 20;
	private static final int MAX_TICK_RATE = 10000;
	/**
	 * Keeps the XP box text across reopened pages, since a new instance rebuilds the box from this
	 * value.
	 */
	private static String lastXpValue = "10";
	/**
	 * Stored as fields because renderOverlay rebuilds its tooltip hit areas from the same column,
	 * width and row values.
	 */
	private int col1X, col2X, col3X, col4X, col5X;
	private int btnW;
	private int yStart, vSpacing;
	private int statsY;
	
	/**
	 * Handles kept so tick can rewrite their labels; they are null until init has run.
	 */
	private Button hpBtn, foodBtn, xpBtn, armorBtn;
	
	@Override
	public void init(Container container)
	{
		int w = container.width;
		int h = container.height;
		float sc = Config.getInstance().getUiScale();
		
		// Top row offset with a 20px floor; at h=540 and scale 1 this gives 540*40/540 = 40.
		yStart = Math.max(20, (int) (h * 40 / (double) REF_H * sc));
		// Row pitch depends on the scale alone, not the screen size; scale 1 gives 8+16 = 24.
		vSpacing = 8 + (int) (16 * sc);
		int hGap = 8 + (int) (22 * sc);
		btnW = Math.max(80, (int) (w * 120 / (double) REF_W * sc));
		int btnH = Math.max(16, (int) (h * 20 / (double) REF_H * sc));
		// Two half buttons plus a 2px gap fill one column; btnW=120 gives (118)/2 = 59.
		int halfBtn = Math.max(38, (btnW - 2) / 2);
		
		// Each later column starts btnW+hGap right of the one before; at w=960 and scale 1,
		// col1X=24 and hGap=30, so col2X=174 and col3X=324.
		col1X = Math.max(8, (int) (w * 24 / (double) REF_W * sc));
		col2X = col1X + btnW + hGap;
		col3X = col2X + btnW + hGap;
		col4X = col3X + btnW + hGap;
		col5X = col4X + btnW + hGap;
		
		int y = yStart;
		// Col 1: Time & Tick
		container.addContentButton(col1X, y, btnW, btnH, Component.literal("TIME").withStyle(style -> style.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), btn -> {});
		y += vSpacing;
		// Each time button looks up its tick value in the config by key when clicked, so edited
		// values apply without rebuilding the page.
		container.addContentButton(col1X, y, btnW, btnH, Component.literal("Sunrise"), btn -> sendCommand("time set " + Config.getInstance().getTimeValue("sunrise")));
		y += vSpacing;
		container.addContentButton(col1X, y, btnW, btnH, Component.literal("Day"), btn -> sendCommand("time set " + Config.getInstance().getTimeValue("day")));
		y += vSpacing;
		container.addContentButton(col1X, y, btnW, btnH, Component.literal("Noon"), btn -> sendCommand("time set " + Config.getInstance().getTimeValue("noon")));
		y += vSpacing;
		container.addContentButton(col1X, y, btnW, btnH, Component.literal("Sunset"), btn -> sendCommand("time set " + Config.getInstance().getTimeValue("sunset")));
		y += vSpacing;
		container.addContentButton(col1X, y, btnW, btnH, Component.literal("Night"), btn -> sendCommand("time set " + Config.getInstance().getTimeValue("night")));
		y += vSpacing;
		container.addContentButton(col1X, y, btnW, btnH, Component.literal("Midnight"), btn -> sendCommand("time set " + Config.getInstance().getTimeValue("midnight")));
		y += vSpacing;
		container.addContentButton(col1X, y, halfBtn, btnH, Component.literal("2x speed"), btn -> {
			// Doubling is capped at MAX_TICK_RATE: 20 rises to 5120, then 10000, and after that
			// nothing is sent because the capped rate equals the current one.
			int newRate = Math.min(MAX_TICK_RATE, currentTickRate * 2);
			if(newRate != currentTickRate)
			{
				currentTickRate = newRate;
				sendCommand("tick rate " + currentTickRate);
			}
		});
		container.addContentButton(col1X + halfBtn + 2, y, halfBtn, btnH, Component.literal("1/2 speed"), btn -> {
			// Halving uses integer division with a floor of 1, and it always sends the command:
			// 20, 10, 5, 2, 1, 1.
			currentTickRate = Math.max(1, currentTickRate / 2);
			sendCommand("tick rate " + currentTickRate);
		});
		y += vSpacing;
		container.addContentButton(col1X, y, btnW, btnH, Component.literal("Reset tick rate"), btn -> {
			currentTickRate = 20;
			sendCommand("tick rate 20");
		});
		
		// Col 2: Weather & difficulty
		y = yStart;
		container.addContentButton(col2X, y, btnW, btnH, Component.literal("WEATHER").withStyle(style -> style.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), btn -> {});
		y += vSpacing;
		container.addContentButton(col2X, y, btnW, btnH, Component.literal("Clear"), btn -> sendCommand("weather clear"));
		y += vSpacing;
		container.addContentButton(col2X, y, btnW, btnH, Component.literal("Rain"), btn -> sendCommand("weather rain"));
		y += vSpacing;
		container.addContentButton(col2X, y, btnW, btnH, Component.literal("Thunder"), btn -> sendCommand("weather thunder"));
		
		y += vSpacing;
		container.addContentButton(col2X, y, btnW, btnH, Component.literal("DIFFICULTY").withStyle(style -> style.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), btn -> {});
		y += vSpacing;
		container.addContentButton(col2X, y, btnW, btnH, Component.literal("Peaceful"), btn -> sendCommand("difficulty peaceful"));
		y += vSpacing;
		container.addContentButton(col2X, y, btnW, btnH, Component.literal("Easy"), btn -> sendCommand("difficulty easy"));
		y += vSpacing;
		container.addContentButton(col2X, y, btnW, btnH, Component.literal("Normal"), btn -> sendCommand("difficulty normal"));
		y += vSpacing;
		container.addContentButton(col2X, y, btnW, btnH, Component.literal("Hard"), btn -> sendCommand("difficulty hard"));

		// The stats block sits one row below the last difficulty button and spans the first two
		// columns.
		this.statsY = y + vSpacing;
		// Width from col1's left edge to col2's right edge; at scale 1 on 960 wide, that is
		// 120+30+120 = 270.
		int statsW = col2X + btnW - col1X;
		container.addContentButton(col1X, this.statsY, statsW, btnH, Component.literal("PLAYER STATS").withStyle(style -> style.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), btn -> {});
		int editBtnW = Math.max(40, (int) (68 * sc));
		// Reset takes whatever the Edit button and its 2px gap leave, with a 40px floor.
		int resetBtnW = Math.max(40, statsW - editBtnW - 2);
		container.addContentButton(col1X, this.statsY + vSpacing, editBtnW, btnH, Component.literal("Edit"), btn -> container.open(new ContentEditStats()));
		container.addContentButton(col1X + editBtnW + 2, this.statsY + vSpacing, resetBtnW, btnH, Component.literal("Reset All"), btn -> this.resetAttributes(this.target()));
		int statRowY = this.statsY + vSpacing * 2;
		int halfStatW = (statsW - 2) / 2;
		// The player can be null here, so placeholders are shown until tick fills in real values.
		LocalPlayer p = Minecraft.getInstance().player;
		String hpText = p != null ? "HP: " + (int) p.getHealth() + "/" + (int) p.getMaxHealth() : "HP: --/--";
		String foodText = p != null ? "Food: " + p.getFoodData().getFoodLevel() : "Food: --";
		String armorText = p != null ? "Armor: " + p.getArmorValue() : "Armor: --";
		String xpText = p != null ? "XP: " + calculateTotalXp(p.experienceLevel, p.experienceProgress) : "XP: --";
		// The four stat buttons have empty actions; they are kept only so tick can relabel them.
		this.hpBtn = container.addContentButton(col1X, statRowY, halfStatW, btnH, Component.literal(hpText).withStyle(style -> style.withColor(0xFFFF5555)), btn -> {});
		this.foodBtn = container.addContentButton(col1X + halfStatW + 2, statRowY, halfStatW, btnH, Component.literal(foodText).withStyle(style -> style.withColor(0xFFAA5533)), btn -> {});
		this.armorBtn = container.addContentButton(col1X, statRowY + btnH, halfStatW, btnH, Component.literal(armorText).withStyle(style -> style.withColor(0xFF55AAFF)), btn -> {});
		this.xpBtn = container.addContentButton(col1X + halfStatW + 2, statRowY + btnH, halfStatW, btnH, Component.literal(xpText).withStyle(style -> style.withColor(0xFF55FF55)), btn -> {});

		// Col 3: Player Buttons
		y = yStart;
		container.addContentButton(col3X, y, btnW, btnH, Component.literal("Players"), btn -> container.open(new ContentPlayers()));
		y += vSpacing;
		this.playerInput = new EditBox(Minecraft.getInstance().font, col3X, y, btnW, btnH, Component.literal("Target player"));
		this.playerInput.setMaxLength(2048);
		// Container.globalPlayerName is static and shared, so the typed target carries over
		// between pages.
		this.playerInput.setValue(Container.globalPlayerName);
		container.addWidget(this.playerInput);
		this.playerSuggestion = new SuggestionManager(this.playerInput, SuggestionManager.SuggestionType.PLAYER_NAMES);
		this.suggestionManagers = List.of(this.playerSuggestion);
		// This list is what keyPressed and tick iterate, so the player box's suggestions receive
		// keys and ticks only after this registration.
		Container.setCurrentSuggestionManagers(this.suggestionManagers);
		// Every edit writes the shared name and refreshes suggestions; target() reads the box
		// itself, not the shared field.
		this.playerInput.setResponder(val -> {
			Container.globalPlayerName = val;
			this.playerSuggestion.update(val);
		});
		y += vSpacing;
		container.addContentButton(col3X, y, btnW, btnH, Component.literal("Survival"), btn -> sendCommand("gamemode survival " + this.target()));
		y += vSpacing;
		container.addContentButton(col3X, y, btnW, btnH, Component.literal("Creative"), btn -> sendCommand("gamemode creative " + this.target()));
		y += vSpacing;
		container.addContentButton(col3X, y, btnW, btnH, Component.literal("Adventure"), btn -> sendCommand("gamemode adventure " + this.target()));
		y += vSpacing;
		container.addContentButton(col3X, y, btnW, btnH, Component.literal("Spectator"), btn -> sendCommand("gamemode spectator " + this.target()));
		y += vSpacing;
		container.addContentButton(col3X, y, btnW, btnH, Component.literal("Heal"), btn -> sendCommand("effect give " + this.target() + " minecraft:instant_health 1 4"));
		y += vSpacing;
		container.addContentButton(col3X, y, btnW, btnH, Component.literal("Feed"), btn -> sendCommand("effect give " + this.target() + " minecraft:saturation 1 255"));
		y += vSpacing;
		container.addContentButton(col3X, y, btnW, btnH, Component.literal("Kill"), btn -> sendCommand("kill " + this.target()));
		y += vSpacing;
		// The XP box takes 45/120 of a column, with a 30px floor; btnW=120 gives 45, and the Add
		// button fills the rest after a 4px gap.
		int xpW = Math.max(30, btnW * 45 / 120);
		this.xpInput = new EditBox(Minecraft.getInstance().font, col3X, y, xpW, btnH, Component.literal("XP amount"));
		this.xpInput.setMaxLength(2048);
		this.xpInput.setValue(lastXpValue);
		container.addWidget(this.xpInput);
		this.xpInput.setResponder(val -> lastXpValue = val);
		container.addContentButton(col3X + xpW + 4, y, btnW - xpW - 4, btnH, Component.literal("Add XP"), btn -> {
				String val = this.xpInput.getValue();
				// An empty box or a lone "-" (a negative number still being typed) sends nothing;
				// any other text goes into the command unchanged.
				if(!val.isEmpty() && !val.equals("-"))
				{
					sendCommand("xp add " + this.target() + " " + val + " levels");
				}
			});
		y += vSpacing;
		container.addContentButton(col3X, y, btnW, btnH, Component.literal("Reset XP"), btn -> {
				// Levels and points are both set to zero, so neither whole levels nor progress
				// within a level are left over.
				sendCommand("xp set " + this.target() + " 0 levels");
				sendCommand("xp set " + this.target() + " 0 points");
			});
		
		// Col 4: Tools
		y = yStart;
		container.addContentButton(col4X, y, btnW, btnH, Component.literal("Items"), btn -> container.open(new ContentCustomItem()));
		y += vSpacing;
		container.addContentButton(col4X, y, btnW, btnH, Component.literal("Enchant"), btn -> container.open(new ContentEnchantment()));
		y += vSpacing;
		container.addContentButton(col4X, y, btnW, btnH, Component.literal("Recipes"), btn -> container.open(new ContentRecipes()));
		y += vSpacing;
		container.addContentButton(col4X, y, btnW, btnH, Component.literal("Teleport"), btn -> container.open(new ContentTeleport()));
		y += vSpacing;
		container.addContentButton(col4X, y, btnW, btnH, Component.literal("Entity Spawn"), btn -> container.open(new ContentEntitySpawn()));
		y += vSpacing;
		container.addContentButton(col4X, y, btnW, btnH, Component.literal("Gamerules"), btn -> container.open(new ContentGamerules()));
		y += vSpacing;
		container.addContentButton(col4X, y, btnW, btnH, Component.literal("Effects"), btn -> container.open(new ContentEffect()));
		y += vSpacing;
		container.addContentButton(col4X, y, btnW, btnH, Component.literal("Execute"), btn -> container.open(new ContentExecute()));
		
		// Col 5: Custom Commands
		y = yStart;
		container.addContentButton(col5X, y, btnW, btnH, Component.literal("CUSTOM COMMANDS").withStyle(style -> style.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), btn -> {});
		y += vSpacing;
		container.addContentButton(col5X, y, btnW, btnH, Component.literal("Setup"), btn -> container.open(new ContentCustomCommands()));
		y += vSpacing;
		
		List<Config.CustomCommand> customCmds = Config.getInstance().getCustomCommands();
		for(int i = 0; i < customCmds.size(); i++)
		{
			Config.CustomCommand cmd = customCmds.get(i);
			final String title = cmd.getTitle();
			final String command = cmd.getCommand();
			// 28px of each row is kept for the per-command repeat button.
			int cmdBtnW = btnW - 28;
			// A key below 0 means no key is bound, so the conflict check and the key prefix are
			// both skipped.
			boolean conflict = cmd.getKey() >= 0 && ContentCustomCommands.isKeyConflicting(cmd.getKey(), title);
			String keyPrefix = cmd.getKey() >= 0 ? "[" + getKeyName(cmd.getKey()) + "] " : "";
			// Active repeats get a "> " marker ahead of the key, e.g. "> [F5] Title".
			String displayTitle = RepeatProcessor.isActive(title) ? "> " + keyPrefix + title : keyPrefix + title;
			Component btnLabel = conflict ? Component.literal(displayTitle).withStyle(style -> style.withColor(0xFFFF5555)) : Component.literal(displayTitle);
			// The command string is captured when init runs, so config edits show up only after
			// the page is rebuilt.
			container.addContentButton(col5X, y, cmdBtnW, btnH, btnLabel, btn -> sendCommand(command));
			// The repeat page is opened by title, which is also the key passed to the conflict and
			// active checks above.
			container.addContentButton(col5X + cmdBtnW, y, 28, btnH, Component.literal("R"), btn -> container.open(new ContentCommandRepeat(title)));
			y += vSpacing;
		}
		
		// Back Button
		int by = h - h * 28 / REF_H;
		int edgePad = 8;
		int backW = Math.max(60, (int) (w * 100 / (double) REF_W * sc));
		// Setting the screen to null closes the GUI.
		container.addContentButton(container.width / 2 - backW / 2, by, backW, btnH, CommonComponents.GUI_BACK, btn -> Minecraft.getInstance().gui.setScreen(null));
		
		// Settings button (next to back)
		int settingsW = Math.max(60, (int) (w * 80 / (double) REF_W * sc));
		// Settings sits left of Back with a 6px gap, measured from Back's left edge.
		container.addContentButton(container.width / 2 - backW / 2 - settingsW - 6, by, settingsW, btnH, Component.literal("Settings"), btn -> container.open(new ContentSettings()));
		
		// Reload on right
		int rldW = Math.max(50, (int) (w * 78 / (double) REF_W * sc));
		// Reload is anchored to the right edge with an 8px margin; the scale controls and the
		// config button are placed leftward from it.
		int rldX = container.width - rldW - edgePad;
		container.addContentButton(rldX, by, rldW, btnH, Component.literal("Reload"), btn -> {
			Config.reload();
			Minecraft.getInstance().player.sendSystemMessage(Component.literal("Config reloaded"));
		});
		
		// Scale buttons next to reload
		int scaleLabelW = Math.max(50, (int) (w * 70 / (double) REF_W * sc));
		int scaleBtnW = Math.max(16, (int) (w * 20 / (double) REF_W * sc));
		// Leaves room for the label, two scale buttons and the gaps; the plus button ends 4px
		// short of Reload, since rldX-scaleX = label + 2 buttons + 8 and the buttons use 2+2 of
		// it.
		int scaleX = rldX - scaleLabelW - scaleBtnW * 2 - 8;
		float curScale = Config.getInstance().getUiScale();
		// Clicking the scale label resets the scale to 1.0, saves, and rebuilds the page.
		container.addContentButton(scaleX, by, scaleLabelW, btnH, Component.literal("Scale: " + String.format("%.1f", curScale) + "x").withStyle(style -> style.withColor(0xFFAAAAAA)), btn -> {
			Config.getInstance().setUiScale(1.0f); Config.getInstance().save();
			// A fresh instance re-runs init, so every size is recomputed from the new scale.
			container.open(new ContentMain());
		});
		// "Config Folder" button left of scale
		int cfgW = Math.max(50, (int) (w * 82 / (double) REF_W * sc));
		int cfgX = scaleX - cfgW - 4;
		container.addContentButton(cfgX, by, cfgW, btnH, Component.literal("Config Folder"), btn -> {
			// Opens the Fabric config directory in the platform's file browser.
			Util.getPlatform().openPath(FabricLoader.getInstance().getConfigDir());
		});
		container.addContentButton(scaleX + scaleLabelW + 2, by, scaleBtnW, btnH, Component.literal("-"), btn -> {
			float s = Config.getInstance().getUiScale();
			// Rounded to a tenth, so float error such as 0.79999 does not cost a further tenth.
			Config.getInstance().setUiScale(Math.round((s - 0.1f) * 10) / 10.0f); Config.getInstance().save();
			container.open(new ContentMain());
		});
		container.addContentButton(scaleX + scaleLabelW + scaleBtnW + 4, by, scaleBtnW, btnH, Component.literal("+"), btn -> {
			float s = Config.getInstance().getUiScale();
			// Adds a tenth and cuts to one decimal with an int cast, so 1.2 becomes 1.3; it then
			// saves and rebuilds like the minus button.
			Config.getInstance().setUiScale((int)((s + 0.1f) * 10) / 10.0f); Config.getInstance().save();
			container.open(new ContentMain());
		});
	}
	
	private String target()
	{
		// Surrounding spaces are dropped; an empty name falls back to the @p selector.
		String name = this.playerInput.getValue().trim();
		return name.isEmpty() ? "@p" : name;
	}

	private void resetAttributes(String t)
	{
		// Sends one command per known player attribute, setting its base to the formatted default,
		// then reports once in chat.
		List<AttributeData.AttrEntry> attrs = AttributeData.getPlayerAttributes();
		for(AttributeData.AttrEntry e : attrs)
		{
			sendCommand("attribute " + t + " " + e.attributeId() + " base set " + AttributeData.formatDefault(e.defaultValue()));
		}
		Minecraft.getInstance().player.sendSystemMessage(Component.literal("All attributes reset to defaults"));
	}
	
	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		// Fixed 70px offset from centre for the page title, at y=10.
		guiGraphics.text(Minecraft.getInstance().font, Component.literal("Admin Command Tool - Main Hub"), container.width / 2 - 70, 10, 0xFFFFFFFF, false);
	}
	
	@Override
	public void renderOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		// Hit area over the player box, one row below the header; the height is a fixed 20 while
		// btnH scales.
		Container.drawTooltip(guiGraphics, mouseX, mouseY, this.col3X, this.yStart + this.vSpacing, this.btnW, 20, container.width, "Target player name. Leave empty to target yourself.");
		// Nine rows down is the XP box row in column 3 (header row 0, box row 1, then seven
		// buttons); width 45 matches xpW at btnW=120.
		Container.drawTooltip(guiGraphics, mouseX, mouseY, this.col3X, this.yStart + this.vSpacing * 9, 45, 20, container.width, "Number of XP levels to add (negative to remove)");
		// Custom command rows start two rows down, after the header and Setup, matching the rows
		// built in init.
		int gy = this.yStart + this.vSpacing * 2;
		int cmdBtnW = this.btnW - 28;
		List<Config.CustomCommand> cmds = Config.getInstance().getCustomCommands();
		for(int i = 0; i < cmds.size(); i++)
		{
			Config.CustomCommand c = cmds.get(i);
			int k = c.getKey();
			// A conflict tooltip is drawn only when a key is bound, it conflicts, and a
			// conflicting name can be found.
			if(k >= 0 && ContentCustomCommands.isKeyConflicting(k, c.getTitle()))
			{
				String cname = ContentCustomCommands.getConflictingName(k, c.getTitle());
				if(cname != null)
				{
					Container.drawTooltip(guiGraphics, mouseX, mouseY, this.col5X, gy, cmdBtnW, 20, container.width, "Conflicts with: " + cname);
				}
			}
			Container.drawTooltip(guiGraphics, mouseX, mouseY, this.col5X + cmdBtnW, gy, 28, 20, container.width, "Configure auto-repeat for this command");
			gy += this.vSpacing;
		}
	}
	
	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers, Container container)
	{
		// Keys go only to this page's suggestion managers, and whether the key was consumed is
		// passed back to the container.
		return SuggestionManager.handleKeyPressed(keyCode, this.suggestionManagers);
	}
	
	@Override
	public void tick(Container container)
	{
		// Suggestion managers are ticked first; the stat refresh after them is skipped when there
		// is no player or init has not yet set the buttons.
		for(SuggestionManager mgr : this.suggestionManagers) mgr.tick();
		LocalPlayer p = Minecraft.getInstance().player;
		if(p != null && this.hpBtn != null)
		{
			// Labels are rebuilt every tick with the same colours init used, so the stats follow
			// live changes while the page is open.
			this.hpBtn.setMessage(Component.literal("HP: " + (int) p.getHealth() + "/" + (int) p.getMaxHealth()).withStyle(style -> style.withColor(0xFFFF5555)));
			this.foodBtn.setMessage(Component.literal("Food: " + p.getFoodData().getFoodLevel()).withStyle(style -> style.withColor(0xFFAA5533)));
			this.armorBtn.setMessage(Component.literal("Armor: " + p.getArmorValue()).withStyle(style -> style.withColor(0xFF55AAFF)));
			this.xpBtn.setMessage(Component.literal("XP: " + calculateTotalXp(p.experienceLevel, p.experienceProgress)).withStyle(style -> style.withColor(0xFF55FF55)));
		}
	}
	
	@Override
	public String getTitle()
	{
		return "Main Hub";
	}
	
	/**
	 * Every command on this page goes through CommandLogger.
	 */
	private static void sendCommand(String command)
	{
		CommandLogger.sendCommand(command);
	}

	/**
	 * Adds the full capacity of each finished level, then the truncated share of the current one;
	 * level 2 with progress 0.5 gives 7+9 + (int)(0.5*11) = 21.
	 */
	private static int calculateTotalXp(int level, float progress)
	{
		int total = 0;
		for(int i = 0; i < level; ++i) total += xpBarCapacity(i);
		total += (int)(progress * xpBarCapacity(level));
		return total;
	}

	/**
	 * Three linear pieces: 2L+7 below 15, 5(L-15)+37 from 15 to 29, and 9(L-30)+112 from 30 on;
	 * L=14 gives 35, L=15 gives 37, L=30 gives 112.
	 */
	private static int xpBarCapacity(int level)
	{
		if(level >= 30) return 9 * (level - 30) + 112;
		if(level >= 15) return 5 * (level - 15) + 37;
		return 2 * level + 7;
	}

	private static String getKeyName(int keyCode)
	{
		// GLFW gives layout-aware names for printable keys and null for most others; scancode 0
		// makes it go by the key code.
		String name = GLFW.glfwGetKeyName(keyCode, 0);
		if(name != null && !name.isEmpty()) return name;
		// Special keys not covered by glfwGetKeyName
		if(keyCode >= GLFW.GLFW_KEY_F1 && keyCode <= GLFW.GLFW_KEY_F12) return "F" + (keyCode - GLFW.GLFW_KEY_F1 + 1);
		// Keys with no GLFW name get short fixed labels.
		switch(keyCode)
		{
			case GLFW.GLFW_KEY_INSERT: return "Ins";
			case GLFW.GLFW_KEY_DELETE: return "Del";
			case GLFW.GLFW_KEY_HOME: return "Home";
			case GLFW.GLFW_KEY_END: return "End";
			case GLFW.GLFW_KEY_PAGE_UP: return "PgUp";
			case GLFW.GLFW_KEY_PAGE_DOWN: return "PgDn";
			case GLFW.GLFW_KEY_UP: return "Up";
			case GLFW.GLFW_KEY_DOWN: return "Down";
			case GLFW.GLFW_KEY_LEFT: return "Left";
			case GLFW.GLFW_KEY_RIGHT: return "Right";
			case GLFW.GLFW_KEY_ESCAPE: return "Esc";
			case GLFW.GLFW_KEY_ENTER: return "Enter";
			case GLFW.GLFW_KEY_TAB: return "Tab";
			case GLFW.GLFW_KEY_BACKSPACE: return "Bksp";
			case GLFW.GLFW_KEY_SPACE: return "Space";
			case GLFW.GLFW_KEY_CAPS_LOCK: return "Caps";
			case GLFW.GLFW_KEY_LEFT_SHIFT: return "LShift";
			case GLFW.GLFW_KEY_LEFT_CONTROL: return "LCtrl";
			case GLFW.GLFW_KEY_LEFT_ALT: return "LAlt";
			case GLFW.GLFW_KEY_LEFT_SUPER: return "LWin";
			case GLFW.GLFW_KEY_RIGHT_SHIFT: return "RShift";
			case GLFW.GLFW_KEY_RIGHT_CONTROL: return "RCtrl";
			case GLFW.GLFW_KEY_RIGHT_ALT: return "RAlt";
			case GLFW.GLFW_KEY_RIGHT_SUPER: return "RWin";
			case GLFW.GLFW_KEY_MENU: return "Menu";
			default:
				// Keypad digits map to Num0..Num9, e.g. KP_3 gives "Num3".
				if(keyCode >= GLFW.GLFW_KEY_KP_0 && keyCode <= GLFW.GLFW_KEY_KP_9) return "Num" + (keyCode - GLFW.GLFW_KEY_KP_0);
				// Alphanumeric keys
				if(keyCode >= GLFW.GLFW_KEY_0 && keyCode <= GLFW.GLFW_KEY_9) return String.valueOf((char)('0' + (keyCode - GLFW.GLFW_KEY_0)));
				// Reached only when GLFW gave no name, so letters fall back to the US position,
				// upper case.
				if(keyCode >= GLFW.GLFW_KEY_A && keyCode <= GLFW.GLFW_KEY_Z) return String.valueOf((char)('A' + (keyCode - GLFW.GLFW_KEY_A)));
				// Any key not handled above is shown by its numeric code.
				return "Key#" + keyCode;
		}
	}
}
