/*
 * Builds a paged gamerule screen inside the admin tool's container, where boolean rules get
 * True/False buttons in two columns and integer rules get an edit box with a Set button, each
 * sending a "gamerule" command through CommandLogger. init resets both page indices, loads rule
 * ids from the integrated server's GameRules (or from built-in lists when there is none), then
 * calls rebuild to lay out every widget. Page buttons change an index and call rebuild again.
 * Integer values are kept in a static map shared by all instances, so typed or set values outlive
 * a single screen.
 */
package belbenia.admincommandtool.gui;

import belbenia.admincommandtool.config.Config;
import belbenia.admincommandtool.data.CommandLogger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRuleTypeVisitor;
import net.minecraft.world.level.gamerules.GameRules;

public class ContentGamerules implements IContent
{
	private int yStart;
	private int spacing;
	private static final int PER_PAGE = 10; // boolean rules per column (2 columns per page)
	private static final int NUMERIC_PER_PAGE = 5; // numeric rules per page

	private List<String> booleanRules = new ArrayList<>();
	private List<String> integerRules = new ArrayList<>();
	/**
	 * Maps integer rule id to its last remembered text value; nothing here clears it, so loadRules
	 * only fills keys that are still missing.
	 */
	private static final Map<String, String> numericValues = new HashMap<>();
	/**
	 * Sized to the whole integer list on each rebuild, but only the slots of the current numeric
	 * page hold boxes; the rest stay null, which the page-switch save loops skip.
	 */
	private EditBox[] numericEditBoxes;
	private int currentPage = 0;
	private int currentNumericPage = 0;

	// Fallback lists for when no integrated server is available
	private static final String[] FALLBACK_BOOLEAN = {
		"keep_inventory", "mob_griefing", "spawn_mobs", "advance_time", "advance_weather",
		"natural_health_regeneration", "fall_damage", "fire_damage", "show_death_messages",
		"mob_drops", "block_drops", "entity_drops", "drowning_damage", "pvp", "freeze_damage",
		"send_command_feedback", "command_block_output", "spawn_phantoms", "immediate_respawn",
		"spawn_patrols", "spawn_wandering_traders", "spawn_monsters", "spawn_wardens",
		"universal_anger", "forgive_dead_players", "tnt_explodes", "spread_vines",
		"limited_crafting", "spectators_generate_chunks", "command_blocks_work",
		"spawner_blocks_work", "reduced_debug_info", "show_advancement_messages",
		"log_admin_commands", "lava_source_conversion", "water_source_conversion",
		"ender_pearls_vanish_on_death", "global_sound_events", "block_explosion_drop_decay",
		"mob_explosion_drop_decay", "tnt_explosion_drop_decay", "projectiles_can_break_blocks",
		"elytra_movement_check", "player_movement_check", "locator_bar",
		"allow_entering_nether_using_portals", "raids"
	};
	/**
	 * Pairs of rule id and default value text, used only when no integrated server exists.
	 */
	private static final String[][] FALLBACK_INTEGER = {
		{"random_tick_speed", "3"},
		{"players_sleeping_percentage", "100"},
		{"respawn_radius", "10"},
		{"max_entity_cramming", "24"},
		{"max_minecart_speed", "8"},
		{"fire_spread_radius_around_player", "128"},
		{"max_snow_accumulation_height", "1"},
		{"players_nether_portal_default_delay", "80"},
		{"players_nether_portal_creative_delay", "0"},
		{"max_command_sequence_length", "65536"},
		{"max_command_forks", "65536"},
		{"max_block_modifications", "32768"}
	};

	@Override
	public void init(Container container)
	{
		// Resetting before loading keeps a page index from an earlier visit from pointing past the
		// end of the freshly loaded lists.
		this.currentPage = 0;
		this.currentNumericPage = 0;
		this.loadRules();
		this.rebuild(container);
	}

	private void loadRules()
	{
		// Both lists are refilled from scratch on each init, so ids never repeat across visits.
		this.booleanRules.clear();
		this.integerRules.clear();

		IntegratedServer server = Minecraft.getInstance().getSingleplayerServer();
		if (server != null)
		{
			GameRules gameRules = server.getGameRules();
			gameRules.visitGameRuleTypes(new GameRuleTypeVisitor()
			{
				@Override
				public void visitBoolean(GameRule<Boolean> rule)
				{
					ContentGamerules.this.booleanRules.add(rule.id());
				}

				@Override
				public void visitInteger(GameRule<Integer> rule)
				{
					ContentGamerules.this.integerRules.add(rule.id());
					// Use the rule's default value unless a value is already remembered
					if (!ContentGamerules.numericValues.containsKey(rule.id()))
					{
						// Stored only the first time, so a value remembered earlier keeps
						// precedence over the rule's default.
						ContentGamerules.numericValues.put(rule.id(), rule.defaultValue().toString());
					}
				}
			});
			// Sorting gives a stable alphabetical paging order whatever order the visitor reports
			// rules in; the fallback branch keeps array order instead.
			this.booleanRules.sort(Comparator.naturalOrder());
			this.integerRules.sort(Comparator.naturalOrder());
		}
		else
		{
			// No integrated server: use hardcoded lists
			for (String name : FALLBACK_BOOLEAN)
			{
				this.booleanRules.add(name);
			}

			for (String[] entry : FALLBACK_INTEGER)
			{
				this.integerRules.add(entry[0]);
				if (!ContentGamerules.numericValues.containsKey(entry[0]))
				{
					ContentGamerules.numericValues.put(entry[0], entry[1]);
				}
			}
		}
	}

	private void rebuild(Container container)
	{
		container.rebuildWidgets();
		float sc = Config.getInstance().getUiScale();
		// The UI scale shrinks layout but with floors, e.g. a scale of 0.5 gives 15 and 11, raised
		// to 20 and 16.
		this.yStart = Math.max(20, (int)(30 * sc));
		this.spacing = Math.max(16, (int)(22 * sc));

		int cx = Container.getContentButtonX();
		int rx = Container.getCategoryButtonX();
		int bw = Container.getButtonWidth();
		int labelW = rx - cx;
		// Two half buttons plus a 2px gap fill one button width, e.g. bw 100 gives 49 + 2 + 49.
		int halfBtn = (bw - 2) / 2;

		// Second column starts past the first column's True/False buttons plus a scaled gap of at
		// least 10px, and mirrors its label-then-buttons layout.
		int g2X = rx + bw + Math.max(10, (int)(36 * sc));
		int g2rx = g2X + labelW + 4;

		// Ceiling division by 20 rules per page, e.g. 47 rules gives (47 + 19) / 20 = 3 pages; an
		// empty list still reports 1 page.
		int totalPages = Math.max(1, (this.booleanRules.size() + PER_PAGE * 2 - 1) / (PER_PAGE * 2));
		int pageStart = this.currentPage * (PER_PAGE * 2);

		// Boolean gamerules (2 columns)
		int y = this.yStart;
		// Column 1 row i shows rule pageStart + i and column 2 shows pageStart + 10 + i, so each
		// column reads top to bottom; once column 1 runs out, column 2 is out too, so the break is
		// safe for both.
		for (int i = 0; i < PER_PAGE; i++)
		{
			int idx1 = pageStart + i;
			if (idx1 >= this.booleanRules.size()) break;

			String rule1 = this.booleanRules.get(idx1);
			// Labels are buttons with a no-op action so they share the content button styling.
			container.addContentButton(cx, y, labelW, 20,
				Component.literal(rule1).withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor())),
				b -> {});
			container.addContentButton(rx, y, halfBtn, 20,
				Component.literal("True"),
				b -> sendCommand("gamerule " + rule1 + " true"));
			container.addContentButton(rx + halfBtn + 2, y, halfBtn, 20,
				Component.literal("False"),
				b -> sendCommand("gamerule " + rule1 + " false"));

			int idx2 = pageStart + PER_PAGE + i;
			if (idx2 < this.booleanRules.size())
			{
				String rule2 = this.booleanRules.get(idx2);
				container.addContentButton(g2X, y, labelW, 20,
					Component.literal(rule2).withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor())),
					b -> {});
				container.addContentButton(g2rx, y, halfBtn, 20,
					Component.literal("True"),
					b -> sendCommand("gamerule " + rule2 + " true"));
				container.addContentButton(g2rx + halfBtn + 2, y, halfBtn, 20,
					Component.literal("False"),
					b -> sendCommand("gamerule " + rule2 + " false"));
			}

			y += this.spacing;
		}

		// Boolean pagination in column 2
		int boolNavY = y + 6;
		int pageBtnW = 50;
		int pageLabelW = 40;
		Button prevBtn = container.addContentButton(g2X, boolNavY, pageBtnW, 20,
			Component.literal("<< Prev"),
			b -> { this.currentPage--; this.rebuild(container); });
		// Enabling Prev and Next only within range keeps currentPage between 0 and totalPages - 1.
		prevBtn.active = this.currentPage > 0;

		container.addContentButton(g2X + pageBtnW + 4, boolNavY, pageLabelW, 20,
			Component.literal((this.currentPage + 1) + "/" + totalPages).withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor())),
			b -> {});

		Button nextBtn = container.addContentButton(g2X + pageBtnW + 4 + pageLabelW + 4, boolNavY, pageBtnW, 20,
			Component.literal("Next >>"),
			b -> { this.currentPage++; this.rebuild(container); });
		nextBtn.active = this.currentPage < totalPages - 1;

		// ---- Numeric gamerules section below ----
		int numericY = boolNavY + this.spacing;
		container.addContentButton(cx, numericY, 130, 20,
			Component.literal("Numeric Gamerules").withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor()).withBold(true)),
			b -> {});

		int rowY = numericY + this.spacing;
		// With the 12 fallback rules there are pages 0 to 2, and page 2 shows only indices 10 and
		// 11.
		int startIdx = this.currentNumericPage * NUMERIC_PER_PAGE;
		int endIdx = Math.min(startIdx + NUMERIC_PER_PAGE, this.integerRules.size());
		this.numericEditBoxes = new EditBox[this.integerRules.size()];

		for (int i = startIdx; i < endIdx; i++)
		{
			String ruleName = this.integerRules.get(i);
			String defaultVal = ContentGamerules.numericValues.getOrDefault(ruleName, "0");

			// Label
			container.addContentButton(cx, rowY, labelW, 20,
				Component.literal(ruleName).withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor())),
				b -> {});

			// Value input
			EditBox eb = new EditBox(Minecraft.getInstance().font, rx, rowY, 60, 20, Component.literal("Value"));
			eb.setMaxLength(2048);
			eb.setValue(defaultVal);
			container.addWidget(eb);

			// Set button
			int idx = i;
			container.addContentButton(rx + 60 + 4, rowY, bw - 64, 20,
				Component.literal("Set"),
				b -> {
					// Reads the box through the array at click time; blank input is ignored,
					// otherwise the trimmed value is remembered and then sent.
					String val = this.numericEditBoxes[idx].getValue().trim();
					if (!val.isEmpty())
					{
						ContentGamerules.numericValues.put(this.integerRules.get(idx), val);
						sendCommand("gamerule " + this.integerRules.get(idx) + " " + val);
					}
				});

			this.numericEditBoxes[i] = eb;
			rowY += this.spacing;
		}

		// Numeric pagination
		int totalNumPages = Math.max(1, (this.integerRules.size() + NUMERIC_PER_PAGE - 1) / NUMERIC_PER_PAGE);
		// Horizontal middle of the label plus button span, used to center the numeric page
		// controls.
		int rowCenter = cx + (labelW + bw) / 2;

		Button numPrevBtn = container.addContentButton(rowCenter - 60 - 14, rowY, pageBtnW, 20,
			Component.literal("<< Prev"),
			b -> {
				// Save current edits before switching
				for (int j = 0; j < this.integerRules.size(); j++)
				{
					EditBox eb = this.numericEditBoxes[j];
					if (eb != null) ContentGamerules.numericValues.put(this.integerRules.get(j), eb.getValue());
				}
				this.currentNumericPage--;
				this.rebuild(container);
			});
		// Same range guard as the boolean pager, for currentNumericPage.
		numPrevBtn.active = this.currentNumericPage > 0;

		container.addContentButton(rowCenter - 20, rowY, pageLabelW, 20,
			Component.literal((this.currentNumericPage + 1) + "/" + totalNumPages).withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor())),
			b -> {});

		Button numNextBtn = container.addContentButton(rowCenter + 24, rowY, pageBtnW, 20,
			Component.literal("Next >>"),
			b -> {
				// Save current edits before switching
				for (int j = 0; j < this.integerRules.size(); j++)
				{
					EditBox eb = this.numericEditBoxes[j];
					if (eb != null) ContentGamerules.numericValues.put(this.integerRules.get(j), eb.getValue());
				}
				this.currentNumericPage++;
				this.rebuild(container);
			});
		numNextBtn.active = this.currentNumericPage < totalNumPages - 1;

		// Back button sits 30px above the bottom edge, centered, and swaps the container to the
		// main content screen.
		int by = container.height - 30;

		container.addContentButton(container.width / 2 - 50, by, 100, 20,
			CommonComponents.GUI_BACK,
			b -> container.open(new ContentMain()));
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		// Title is drawn each frame at a fixed offset left of center, independent of the UI scale.
		guiGraphics.text(Minecraft.getInstance().font, Component.literal("Gamerules"), container.width / 2 - 30, 10, 0xFFFFFFFF, false);
	}

	@Override
	public void tick(Container container)
	{
	}

	@Override
	public String getTitle()
	{
		return "Gamerules";
	}

	/**
	 * Every True, False and Set action funnels through here, so all gamerule commands pass through
	 * CommandLogger.
	 */
	private static void sendCommand(String command)
	{
		CommandLogger.sendCommand(command);
	}
}
