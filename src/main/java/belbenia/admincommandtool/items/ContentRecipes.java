/*
 * Builds a two-column client GUI page that sends recipe and advancement commands for a target
 * player through the local player's connection. init resets state, loads advancement tab ids and
 * titles from the client's advancement tree, and calls rebuild, which lays out every widget from
 * the configured UI scale. tick drives the suggestion managers and keeps retrying the tab load for
 * a short while, rebuilding when the tab count changes. The tab index, the two edit boxes and the
 * layout fields are shared by rebuild, the tooltip overlay and the button callbacks, so
 * renderOverlay relies on rebuild having run first.
 */
package belbenia.admincommandtool.items;

import belbenia.admincommandtool.config.Config;
import belbenia.admincommandtool.gui.Container;
import belbenia.admincommandtool.gui.ContentMain;
import belbenia.admincommandtool.gui.IContent;
import belbenia.admincommandtool.gui.SuggestionManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;

public class ContentRecipes implements IContent {
	/**
	 * Set by rebuild from the UI scale; renderOverlay recomputes tooltip rows from them, so they
	 * must follow rebuild's row order.
	 */
	private int yStart;
	private int spacing;
	private int col2XOff;
	
	private EditBox playerInput;
	private EditBox recipeInput;
	private SuggestionManager playerSuggestion;
	private SuggestionManager recipeSuggestion;
	/**
	 * Starts empty so tick and keyPressed iterate nothing before the first rebuild.
	 */
	private List<SuggestionManager> suggestionManagers = List.of();

	/**
	 * One index for both tabIds and tabNames, which are filled pairwise and stay the same length.
	 */
	private int currentTabIndex = 0;
	/**
	 * Counts ticks up to 100; once it reaches 100 the tab lists are never reloaded by tick.
	 */
	private int refreshCooldown = 0;
	private List<String> tabIds = new ArrayList<>();
	private List<String> tabNames = new ArrayList<>();

	/**
	 * Used only when the tree gives no root with display info; paired by position with
	 * FALLBACK_TAB_NAMES, so both arrays need the same length.
	 */
	private static final String[] FALLBACK_TAB_IDS = {
			"minecraft:story/root",
			"minecraft:nether/root",
			"minecraft:end/root",
			"minecraft:adventure/root",
			"minecraft:husbandry/root"
	};
	private static final String[] FALLBACK_TAB_NAMES = {
			"Story", "Nether", "The End", "Adventure", "Husbandry"
	};

	@Override
	public void init(Container container) {
		this.currentTabIndex = 0;
		this.refreshCooldown = 0;
		this.loadTabs();
		rebuild(container);
	}

	/**
	 * Refills both lists from the roots of the connection's advancement tree, skipping roots
	 * without display info because they have no title. An exception on one root skips only that
	 * root. If nothing was added (no connection, empty tree or all roots failed), the fallback
	 * pairs are used, so the lists are never empty on return, which keeps the modulo in the tab
	 * button and get(currentTabIndex) valid.
	 */
	private void loadTabs() {
		this.tabIds.clear();
		this.tabNames.clear();

		ClientPacketListener connection = Minecraft.getInstance().getConnection();
		if(connection != null) {
			try {
				ClientAdvancements advancements = connection.getAdvancements();
				AdvancementTree tree = advancements.getTree();

				for(AdvancementNode root : tree.roots()) {
					try {
						AdvancementHolder holder = root.holder();
						Advancement advancement = root.advancement();
						if(advancement.display().isEmpty()) {
							continue;
						}

						this.tabIds.add(holder.id().toString());
						this.tabNames.add(advancement.display().get().getTitle().getString());
					} catch(Exception e) {
						System.out.println("[ACT] Failed to load advancement tab: " + e);
					}
				}
			} catch(Exception e) {
				System.out.println("[ACT] Failed to access advancement tree: " + e);
			}
		}

		if(this.tabIds.isEmpty()) {
			for(int i = 0; i < FALLBACK_TAB_IDS.length; i++) {
				this.tabIds.add(FALLBACK_TAB_IDS[i]);
				this.tabNames.add(FALLBACK_TAB_NAMES[i]);
			}
		}
	}
	
	/**
	 * Clears all widgets and adds them again, so it also serves to refresh the tab label after
	 * cycling.
	 */
	private void rebuild(Container container) {
		container.rebuildWidgets();

		float sc = Config.getInstance().getUiScale();
		// Each value has a floor: at scale 1.0 they are 30, 22 and 170; at 0.5 they become
		// max(20,15)=20, max(16,11)=16 and max(100,85)=100.
		this.yStart = Math.max(20, (int)(30 * sc));
		this.spacing = Math.max(16, (int)(22 * sc));
		this.col2XOff = Math.max(100, (int)(170 * sc));

		int cx = Container.getContentButtonX();
		int bw = Container.getButtonWidth();
		int col2X = cx + col2XOff;

		// A rebuild keeps what the boxes hold; the first build takes the shared name.
		String name = this.playerInput != null ? this.playerInput.getValue() : Container.globalPlayerName;
		String recipe = this.recipeInput != null ? this.recipeInput.getValue() : "";
		this.playerInput = new EditBox(Minecraft.getInstance().font, cx, this.yStart, bw, 20, Component.literal("Target player"));
		this.playerInput.setValue(name);
		container.addWidget(this.playerInput);
		this.playerSuggestion = new SuggestionManager(this.playerInput, SuggestionManager.SuggestionType.PLAYER_NAMES);
		// Any edit clears the shared Container.globalPlayerName before updating the name
		// suggestions.
		this.playerInput.setResponder(val -> { Container.globalPlayerName = ""; this.playerSuggestion.update(val); });

		int y = this.yStart + this.spacing;
		// Header drawn as a button with a no-op action so it sits in the same column layout.
		container.addContentButton(cx, y, bw, 20, Component.literal("RECIPES").withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), b -> {});
		y += this.spacing;

		// The "*" argument makes the recipe command apply to every recipe.
		container.addContentButton(cx, y, bw, 20, Component.literal("Unlock All Recipes"), b -> sendCommand("recipe give " + target() + " *"));
		y += this.spacing;
		container.addContentButton(cx, y, bw, 20, Component.literal("Lock All Recipes"), b -> sendCommand("recipe take " + target() + " *"));
		y += this.spacing;

		this.recipeInput = new EditBox(Minecraft.getInstance().font, cx, y, bw, 20, Component.literal("Recipe ID"));
		this.recipeInput.setMaxLength(2048);
		this.recipeInput.setValue(recipe);
		container.addWidget(this.recipeInput);
		this.recipeSuggestion = new SuggestionManager(this.recipeInput, SuggestionManager.SuggestionType.RECIPE_IDS);
		this.recipeInput.setResponder(val -> this.recipeSuggestion.update(val));
		y += this.spacing;

		// Two buttons share one row with a 4-pixel gap; for bw=150, halfW is 73, so the second
		// starts at cx+77 and ends at cx+150.
		int halfW = (bw - 4) / 2;
		container.addContentButton(cx, y, halfW, 20, Component.literal("Give Recipe"), b -> sendCommand("recipe give " + target() + " " + this.recipeInput.getValue().trim()));
		container.addContentButton(cx + halfW + 4, y, halfW, 20, Component.literal("Take Recipe"), b -> sendCommand("recipe take " + target() + " " + this.recipeInput.getValue().trim()));
		y += this.spacing;

		container.addContentButton(cx, y, halfW, 20, Component.literal("< Items"), b -> container.open(new ContentCustomItem()));
		container.addContentButton(cx + halfW + 4, y, halfW, 20, Component.literal("Enchantments >"), b -> container.open(new ContentEnchantment()));

		// Registered with Container and kept here so keyPressed and tick reach the same two
		// managers.
		this.suggestionManagers = List.of(this.playerSuggestion, this.recipeSuggestion);
		Container.setCurrentSuggestionManagers(this.suggestionManagers);

		// Column 2: Advancements
		int ay = this.yStart + this.spacing;
		container.addContentButton(col2X, ay, bw, 20, Component.literal("ADVANCEMENTS").withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), b -> {});
		ay += this.spacing;

		container.addContentButton(col2X, ay, halfW, 20, Component.literal("Grant All"), b -> sendCommand("advancement grant " + target() + " everything"));
		container.addContentButton(col2X + halfW + 4, ay, halfW, 20, Component.literal("Revoke All"), b -> sendCommand("advancement revoke " + target() + " everything"));
		ay += this.spacing;

		// Tab selector
		container.addContentButton(col2X, ay, bw, 20, Component.literal("> " + this.tabNames.get(this.currentTabIndex))
				.withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor())), b -> {
					// Wraps to the first tab after the last; with 5 tabs, index 4 becomes 0. The
					// rebuild is needed because the label text is fixed when the button is
					// created.
					this.currentTabIndex = (this.currentTabIndex + 1) % this.tabIds.size();
					rebuild(container);
				});
		ay += this.spacing;

		// The "from" mode of the advancement command covers the chosen root and every advancement
		// below it.
		container.addContentButton(col2X, ay, halfW, 20, Component.literal("Grant Tab"), b -> sendCommand("advancement grant " + target() + " from " + this.tabIds.get(this.currentTabIndex)));
		container.addContentButton(col2X + halfW + 4, ay, halfW, 20, Component.literal("Revoke Tab"), b -> sendCommand("advancement revoke " + target() + " from " + this.tabIds.get(this.currentTabIndex)));
		ay += this.spacing;

		int by = container.height - 30;
		container.addContentButton(container.width / 2 - 40, by, 80, 20, Component.literal("< Back"), b -> container.open(new ContentMain()));
	}

	private String target() {
		String name = this.playerInput.getValue().trim();
		return name.isEmpty() ? "@p" : name;
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container) {
		guiGraphics.text(Minecraft.getInstance().font, Component.literal("Items - Recipes & Advancements"), container.width / 2 - 90, 10, 0xFFFFFFFF, false);
	}

	@Override
	public void renderOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container) {
		int cx = Container.getContentButtonX();
		Container.drawTooltip(guiGraphics, mouseX, mouseY, cx, this.yStart, Container.getButtonWidth(), 20, container.width, "Target player name. Leave empty to target yourself.");
		// Rows follow rebuild: header, unlock and lock sit at yStart plus one to three spacings,
		// so the recipe box is at four; in column 2 the tab button follows header and Grant All at
		// three.
		int recipeBoxY = this.yStart + this.spacing * 4;
		Container.drawTooltip(guiGraphics, mouseX, mouseY, cx, recipeBoxY, Container.getButtonWidth(), 20, container.width, "Recipe ID to grant/take (e.g. minecraft:stone_sword)");

		int col2X = cx + this.col2XOff;
		int ay = this.yStart + this.spacing * 3; // Tab button row
		Container.drawTooltip(guiGraphics, mouseX, mouseY, col2X, ay, Container.getButtonWidth(), 20, container.width, "Tab: " + this.tabNames.get(this.currentTabIndex) + " — click to cycle");
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers, Container container) {
		// The result reports whether one of the suggestion managers used the key.
		return SuggestionManager.handleKeyPressed(keyCode, this.suggestionManagers);
	}

	@Override
	public void tick(Container container) {
		for (SuggestionManager mgr : this.suggestionManagers) {
			mgr.tick();
		}

		// Periodically refresh tabs if they weren't loaded yet
		if(this.refreshCooldown < 100) {
			// Reloads happen at counts 20, 40, 60, 80 and 100, five attempts in all, then stop.
			this.refreshCooldown++;
			if(this.refreshCooldown % 20 == 0) { // Try again every second
				int oldSize = this.tabIds.size();
				loadTabs();
				// Rebuilds only when the reload found a different number of tabs. The index is
				// reset because the old one may point at a different tab or past the end.
				if(this.tabIds.size() != oldSize) {
					this.currentTabIndex = 0;
					rebuild(container);
				}
			}
		}
	}

	@Override
	public String getTitle() { return "Recipes"; }

	/**
	 * Does nothing when there is no local player, so button clicks outside a world are dropped.
	 */
	private static void sendCommand(String command) {
		LocalPlayer player = Minecraft.getInstance().player;
		if(player != null) player.connection.sendCommand(command);
	}
}
