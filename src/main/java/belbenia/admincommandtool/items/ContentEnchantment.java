/*
 * Lays out a client screen that builds enchantment and attribute-modifier commands and sends them
 * through CommandLogger. rebuild clears the container's widgets and re-adds every button, edit box
 * and the weapon-grid overlay. Each click that changes state (page, selection, picker, modifiers)
 * edits a field and calls rebuild again. renderOverlay recomputes the same positions to place
 * tooltips, so layout changes in rebuild must be made there too. The weapon grid is drawn in
 * extractRenderState, while clicks and wheel scrolling reach it through WeaponGridOverlay; both
 * use getWeaponAt and the grid fields that rebuild sets.
 */
package belbenia.admincommandtool.items;

import belbenia.admincommandtool.config.Config;
import belbenia.admincommandtool.data.CommandLogger;
import belbenia.admincommandtool.gui.Container;
import belbenia.admincommandtool.gui.ContentMain;
import belbenia.admincommandtool.gui.IContent;
import belbenia.admincommandtool.gui.SuggestionManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public class ContentEnchantment implements IContent
{
	/**
	 * Layout metrics are derived from the UI scale in rebuild; renderOverlay reads them, so its
	 * tooltip positions match only once rebuild has run.
	 */
	private int yStart, spacing, enchantBtnW, levelBoxW, col2XOff, actionXOff;
	/**
	 * Keyed by full enchantment id, with the raw text typed as the level; presence of a key is
	 * what marks an enchantment as selected. The text is parsed only when a command is built, by
	 * getLevel.
	 */
	private final Map<String, String> enchantLevels = new HashMap<>();
	private EditBox playerInput;
	private EditBox forceItemInput;
	/**
	 * Static, so the chosen item id outlives this instance and is restored when a new instance of
	 * the screen is built.
	 */
	private static String staticForceItemId = "minecraft:diamond_sword";
	private SuggestionManager playerSuggestion, itemSuggestion;
	/**
	 * Empty until the first rebuild, so tick and keyPressed iterate over nothing before then.
	 */
	private List<SuggestionManager> suggestionManagers = List.of();
	/**
	 * Zero-based page into the sorted enchantment list, ENCHANTS_PER_PAGE entries per page.
	 */
	private int page = 0;
	private boolean showPicker = false;
	private static final int ENCHANTS_PER_PAGE = 20;
	/**
	 * Filled once, on the first rebuild that leaves room for the grid, and then kept across
	 * rebuilds.
	 */
	private List<Identifier> weaponItems = new ArrayList<>();
	/**
	 * First visible grid row; counted in rows, not pixels.
	 */
	private int weaponScroll = 0;
	private static final int WSLOT = 20;
	private int wGridX, wGridY, wGridW, wGridCols;
	/**
	 * The amount is kept as text and is changed in place by its edit box's responder.
	 */
	private static class ModifierEntry { String attributeFullId; String amount; ModifierEntry(String attrFullId, String amt) { attributeFullId = attrFullId; amount = amt; } }
	private final List<ModifierEntry> itemModifiers = new ArrayList<>();
	/**
	 * Static caches shared by every instance; init sets both to null so the next use reads the
	 * registries again.
	 */
	private static List<EnchantEntry> cachedEnchants = null;
	private static List<String> cachedAttrIds = null;
	private int attrPickerPage = 0;
	private static final int ATTRS_PER_PAGE = 15;
	
	/**
	 * Takes every id in the built-in attribute registry, sorts them alphabetically and caches the
	 * list until init clears it.
	 */
	private static List<String> getItemAttributeIds()
	{
		if(cachedAttrIds != null) return cachedAttrIds;
		List<String> list = new ArrayList<>();
		for(var entry : BuiltInRegistries.ATTRIBUTE.entrySet()) list.add(entry.getKey().identifier().toString());

		list.sort(Comparator.naturalOrder());
		cachedAttrIds = list;
		return list;
	}
	
	/**
	 * Reads enchantments through the local player's registry access. With no player or no
	 * enchantment lookup it caches an empty list, which stays in place until init clears the
	 * cache.
	 */
	private static List<EnchantEntry> getEnchantments()
	{
		if(cachedEnchants != null) return cachedEnchants;
		LocalPlayer p = Minecraft.getInstance().player;
		if(p == null) { cachedEnchants = List.of(); return cachedEnchants; }
		var reg = p.registryAccess().lookup(Registries.ENCHANTMENT).orElse(null);
		if(reg == null) { cachedEnchants = List.of(); return cachedEnchants; }
		List<EnchantEntry> list = new ArrayList<>();
		for(var id : reg.keySet())
		{
			var ench = reg.getValue(id);
			if(ench != null)
			{
				String name = ench.description().getString();
				// Falls back to the id path when the description gives no text.
				if(name == null || name.isEmpty()) name = id.getPath();
				list.add(new EnchantEntry(id.toString(), name));
			}
		}
		// Sorted by translated display name, so which enchantments fall on which page follows that
		// order.
		list.sort(Comparator.comparing(e -> e.displayName));
		cachedEnchants = list;
		return list;
	}

	/**
	 * id() drops the namespace, e.g. "minecraft:sharpness" gives "sharpness"; this short form is
	 * the key for the configured default level.
	 */
	private record EnchantEntry(String fullId, String displayName) { String id() { return fullId.contains(":") ? fullId.substring(fullId.indexOf(":")+1) : fullId; }}

	@Override
	public void init(Container container)
	{
		// Resets the page, the selection and both caches; itemModifiers, the weapon list and the
		// scroll position are left as they are.
		this.page = 0;
		this.enchantLevels.clear();
		cachedEnchants = null;
		cachedAttrIds = null;
		this.attrPickerPage = 0;
		this.rebuild(container);
	}

	/**
	 * Every state change ends here, because widgets are never updated in place: the container is
	 * cleared and everything is added again from the current fields.
	 */
	private void rebuild(Container container)
	{
		// The box is recreated below, so its current text is saved first and set on the new box.
		if(this.forceItemInput != null) staticForceItemId = this.forceItemInput.getValue();
		container.rebuildWidgets();
		float sc = Config.getInstance().getUiScale();
		// At scale 1.0 this gives yStart 30 and spacing 22; at 0.5 the values would be 15 and 11,
		// so the floors of 20 and 16 apply.
		this.yStart = Math.max(20, (int)(30 * sc));
		this.spacing = Math.max(16, (int)(22 * sc));
		this.enchantBtnW = Math.max(60, (int)(100 * sc));
		this.levelBoxW = Math.max(20, (int)(28 * sc));
		this.col2XOff = Math.max(80, (int)(140 * sc));
		this.actionXOff = Math.max(160, (int)(280 * sc));
		int cx = Container.getContentButtonX();
		int bw = Container.getButtonWidth();
		int col2X = cx + this.col2XOff;
		int actionX = cx + this.actionXOff;

		// Pagination
		int start = this.page * ENCHANTS_PER_PAGE;
		int end = Math.min(start + ENCHANTS_PER_PAGE, getEnchantments().size());
		// Ceiling of count/2 with two columns per row: a full page of 20 gives 10 rows, and a last
		// page of 7 gives 4 rows whose final second slot stays empty.
		int rows = (end - start + 1) / 2;
		int y = this.yStart;
		for(int row = 0; row < rows; row++)
		{
			int rowY = y;
			int idx1 = start + row * 2;
			if(idx1 < end)
			{
				this.addEnchantButton(container, cx, rowY, getEnchantments().get(idx1));
			}
			int idx2 = start + row * 2 + 1;
			if(idx2 < end)
			{
				this.addEnchantButton(container, col2X, rowY, getEnchantments().get(idx2));
			}
			y += this.spacing;
		}

		// Pagination nav
		int navY = this.yStart + rows * this.spacing + 8;
		// Ceiling division: 41 enchantments give 3 pages. With none, totalPages is 0 and no Next
		// button appears.
		int totalPages = (getEnchantments().size() + ENCHANTS_PER_PAGE - 1) / ENCHANTS_PER_PAGE;
		if(this.page > 0)
		{
			container.addContentButton(cx, navY, 60, 20, Component.literal("< Prev"), btn -> { this.page--; rebuild(container); });
		}
		if(this.page < totalPages - 1)
		{
			container.addContentButton(cx + 70, navY, 60, 20, Component.literal("Next >"), btn -> { this.page++; rebuild(container); });
		}

		// Apply buttons on right side
		int actionY = this.yStart;
		// Keeps the held item's existing enchantments and adds the selected ones, but leaves
		// attributes alone.
		container.addContentButton(actionX, actionY, bw, 20, Component.literal("Enchant Held Item"), btn -> this.buildReplaceCommand(true, false));

		actionY += this.spacing;
		// With nothing selected, this sends an empty map "{}" as the stored enchantments.
		container.addContentButton(actionX, actionY, bw, 20, Component.literal("Give Enchanted Book"), btn ->
			sendCommand("give " + target() + " minecraft:enchanted_book[minecraft:stored_enchantments=" + buildEnchantMap() + "]"));

		// Item-giving fields (below buttons in same column)
		actionY += this.spacing;
		// A rebuild keeps whatever is typed; only the first build reads the shared name.
		String name = this.playerInput != null ? this.playerInput.getValue() : Container.globalPlayerName;
		this.playerInput = new EditBox(Minecraft.getInstance().font, actionX, actionY, bw, 20, Component.literal("Target player"));
		this.playerInput.setMaxLength(2048);
		// Pre-filled from the shared player name, and on a rebuild with the typed one. Typing clears
		// that shared value.
		this.playerInput.setValue(name);
		container.addWidget(this.playerInput);

		actionY += this.spacing + 8;
		this.forceItemInput = new EditBox(Minecraft.getInstance().font, actionX, actionY, bw, 20, Component.literal("Target Item ID"));
		this.forceItemInput.setMaxLength(2048);
		this.forceItemInput.setValue(staticForceItemId);
		container.addWidget(this.forceItemInput);

		// Both managers are replaced on each rebuild because their boxes are new objects.
		this.playerSuggestion = new SuggestionManager(this.playerInput, SuggestionManager.SuggestionType.PLAYER_NAMES);
		this.itemSuggestion = new SuggestionManager(this.forceItemInput, SuggestionManager.SuggestionType.ITEM_IDS);
		this.suggestionManagers = List.of(this.playerSuggestion, this.itemSuggestion);
		Container.setCurrentSuggestionManagers(this.suggestionManagers);

		// Responders are attached only after setValue, so pre-filling the boxes neither clears the
		// shared name nor overwrites staticForceItemId.
		this.playerInput.setResponder(val -> { Container.globalPlayerName = ""; this.playerSuggestion.update(val); });
		this.forceItemInput.setResponder(val -> { staticForceItemId = val; this.itemSuggestion.update(val); });

		actionY += this.spacing;
		// The item id is used as typed, with components appended; e.g. "give @p
		// minecraft:diamond_sword[minecraft:enchantments={...}]", or with no suffix at all when
		// nothing is selected.
		container.addContentButton(actionX, actionY, bw, 20, Component.literal("Give"), btn ->
			sendCommand("give " + target() + " " + this.forceItemInput.getValue() + this.buildCombinedComponent()));

		// === COLUMN 4: Item attributes (column 3 has Give) ===
		int col4X = actionX + bw + 10;
		// The width never drops below 130, even if that makes the column extend past the right
		// edge of the screen.
		int col4W = container.width - col4X - 10; if(col4W < 130) col4W = 130;
		int attrY = this.yStart;
		// A button with an empty action, used only as a styled header.
		container.addContentButton(col4X, attrY, col4W, 20, Component.literal("ITEM ATTRIBUTES").withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), btn -> {});
		attrY += this.spacing;
		container.addContentButton(col4X, attrY, 18, 18, Component.literal(showPicker ? "-" : "+"), btn -> { showPicker = !showPicker; rebuild(container); });
		container.addContentButton(col4X + 22, attrY, col4W - 22, 18, Component.literal("Add To Held Item"), btn -> buildReplaceCommand(true, true));
		attrY += this.spacing;
		if(showPicker)
		{
			List<String> attrList = getItemAttributeIds();
			// The grid is 3 columns by 5 rows, so 15 per page; with col4W 130 each cell is
			// (130-4)/3 = 42 wide.
			int pc = 3, pw = (col4W - 4) / pc, pr = 5;
			int perPage = pc * pr;
			int attrTotalPages = Math.max(1, (attrList.size() + perPage - 1) / perPage);
			int attrStart = attrPickerPage * perPage;
			int attrEnd = Math.min(attrStart + perPage, attrList.size());
			for(int i = attrStart; i < attrEnd; i++)
			{
				String attr = attrList.get(i);
				int col = (i - attrStart) % pc, row = (i - attrStart) / pc;
				int cellX = col4X + col * (pw + 2), cellY = attrY + row * this.spacing;
				// Each click appends a new entry with amount "1", so the same attribute can be
				// listed more than once.
				container.addContentButton(cellX, cellY, pw, 18, Component.literal(shortAttr(attr)).withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor())),
					btn -> { itemModifiers.add(new ModifierEntry(attr, "1")); rebuild(container); });
			}
			// Counts only the rows the current page fills: 7 attributes on the last page give 3
			// rows. renderOverlay repeats this sum.
			int pickerRows = Math.min(pr, (attrEnd - attrStart + pc - 1) / pc);
			attrY += pickerRows * this.spacing;

			// Attribute picker page navigation
			if(attrTotalPages > 1)
			{
				if(attrPickerPage > 0) container.addContentButton(col4X, attrY, 20, 16, Component.literal("<"), b -> { attrPickerPage--; rebuild(container); });
				if(attrPickerPage < attrTotalPages - 1) container.addContentButton(col4X + 24, attrY, 20, 16, Component.literal(">"), b -> { attrPickerPage++; rebuild(container); });
				String pageText = (attrPickerPage+1) + "/" + attrTotalPages;
				int pageW = Minecraft.getInstance().font.width(pageText);
				container.addContentButton(col4X + 48, attrY, pageW + 8, 16, Component.literal(pageText).withStyle(s -> s.withColor(0xFFAAAAAA)), b -> {});
				attrY += 20;
			}
		}
		if(!itemModifiers.isEmpty())
		{
			int cellW = (col4W - 4) / 3;
			// Three cells per row, with rows a fixed 20 pixels apart rather than spacing: 4
			// modifiers make 2 rows.
			int modRows = (itemModifiers.size() + 2) / 3;
			int editW = 28;
			for(int i = 0; i < itemModifiers.size(); i++)
			{
				ModifierEntry mod = itemModifiers.get(i);
				int col = i % 3, row = i / 3;
				int cellX = col4X + col * (cellW + 2), cellY = attrY + row * 20;
				// Captures the index as it is now; this stays correct because the remove is
				// followed at once by a rebuild that re-numbers every entry.
				int idx = i;
				int labelBtnW = cellW - editW - 2;
				container.addContentButton(cellX, cellY, Math.max(labelBtnW, 18), 18, Component.literal(shortAttr(mod.attributeFullId)).withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor())),
					btn -> { itemModifiers.remove(idx); rebuild(container); });
				EditBox amtBox = new EditBox(Minecraft.getInstance().font, cellX + labelBtnW + 2, cellY, editW, 18, Component.literal(""));
				amtBox.setMaxLength(2048);
				// An empty amount is shown as "0" while the entry keeps "", which
				// buildAttrModifierInner skips until the box is edited.
				amtBox.setValue(mod.amount.isEmpty() ? "0" : mod.amount);
				container.addWidget(amtBox);
				// The responder writes into the entry without a rebuild, so the box keeps focus
				// while typing.
				amtBox.setResponder(val -> mod.amount = val);
			}
			attrY += modRows * 20;
		}

		// === WEAPON/ARMOR SELECTOR ===
		int fixedRows = 10;
		// The grid starts below the taller of two columns: ten fixed rows of the enchantment
		// columns plus 38 pixels, or the attribute column plus 10.
		int gridTop = Math.max(this.yStart + fixedRows * this.spacing + 38, attrY + 10);
		int gridBottom = container.height - (int)(60 * Config.getInstance().getUiScale());
		int gridH = gridBottom - gridTop;
		// The registry is scanned only when the grid fits and the list is still empty. An item
		// needs a max stack size of 1, no excluded word in its path, and a default attribute
		// modifier whose path contains "attack" or "armor".
		if(gridH > 20 && weaponItems.isEmpty())
		{
			for(var itemId : BuiltInRegistries.ITEM.keySet())
			{
				var item = BuiltInRegistries.ITEM.getValue(itemId);
				if(item != null && item.getDefaultMaxStackSize() == 1)
				{
					String path = itemId.getPath();
					if(!path.contains("pickaxe") && !path.contains("shovel") && !path.contains("hoe") &&
						!path.contains("shield") && !path.contains("elytra") && !path.contains("fishing") &&
						!path.contains("shears") && !path.contains("brush") && !path.contains("spyglass") &&
						!path.contains("compass") && !path.contains("recovery") && !path.contains("goat") &&
						!path.contains("music") && !path.contains("firework") && !path.contains("bucket") &&
						!path.contains("powder") && !path.contains("minecart") && !path.contains("boat") &&
						!path.contains("saddle") && !path.contains("horse") && !path.contains("llama") &&
						!path.contains("lead") && !path.contains("name_tag") && !path.contains("book") &&
						!path.contains("enchanted_book") && !path.contains("map") && !path.contains("carrot") &&
						!path.contains("skull") && !path.contains("potion") && !path.contains("arrow") &&
						!path.contains("spawn_egg"))
					{
						var stack = new ItemStack(item);
						var attrs = stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
						if(attrs != null)
						{
							boolean hasAttack = attrs.modifiers().stream().anyMatch(e -> e.attribute().unwrapKey().isPresent() &&
								(e.attribute().unwrapKey().get().identifier().getPath().contains("attack") ||
								 e.attribute().unwrapKey().get().identifier().getPath().contains("armor")));
							if(hasAttack) weaponItems.add(itemId);
						}
					}
				}
			}
			// Sorts weapons (group 0) before armor pieces (group 1) and everything else (group 2),
			// then by full id within each group.
			weaponItems.sort(Comparator.comparingInt(id -> {
				String p = ((Identifier)id).getPath();
				if(p.contains("sword") || p.contains("axe") || p.contains("mace") ||
					p.contains("bow") || p.contains("crossbow") || p.contains("trident")) return 0;
				if(p.contains("helmet") || p.contains("chestplate") || p.contains("leggings") || p.contains("boots")) return 1;
				return 2;
			}).thenComparing(id -> id.toString()));
		}
		if(gridH > 20)
		{
			this.wGridX = cx;
			this.wGridW = container.width - this.wGridX - 8;
			// Cells are WSLOT (20) pixels square: a width of 300 gives 15 columns, and the count
			// never goes below 4.
			this.wGridCols = Math.max(4, this.wGridW / WSLOT);
			this.wGridY = gridTop;
			// The overlay draws nothing; it only receives clicks and wheel scrolling over the grid
			// area.
			container.addWidget(new WeaponGridOverlay(this.wGridX, this.wGridY, this.wGridW, gridH));
		}

		int by = container.height - 30;
		container.addContentButton(container.width / 2 - 100, by, 80, 20, Component.literal("< Back"), btn -> container.open(new ContentMain()));
		container.addContentButton(container.width / 2 - 10, by, 60, 20, Component.literal("< Items"), btn -> container.open(new ContentCustomItem()));
		container.addContentButton(container.width / 2 + 60, by, 60, 20, Component.literal("Recipes >"), btn -> container.open(new ContentRecipes()));
	}

	/**
	 * selected is read once while building and captured by the click handler, so a click always
	 * flips the state the button shows and then rebuilds.
	 */
	private void addEnchantButton(Container container, int x, int y, EnchantEntry entry)
	{
		boolean selected = this.enchantLevels.containsKey(entry.fullId);
		String display = selected ? "[x] " + entry.displayName : "[ ] " + entry.displayName;
		container.addContentButton(x, y, this.enchantBtnW, 20, Component.literal(display), btn ->
		{
			if(selected) this.enchantLevels.remove(entry.fullId);
			else this.enchantLevels.put(entry.fullId, String.valueOf(Config.getInstance().getEnchantmentDefault(entry.id())));
			this.rebuild(container);
		});
		if(selected)
		{
			EditBox levelBox = new EditBox(
				Minecraft.getInstance().font, x + this.enchantBtnW + 4, y, this.levelBoxW, 18, Component.literal("Lvl"));
			levelBox.setMaxLength(2048);
			levelBox.setValue(this.enchantLevels.getOrDefault(entry.fullId, String.valueOf(Config.getInstance().getEnchantmentDefault(entry.id()))));
			container.addWidget(levelBox);
			levelBox.setResponder(val -> this.enchantLevels.put(entry.fullId, val));
		}
	}


	/**
	 * Produces a map with quoted keys, e.g. {"minecraft:sharpness":5,"minecraft:unbreaking":3};
	 * entries come out in HashMap iteration order.
	 */
	private String buildEnchantMap()
	{
		StringBuilder sb = new StringBuilder("{");
		boolean first = true;
		for(String enchant : this.enchantLevels.keySet())
		{
			if(!first) sb.append(",");
			sb.append("\"").append(enchant).append("\":").append(this.getLevel(enchant));
			first = false;
		}
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		guiGraphics.text(Minecraft.getInstance().font, Component.literal("Items - Enchantments"), container.width / 2 - 60, 10, -1, false);
		String selectedText = "Selected: " + String.join(", ", this.enchantLevels.keySet());
		// The text is cut to 40 characters, with "..." added after.
		if(selectedText.length() > 40) selectedText = selectedText.substring(0, 40) + "...";
		guiGraphics.text(Minecraft.getInstance().font, Component.literal(selectedText), Container.getCategoryButtonX(), 10, -1, false);

		// Weapon grid below picker fields
		if(!weaponItems.isEmpty())
		{
			guiGraphics.text(Minecraft.getInstance().font, Component.literal("Weapons:").withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor())),
				wGridX, wGridY - 12, -1, false);
			int gridBottom = container.height - (int)(60 * Config.getInstance().getUiScale());
			guiGraphics.fill(wGridX, wGridY, wGridX + wGridW, gridBottom, 0x33222222);
			// The +1 counts a partly visible row; the check below then skips any cell that would
			// reach past gridBottom.
			int visibleRows = (gridBottom - wGridY) / WSLOT + 1;
			int startRow = weaponScroll, endRow = Math.min(startRow + visibleRows, (weaponItems.size() + wGridCols - 1) / wGridCols);
			for(int row = startRow; row < endRow; row++)
			{
				for(int col = 0; col < wGridCols; col++)
				{
					int index = row * wGridCols + col;
					if(index >= weaponItems.size()) break;
					var id = weaponItems.get(index);
					int x = wGridX + col * WSLOT, y = wGridY + (row - weaponScroll) * WSLOT;
					if(y < wGridY - WSLOT || y + WSLOT > gridBottom) continue;
					boolean hovered = mouseX >= x && mouseX < x + WSLOT && mouseY >= y && mouseY < y + WSLOT;
					if(hovered) guiGraphics.fill(x, y, x + WSLOT, y + WSLOT, 0x55FFFFFF);
					// A failure to draw one item is ignored, so the remaining cells are still
					// drawn.
					try { var item = BuiltInRegistries.ITEM.getValue(id); guiGraphics.fakeItem(new ItemStack(item), x + 2, y + 2); } catch(Exception ignored) {}
				}
			}
			int totalItemH = ((weaponItems.size() + wGridCols - 1) / wGridCols) * WSLOT;
			int gridH = gridBottom - wGridY;
			if(totalItemH > gridH)
			{
				// The thumb height is proportional with a floor of 16: gridH 100 over 400 pixels
				// of items gives 25.
				int scrollBarH = Math.max(16, gridH * gridH / totalItemH);
				// The floor of 1 keeps the division on the next line from dividing by zero.
				int maxScroll = Math.max(1, (weaponItems.size() + wGridCols - 1) / wGridCols - gridH / WSLOT);
				int scrollBarY = wGridY + ((gridH - scrollBarH) * weaponScroll / maxScroll);
				guiGraphics.fill(wGridX + wGridW - 4, scrollBarY, wGridX + wGridW - 2, scrollBarY + scrollBarH, 0x88FFFFFF);
			}
			Identifier hoveredId = getWeaponAt(mouseX, mouseY);
			if(hoveredId != null)
			{
				String tip = "Click to select: " + hoveredId.toString().replace("minecraft:", "");
				Component comp = Component.literal(tip);
				int tw = Minecraft.getInstance().font.width(comp);
				int tx = Math.min(mouseX + 4, container.width - tw - 6), ty = mouseY - 16;
				guiGraphics.fill(tx - 3, ty - 2, tx + tw + 3, ty + 10, 0xCC000000);
				guiGraphics.text(Minecraft.getInstance().font, comp, tx, ty, -1, false);
			}
		}
	}

	@Override
	public void renderOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		int cx = Container.getContentButtonX(), col2X = cx + this.col2XOff, actionX = cx + this.actionXOff, bw = Container.getButtonWidth();
		// Matches the item box's y in rebuild: yStart plus the spacing of the two buttons and the
		// player box, plus 8.
		int forceY = this.yStart + this.spacing * 3 + 8;
		// Left enchant buttons
		int start = this.page * ENCHANTS_PER_PAGE;
		int end = Math.min(start + ENCHANTS_PER_PAGE, getEnchantments().size());
		int rows = (end - start + 1) / 2;
		for(int row = 0; row < rows; row++)
		{
			int rowY = this.yStart + row * this.spacing;
			int idx1 = start + row * 2;
			if(idx1 < end)
			{
				EnchantEntry entry = getEnchantments().get(idx1);
				if(this.enchantLevels.containsKey(entry.fullId))
					Container.drawTooltip(guiGraphics, mouseX, mouseY, cx + this.enchantBtnW + 4, rowY, this.levelBoxW, 18, container.width, "Level for " + entry.displayName);
			}
			int idx2 = start + row * 2 + 1;
			if(idx2 < end)
			{
				EnchantEntry entry = getEnchantments().get(idx2);
				if(this.enchantLevels.containsKey(entry.fullId))
					Container.drawTooltip(guiGraphics, mouseX, mouseY, col2X + this.enchantBtnW + 4, rowY, this.levelBoxW, 18, container.width, "Level for " + entry.displayName);
			}
		}
		int playerY = this.yStart + this.spacing * 2;
		Container.drawTooltip(guiGraphics, mouseX, mouseY, actionX, playerY, bw, 20, container.width, "Target player name. Leave empty to target yourself.");
		Container.drawTooltip(guiGraphics, mouseX, mouseY, actionX, forceY, bw, 20, container.width, "Item ID to apply enchantments to (e.g. minecraft:diamond_sword)");
		// Attribute shelf tooltips (column 4)
		int col4X = actionX + bw + 10, col4W = container.width - col4X - 10; if(col4W < 130) col4W = 130;
		Container.drawTooltip(guiGraphics, mouseX, mouseY, col4X, this.yStart + this.spacing, 18, 18, container.width, showPicker ? "Close attribute picker" : "Show all available attributes");
		Container.drawTooltip(guiGraphics, mouseX, mouseY, col4X + 22, this.yStart + this.spacing, col4W - 22, 18, container.width, "Add attribute modifiers to your held item");
		if(showPicker)
		{
			List<String> attrList = getItemAttributeIds();
			int pc = 3, pw = (col4W - 4) / pc, pr = 5;
			int perPage = pc * pr;
			int attrTotalPages = Math.max(1, (attrList.size() + perPage - 1) / perPage);
			int attrStart = attrPickerPage * perPage;
			int attrEnd = Math.min(attrStart + perPage, attrList.size());
			// Equals attrY in rebuild after the header and toggle rows.
			int pickerY = this.yStart + this.spacing * 2;
			for(int i = attrStart; i < attrEnd; i++)
			{
				int col = (i - attrStart) % pc, row = (i - attrStart) / pc;
				int attrY = pickerY + row * this.spacing;
				String path = attrList.get(i).contains(":") ? attrList.get(i).substring(attrList.get(i).indexOf(":") + 1) : attrList.get(i);
				Container.drawTooltip(guiGraphics, mouseX, mouseY, col4X + col * (pw + 2), attrY, pw, 18, container.width, "Click to add " + path);
			}
		}
		if(!itemModifiers.isEmpty())
		{
			int cellW = (col4W - 4) / 3;
			// Without the picker, the modifiers start right below the toggle row, as in rebuild.
			int selY = this.yStart + this.spacing * 2;
			if(showPicker)
			{
				List<String> attrList = getItemAttributeIds();
				int pc = 3, pr = 5;
				int perPage = pc * pr;
				int attrTotalPages = Math.max(1, (attrList.size() + perPage - 1) / perPage);
				// Picker height for placing the modifier tooltips: the rows the current page uses,
				// as in rebuild.
				int attrStart = attrPickerPage * perPage;
				int pickerRows = Math.min(pr, (Math.min(attrStart + perPage, attrList.size()) - attrStart + pc - 1) / pc);
				selY += pickerRows * this.spacing;
				// Adds the height of the page navigation row, which rebuild adds only when there
				// is more than one page.
				if(attrTotalPages > 1) selY += 20;
			}
			int editW = 28;
			for(int i = 0; i < itemModifiers.size(); i++)
			{
				int col = i % 3, row = i / 3;
				int cellX = col4X + col * (cellW + 2), cellY = selY + row * 20;
				int labelBtnW = cellW - editW - 2;
				String path = itemModifiers.get(i).attributeFullId.contains(":") ? itemModifiers.get(i).attributeFullId.substring(itemModifiers.get(i).attributeFullId.indexOf(":")+1) : itemModifiers.get(i).attributeFullId;
				Container.drawTooltip(guiGraphics, mouseX, mouseY, cellX, cellY, Math.max(labelBtnW, 18), 18, container.width, path + " — click to remove");
				Container.drawTooltip(guiGraphics, mouseX, mouseY, cellX + labelBtnW + 2, cellY, editW, 18, container.width, "Value for " + path);
			}
		}
		// Weapon tooltip
		Identifier hoveredId = getWeaponAt(mouseX, mouseY);
		// Shows the current item id just below the hover label that extractRenderState draws.
		if(hoveredId != null && this.forceItemInput != null)
		{
			String tip = "Click to select: " + hoveredId.toString().replace("minecraft:", "");
			Component comp = Component.literal(tip);
			int tw = Minecraft.getInstance().font.width(comp);
			int tx = Math.min(mouseX + 4, container.width - tw - 6), ty = mouseY - 16;
			Container.drawTooltip(guiGraphics, mouseX, mouseY, tx - 3, ty + 12, tw + 6, 10, container.width, "Current: " + this.forceItemInput.getValue());
		}
	}

	private String target()
	{
		String name = this.playerInput.getValue().trim();
		return name.isEmpty() ? "@p" : name;
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers, Container container)
	{
		// Suggestion lists get the key first; only keys they don't take can scroll the weapon grid
		// with the up and down arrows.
		if(!SuggestionManager.handleKeyPressed(keyCode, this.suggestionManagers))
		{
			int gridBottom = container.height - (int)(60 * Config.getInstance().getUiScale());
			if(keyCode == GLFW.GLFW_KEY_UP && weaponScroll > 0) { weaponScroll--; return true; }
			if(keyCode == GLFW.GLFW_KEY_DOWN && weaponScroll < getMaxWeaponScroll(gridBottom)) { weaponScroll++; return true; }
			return false;
		}
		return true;
	}

	@Override
	public void tick(Container container)
	{
		for(SuggestionManager mgr : this.suggestionManagers) mgr.tick();
	}

	@Override
	public String getTitle()
	{
		return "Enchantments";
	}

	private int getLevel(String enchant)
	{
		// A selected enchantment always has a key, so "5" applies only to ids that are not
		// selected. Text that isn't a whole number, such as "" or "abc", gives 1; the range is not
		// checked.
		try { return Integer.parseInt(this.enchantLevels.getOrDefault(enchant, "5")); }
		catch(NumberFormatException e) { return 1; }
	}

	private static void sendCommand(String command)
	{
		CommandLogger.sendCommand(command);
	}

	/**
	 * An inner class so it can reach the grid fields and the item box of the enclosing screen.
	 */
	private class WeaponGridOverlay extends AbstractWidget
	{
		WeaponGridOverlay(int x, int y, int w, int h) { super(x, y, w, h, Component.empty()); }
		@Override public void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {}
		@Override public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick)
		{
			// Mouse coordinates arrive as doubles and are rounded to match the integer grid.
			int mx = (int) Math.round(event.x()), my = (int) Math.round(event.y());
			Identifier id = getWeaponAt(mx, my);
			// setValue fires the box's responder, which also updates staticForceItemId and the
			// suggestions.
			if(id != null) { forceItemInput.setValue(id.toString()); return true; }
			return false;
		}
		@Override protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput) {}
		@Override public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY)
		{
			// Uses the window's GUI-scaled height, where the drawing code uses container.height.
			int gridBottom = Minecraft.getInstance().getWindow().getGuiScaledHeight() - (int)(60 * Config.getInstance().getUiScale());
			// A positive wheel value scrolls up by one row, a negative one down by one row, within
			// 0 and the maximum scroll.
			if(scrollY > 0) { if(weaponScroll > 0) { weaponScroll--; return true; } }
			else { int maxScroll = getMaxWeaponScroll(gridBottom); if(weaponScroll < maxScroll) { weaponScroll++; return true; } }
			return false;
		}
	}

	/**
	 * Turns a screen point into a list index, adding the scroll offset in rows. With wGridX 10, a
	 * mouse x of 55 gives relX 45 and so column 2; scroll 3 with relY 5 gives row 3; the index is
	 * 3*cols+2.
	 */
	private Identifier getWeaponAt(int mouseX, int mouseY)
	{
		if(mouseX >= wGridX && mouseX < wGridX + wGridW && mouseY >= wGridY)
		{
			int gridBottom = Minecraft.getInstance().getWindow().getGuiScaledHeight() - (int)(60 * Config.getInstance().getUiScale());
			if(mouseY >= gridBottom) return null;
			int relX = mouseX - wGridX, relY = mouseY - wGridY + weaponScroll * WSLOT;
			int col = relX / WSLOT, row = relY / WSLOT;
			if(col >= wGridCols) return null;
			int index = row * wGridCols + col;
			return (index >= 0 && index < weaponItems.size()) ? weaponItems.get(index) : null;
		}
		return null;
	}

	// The grid has no columns until it has been laid out
	private int getWeaponGridRows() { return wGridCols <= 0 ? 0 : (weaponItems.size() + wGridCols - 1) / wGridCols; }

	/**
	 * Rows beyond those that fit whole: 30 rows with 8 visible allow a scroll of up to 22.
	 */
	private int getMaxWeaponScroll(int gridBottom) { int vis = (gridBottom - wGridY) / WSLOT; return Math.max(0, getWeaponGridRows() - vis); }

	/**
	 * Shortens an id for a cell label: "minecraft:attack_damage" gives "attdam", "movement_speed"
	 * gives "movspe", and one-word "armor" stays "armor".
	 */
	private static String shortAttr(String fullId)
	{
		String path = fullId.contains(":") ? fullId.substring(fullId.indexOf(":")+1) : fullId;
		String[] parts = path.split("_");
		if(parts.length == 1) { String p = parts[0]; return p.length() > 5 ? p.substring(0, 5) : p; }
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < Math.min(parts.length, 2); i++) { String p = parts[i]; sb.append(p.length() > 3 ? p.substring(0, 3) : p); }
		return sb.toString();
	}

	private static String shortCode(String fullId)
	{
		String path = fullId.contains(":") ? fullId.substring(fullId.indexOf(":")+1) : fullId;
		String[] parts = path.split("_");
		if(parts.length == 1) return parts[0].length() > 2 ? parts[0].substring(0, 2) : parts[0];
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < Math.min(parts.length, 2); i++) { String p = parts[i]; sb.append(Character.toLowerCase(p.charAt(0))); }
		return sb.toString();
	}

	/**
	 * Each entry with a non-blank amount becomes a mainhand add_value modifier with the id "act:"
	 * plus the attribute path, and the amount is inserted as typed. If every amount is blank, the
	 * result is "attribute_modifiers=[]".
	 */
	private String buildAttrModifierInner()
	{
		if(itemModifiers.isEmpty()) return "";
		StringBuilder sb = new StringBuilder("attribute_modifiers=[");
		boolean first = true;
		for(ModifierEntry m : itemModifiers)
		{
			String amt = m.amount.trim();
			if(amt.isEmpty()) continue;
			if(!first) sb.append(",");
			first = false;
			String attrPath = m.attributeFullId.contains(":") ? m.attributeFullId.substring(m.attributeFullId.indexOf(":")+1) : m.attributeFullId;
			sb.append("{type:\"")
				.append(m.attributeFullId)
				.append("\",slot:\"mainhand\",amount:").append(amt)
				.append(",operation:\"add_value\",id:\"act:").append(attrPath).append("\"}");
		}
		sb.append("]");
		return sb.toString();
	}

	private String buildAttrModifierComponent()
	{
		String inner = buildAttrModifierInner();
		return inner.isEmpty() ? "" : "[" + inner + "]";
	}

	/**
	 * Joins both parts in one bracket, e.g.
	 * "[minecraft:enchantments={...},attribute_modifiers=[...]]", or returns "" when both are
	 * empty.
	 */
	private String buildCombinedComponent()
	{
		String enchantComp = enchantLevels.isEmpty() ? "" : "minecraft:enchantments=" + buildEnchantMap();
		String attrComp = buildAttrModifierInner();
		if(enchantComp.isEmpty() && attrComp.isEmpty()) return "";
		StringBuilder sb = new StringBuilder("[");
		if(!enchantComp.isEmpty()) { sb.append(enchantComp); if(!attrComp.isEmpty()) sb.append(","); }
		if(!attrComp.isEmpty()) sb.append(attrComp);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Re-creates the held item with an item replace command. The only components included are
	 * enchantments (existing and selected), damage, and attribute modifiers (existing and new),
	 * each only when its flag asks for it.
	 */
	private void buildReplaceCommand(boolean includeEnch, boolean includeAttr)
	{
		LocalPlayer p = Minecraft.getInstance().player;
		// Without a local player there is no held item to read, so nothing is sent.
		if(p == null) return;
		var held = p.getMainHandItem();
		String heldId = BuiltInRegistries.ITEM.getKey(held.getItem()).toString();
		StringBuilder comps = new StringBuilder();
		if(includeEnch)
		{
			var ench = held.get(DataComponents.ENCHANTMENTS);
			StringBuilder enchMap = new StringBuilder("{");
			boolean first = true;
			if(ench != null)
			{
				for(var holder : ench.keySet())
				{
					if(!first) enchMap.append(",");
					first = false;
					// Each enchantment is matched by identity against the registry entries to
					// recover its id; if none matches, "minecraft:unknown" is used.
					var enchReg = p.registryAccess().lookup(Registries.ENCHANTMENT).orElse(null);
					String enchId = "minecraft:unknown";
					if(enchReg != null)
					{
						for(var entry : enchReg.entrySet())
						{
							if(entry.getValue() == holder.value())
							{
								enchId = entry.getKey().toString();
								// Keep only the id part of "ResourceKey[registry / id]"
								if(enchId.contains(" / ")) enchId = enchId.substring(enchId.lastIndexOf(" / ") + 3, enchId.length() - 1);
								break;
							}
						}
					}
					enchMap.append("\"").append(enchId).append("\":").append(ench.getLevel(holder));
				}
			}
			// Selected enchantments are appended after those already on the item.
			for(String id : this.enchantLevels.keySet())
			{
				if(!first) enchMap.append(",");
				first = false;
				enchMap.append("\"").append(id).append("\":").append(this.getLevel(id));
			}
			// first is still true only if no entry was written, and then no enchantments component
			// is added.
			if(!first)
			{
				enchMap.append("}");
				comps.append("minecraft:enchantments=").append(enchMap);
			}
		}
		// Existing damage is carried over so that the replacement does not repair the item.
		int damage = held.getOrDefault(DataComponents.DAMAGE, 0);
		if(damage > 0)
		{
			if(comps.length() > 0) comps.append(",");
			comps.append("minecraft:damage=").append(damage);
		}
		if(includeAttr)
		{
			var existingAttrs = held.get(DataComponents.ATTRIBUTE_MODIFIERS);
			StringBuilder existingAttrEntries = new StringBuilder();
			if(existingAttrs != null)
			{
				for(var entry : existingAttrs.modifiers())
				{
					if(existingAttrEntries.length() > 0) existingAttrEntries.append(",");
					var attrHolder = entry.attribute();
					String attrId = "minecraft:unknown";
					var attrReg = p.registryAccess().lookup(Registries.ATTRIBUTE).orElse(null);
					if(attrReg != null)
					{
						for(var regEntry : attrReg.entrySet())
						{
							if(regEntry.getValue() == attrHolder.value())
							{
								attrId = regEntry.getKey().toString();
								// Keep only the id part of "ResourceKey[registry / id]"
								if(attrId.contains(" / ")) attrId = attrId.substring(attrId.lastIndexOf(" / ") + 3, attrId.length() - 1);
								break;
							}
						}
					}
					var mod = entry.modifier();
					String opName = mod.operation().name();
					// ADD_VALUE and ADD_MULTIPLIED_BASE are matched by name; any other operation
					// is written as add_multiplied_total.
					String op = opName.equals("ADD_VALUE") ? "add_value" : opName.equals("ADD_MULTIPLIED_BASE") ? "add_multiplied_base" : "add_multiplied_total";
					existingAttrEntries.append("{type:\"").append(attrId)
						.append("\",slot:\"").append(entry.slot().getSerializedName())
						.append("\",amount:").append(mod.amount())
						.append(",operation:\"").append(op)
						.append("\",id:\"").append(mod.id())
						.append("\"}");
				}
			}
			String newAttrInner = buildAttrModifierInner();
			String mergedAttr;
			if(existingAttrEntries.length() > 0 && !newAttrInner.isEmpty())
			{
				// Strips the "attribute_modifiers=[" prefix and the closing bracket so the new
				// entries can be spliced after the existing ones in one list.
				String newContent = newAttrInner.substring("attribute_modifiers=[".length(), newAttrInner.length() - 1);
				mergedAttr = "attribute_modifiers=[" + existingAttrEntries.toString() + (newContent.isEmpty() ? "" : "," + newContent) + "]";
			}
			else mergedAttr = existingAttrEntries.length() > 0 ? "attribute_modifiers=[" + existingAttrEntries.toString() + "]" : newAttrInner;
			if(!mergedAttr.isEmpty())
			{
				if(comps.length() > 0) comps.append(",");
				comps.append(mergedAttr);
			}
		}
		// Always targets the mainhand slot of the target player, which is the name in the player
		// box or "@p" when it is empty, with the components in brackets.
		String cmd = "item replace entity " + target() + " weapon.mainhand with " + heldId;
		if(comps.length() > 0) cmd += "[" + comps + "]";
		sendCommand(cmd);
	}
}
