/*
 * Builds the custom-item panel: target-player, item-id and count fields with ghost-text
 * suggestions, buttons that send give and clear commands, and a searchable, scrollable grid of
 * every registered item. init must run first, because the render, key, tick and click handlers all
 * read the grid geometry, edit boxes and suggestion managers it sets. The search responder
 * rebuilds filteredItems. extractRenderState draws that list from scrollOffset, and the invisible
 * ItemGridOverlay turns clicks and wheel scrolls back into list indices and offset changes. The
 * static lastItemId and lastCount keep the field values when a new instance of the panel is
 * opened.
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
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public class ContentCustomItem implements IContent
{
    private EditBox playerInput;
    private EditBox itemInput;
    private EditBox countInput;
    private EditBox searchInput;
    private SuggestionManager playerSuggestion;
    private SuggestionManager itemSuggestion;
    /**
     * Starts empty so that tick and the Tab delegation have nothing to iterate until init installs
     * the two managers.
     */
    private List<SuggestionManager> suggestionManagers = List.of();
    private int yStart;
    private int spacing;

    // Item grid
    private List<Identifier> filteredItems = new ArrayList<>();
    /**
     * Filled from the item registry only while empty, so a second init on the same instance reuses
     * the sorted list.
     */
    private List<Identifier> allItems = new ArrayList<>();
    /**
     * Counted in whole grid rows, not pixels; getItemAt and the renderer multiply it by SLOT_SIZE.
     */
    private int scrollOffset = 0;
    private int gridCols;
    /**
     * Pixel width and height of one grid cell; icons are drawn 2 px inside it, leaving a 2 px
     * margin around a 16 px item icon.
     */
    private static final int SLOT_SIZE = 20;

    // Persist values
    private static String lastItemId = "minecraft:diamond";
    private static String lastCount = "1";

    private int gridX;
    private int gridY;
    private int gridW;

    private Container container;

    @Override
    public void init(Container container)
    {
        this.container = container;
        container.rebuildWidgets();

        float sc = Config.getInstance().getUiScale();

        // Scaled layout with lower bounds: at uiScale 0.5, 40*0.5 = 20 is raised to 25 and 24*0.5
        // = 12 is raised to 16.
        this.yStart = Math.max(25, (int)(40.0F * sc));
        this.spacing = Math.max(16, (int)(24.0F * sc));
        int cx = Container.getContentButtonX();
        int bw = Container.getButtonWidth();

        // Build item list
        if (this.allItems.isEmpty())
        {
            this.allItems.addAll(BuiltInRegistries.ITEM.keySet());
            // Sorting by the full identifier string gives the grid a stable alphabetical order,
            // e.g. all minecraft: ids together.
            this.allItems.sort(Comparator.comparing(Identifier::toString));
            this.filteredItems.addAll(this.allItems);
        }

        // Grid layout: right side, under a search field
        this.gridX = cx + Math.max(100, (int)(170.0F * sc));
        // Uses the rest of the container width, minus an 8 px right margin.
        this.gridW = container.width - this.gridX - 8;
        // A 210 px wide grid gives 10 columns; four columns are kept even when gridW is narrower
        // than 80 px.
        this.gridCols = Math.max(4, gridW / SLOT_SIZE);

        // --- Left side: inputs & buttons ---
        this.playerInput = new EditBox(Minecraft.getInstance().font, cx, this.yStart, bw, 20, Component.literal("Target player"));
        this.playerInput.setMaxLength(2048);
        // The value is set before the responder is attached below, so prefilling does not clear
        // globalPlayerName.
        this.playerInput.setValue(Container.globalPlayerName);
        container.addWidget(this.playerInput);

        // Search field above grid
        this.searchInput = new EditBox(Minecraft.getInstance().font, this.gridX, this.yStart, this.gridW, 20, Component.literal("Search items"));
        this.searchInput.setMaxLength(2048);
        // Jumping back to the top after each search keeps scrollOffset from pointing past the end
        // of a shorter result list.
        this.searchInput.setResponder(val -> { filterItems(val); this.scrollOffset = 0; });
        container.addWidget(this.searchInput);

        this.gridY = this.yStart + this.spacing; // grid starts one row below the search field
        this.itemInput = new EditBox(Minecraft.getInstance().font, cx, this.yStart + this.spacing, bw, 20, Component.literal("Item ID"));
        this.itemInput.setMaxLength(2048);
        // Set before the responder is attached, so the prefill neither opens suggestions nor
        // rewrites lastItemId.
        this.itemInput.setValue(lastItemId);
        container.addWidget(this.itemInput);

        // Created after both edit boxes exist, since each manager binds to its box and loads
        // candidates in its constructor.
        this.playerSuggestion = new SuggestionManager(this.playerInput, SuggestionManager.SuggestionType.PLAYER_NAMES);
        this.itemSuggestion = new SuggestionManager(this.itemInput, SuggestionManager.SuggestionType.ITEM_IDS);
        this.suggestionManagers = List.of(this.playerSuggestion, this.itemSuggestion);
        Container.setCurrentSuggestionManagers(this.suggestionManagers);
        // Any edit of the player field drops the shared global name, so a name typed here is not
        // replaced by the prefill on the next init.
        this.playerInput.setResponder(val -> { Container.globalPlayerName = ""; this.playerSuggestion.update(val); });
        // Runs on grid clicks too, because those call setValue on this box, so lastItemId always
        // matches the field.
        this.itemInput.setResponder(val -> { this.itemSuggestion.update(val); lastItemId = val; });

        this.countInput = new EditBox(Minecraft.getInstance().font, cx, this.yStart + this.spacing * 2, bw, 20, Component.literal("Count"));
        this.countInput.setMaxLength(2048);
        this.countInput.setValue(lastCount);
        container.addWidget(this.countInput);
        this.countInput.setResponder(val -> lastCount = val);

        // Buttons start one row below the three input rows.
        int y = this.yStart + this.spacing * 3;
        container.addContentButton(cx, y, bw, 20, Component.literal("Give Item"), btn ->
                sendCommand("give " + target() + " " + this.itemInput.getValue() + " " + this.countInput.getValue()));
        y += this.spacing;
        container.addContentButton(cx, y, bw, 20, Component.literal("Give Stack"), btn ->
        {
            String id = this.itemInput.getValue().trim();
            // Looked up from the trimmed id; an id that fails to parse falls back to 64.
            int stackSize = getItemStackSize(id);
            sendCommand("give " + target() + " " + id + " " + stackSize);
        });
        y += this.spacing;
        container.addContentButton(cx, y, bw, 20, Component.literal("Fill Inventory"), btn ->
        {
            String id = this.itemInput.getValue().trim();
            int stackSize = getItemStackSize(id);
            int emptySlots = getEmptyInventorySlots();
            // Sent as a single give: 10 empty slots of a 64-stack item gives 640, of a 16-stack
            // item 160; a full inventory gives 0 and sends nothing.
            int total = emptySlots * stackSize;
            if (total > 0) { sendCommand("give " + target() + " " + id + " " + total); }
        });
        y += this.spacing;
        container.addContentButton(cx, y, bw, 20, Component.literal("Clear Inventory"), btn ->
                sendCommand("clear " + target()));

        // The extra 8 px sets the navigation buttons apart from the command buttons.
        y += this.spacing + 8;
        container.addContentButton(cx, y, bw, 20, Component.literal("Enchantments >"), btn ->
                container.open(new ContentEnchantment()));
        y += this.spacing;
        container.addContentButton(cx, y, bw, 20, Component.literal("Recipes >"), btn ->
                container.open(new ContentRecipes()));

        // Back button (bottom)
        int by = container.height - 30;
        container.addContentButton(container.width / 2 - 40, by, 80, 20, Component.literal("< Back"), btn ->
                container.open(new ContentMain()));

        // --- Clickable item grid overlay widget (invisible) ---
        int gridBottom = container.height - (int)(60.0F * sc);
        int gridH = gridBottom - this.gridY;
        // Added last over the grid rectangle so it receives clicks and wheel events for the grid
        // area.
        container.addWidget(new ItemGridOverlay(this.gridX, this.gridY, this.gridW, gridH));
    }

    private void filterItems(String query)
    {
        this.filteredItems.clear();
        String q = query.trim().toLowerCase();
        if (q.isEmpty())
        {
            this.filteredItems.addAll(this.allItems);
        }
        else
        {
            for (Identifier id : this.allItems)
            {
                // Matches on the path or the full id, so "dia" and "minecraft:dia" both keep
                // minecraft:diamond.
                if (id.getPath().contains(q) || id.toString().contains(q))
                {
                    this.filteredItems.add(id);
                }
            }
        }
    }

    private int getGridRows()
    {
        // Ceiling division: 25 items in 10 columns need 3 rows; an empty list gives 0.
        return (int) Math.ceil((double) this.filteredItems.size() / this.gridCols);
    }

    private int getMaxScrollOffset(int gridBottom)
    {
        // Counts only fully visible rows: a 200 px high grid shows 10, so 25 rows allow offsets 0
        // to 15.
        int vis = (gridBottom - this.gridY) / SLOT_SIZE;
        return Math.max(0, getGridRows() - vis);
    }

    /** Returns the item at a given mouse position in the grid, or null. */
    private Identifier getItemAt(int mouseX, int mouseY)
    {
        if (mouseX < this.gridX || mouseX >= this.gridX + this.gridW || mouseY < this.gridY)
        {
            return null;
        }
        int gridBottom = container.height - (int)(60.0F * Config.getInstance().getUiScale());
        if (mouseY >= gridBottom)
        {
            return null;
        }

        int relX = mouseX - this.gridX;
        // Shifts by the scrolled rows in pixels: at scrollOffset 2, a point 5 px below gridY gives
        // relY 45, which is row 2.
        int relY = mouseY - this.gridY + this.scrollOffset * SLOT_SIZE;
        int col = relX / SLOT_SIZE;
        int row = relY / SLOT_SIZE;
        // gridW need not be a multiple of SLOT_SIZE: at 215 px there are 10 columns, and the last
        // 15 px would give column 10.
        if (col >= this.gridCols)
        {
            return null;
        }
        int index = row * this.gridCols + col;
        // Also rejects cells past the end of the last, partly filled row.
        if (index >= 0 && index < this.filteredItems.size())
        {
            return this.filteredItems.get(index);
        }
        return null;
    }

    private String target()
    {
        String name = this.playerInput.getValue().trim();
        return name.isEmpty() ? "@p" : name;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
    {
        // Title
        guiGraphics.text(Minecraft.getInstance().font,
                Component.literal("Items - Custom Item"), container.width / 2 - 60, 10, 0xFFFFFFFF, false);

        // Vertically scrollable item grid on a translucent dark background
        int gridBottom = container.height - (int)(60.0F * Config.getInstance().getUiScale());
        guiGraphics.fill(this.gridX, this.gridY, this.gridX + this.gridW, gridBottom, 0x33222222);
        // The extra row lets a partly visible row at the bottom still be considered before the
        // bounds check below.
        int visibleRows = (gridBottom - this.gridY) / SLOT_SIZE + 1;
        int startRow = this.scrollOffset;
        int endRow = Math.min(startRow + visibleRows, getGridRows());

        for (int row = startRow; row < endRow; row++)
        {
            for (int col = 0; col < this.gridCols; col++)
            {
                int index = row * this.gridCols + col;
                if (index >= this.filteredItems.size()) break;
                Identifier id = this.filteredItems.get(index);
                int x = this.gridX + col * SLOT_SIZE;
                int y = this.gridY + (row - this.scrollOffset) * SLOT_SIZE;
                // Only draw if within grid bounds
                if (y >= this.gridY - SLOT_SIZE && y + SLOT_SIZE <= container.height - (int)(60.0F * Config.getInstance().getUiScale()))
                {
                    boolean hovered = mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE;
                    if (hovered)
                    {
                        guiGraphics.fill(x, y, x + SLOT_SIZE, y + SLOT_SIZE, 0x55FFFFFF);
                    }
                    // A lookup or render failure only leaves that slot without an icon; the rest
                    // of the grid still draws.
                    try
                    {
                        Item item = BuiltInRegistries.ITEM.getValue(id);
                        ItemStack stack = new ItemStack(item);
                        guiGraphics.fakeItem(stack, x + 2, y + 2);
                    }
                    catch (Exception e) { /* ignore */ }
                }
            }
        }

        // Scrollbar indicator — translucent white
        int gridH = gridBottom - this.gridY;
        int totalItemH = getGridRows() * SLOT_SIZE;
        if (totalItemH > gridH)
        {
            // Thumb height scales with the visible share: a 200 px grid over 500 px of rows gives
            // 80 px, never less than 16.
            int scrollBarH = Math.max(16, (gridH * gridH) / totalItemH);
            // The floor of 1 prevents a division by zero below; when the content is taller than
            // the grid this equals getMaxScrollOffset.
            int maxScroll = Math.max(1, getGridRows() - gridH / SLOT_SIZE);
            // At scrollOffset 0 the thumb sits at gridY; at the maximum offset it reaches the
            // bottom of the grid.
            int scrollBarY = this.gridY + (gridH - scrollBarH) * this.scrollOffset / maxScroll;
            guiGraphics.fill(this.gridX + this.gridW - 4, scrollBarY,
                    this.gridX + this.gridW - 2, scrollBarY + scrollBarH,
                    0x88FFFFFF);
        }

        // Item name tooltip on hover (only when over the grid)
        Identifier hoveredId = getItemAt(mouseX, mouseY);
        if (hoveredId != null)
        {
            String tooltipText = hoveredId.toString();
            if (Config.getInstance().isInstantGive())
            {
                tooltipText += " [Instant Give]";
            }
            Component comp = Component.literal(tooltipText);
            int tw = Minecraft.getInstance().font.width(comp);
            // Clamped so a long id near the right edge stays inside the container.
            int tx = Math.min(mouseX + 4, container.width - tw - 6);
            int ty = mouseY - 16;
            guiGraphics.fill(tx - 3, ty - 2, tx + tw + 3, ty + 10, 0xCC000000);
            guiGraphics.text(Minecraft.getInstance().font, comp, tx, ty, 0xFFFFFFFF, false);
        }
    }

    @Override
    public void renderOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
    {
        int cx = Container.getContentButtonX();
        int bw = Container.getButtonWidth();
        // These hover rectangles repeat the field positions from init; moving a field there means
        // changing these too.
        Container.drawTooltip(guiGraphics, mouseX, mouseY, cx, this.yStart, bw, 20, container.width,
                "Target player name. Leave empty to target yourself.");
        Container.drawTooltip(guiGraphics, mouseX, mouseY, cx, this.yStart + this.spacing, bw, 20, container.width,
                "The item identifier to give (e.g. minecraft:diamond)");
        Container.drawTooltip(guiGraphics, mouseX, mouseY, cx, this.yStart + this.spacing * 2, bw, 20, container.width,
                "Number of items to give");
        Container.drawTooltip(guiGraphics, mouseX, mouseY, this.gridX, this.yStart, this.gridW, 20, container.width,
                "Search for items to display in the grid");
    }

    private static void sendCommand(String command)
    {
        CommandLogger.sendCommand(command);
    }

    /** Returns the maximum stack size for the given item id. */
    private static int getItemStackSize(String itemId)
    {
        try
        {
            Item item = BuiltInRegistries.ITEM.getValue(Identifier.parse(itemId));
            // Uses the item type's default maximum, not that of any particular stack.
            return item.getDefaultMaxStackSize();
        }
        catch (Exception e)
        {
            // Fallback when Identifier.parse rejects the typed text.
            return 64;
        }
    }

    /** Counts empty slots among the first 36 inventory slots (hotbar and main inventory). */
    private static int getEmptyInventorySlots()
    {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null)
        {
            return 0;
        }
        int empty = 0;
        // Slots 0 to 35 are the hotbar and main inventory; armor and offhand are not counted.
        for (int i = 0; i < 36; i++)
        {
            if (player.getInventory().getItem(i).isEmpty())
            {
                empty++;
            }
        }
        return empty;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers, Container container)
    {
        int gridBottom = container.height - (int)(60.0F * Config.getInstance().getUiScale());

        // Scroll item grid
        if (keyCode == GLFW.GLFW_KEY_UP && this.scrollOffset > 0)
        {
            this.scrollOffset--;
            return true;
        }
        // At the bottom, Down falls through as well.
        if (keyCode == GLFW.GLFW_KEY_DOWN)
        {
            int maxScroll = getMaxScrollOffset(gridBottom);
            if (this.scrollOffset < maxScroll)
            {
                this.scrollOffset++;
                return true;
            }
        }

        // Delegate remaining keys (Tab) to the suggestion managers
        return SuggestionManager.handleKeyPressed(keyCode, this.suggestionManagers);
    }

    @Override
    public void tick(Container container)
    {
        // Lets each manager drop its ghost text once its field loses focus.
        for (SuggestionManager mgr : this.suggestionManagers)
        {
            mgr.tick();
        }
    }

    @Override
    public String getTitle()
    {
        return "Custom Item";
    }

    @Override
    public AbstractWidget getInitialFocus()
    {
        // Search field gets focus first, so typing on open filters the grid at once.
        return this.searchInput;
    }

    /** Invisible widget that handles item grid clicks and scrolling; drawing happens in extractRenderState. */
    private class ItemGridOverlay extends AbstractWidget
    {
        ItemGridOverlay(int x, int y, int w, int h)
        {
            super(x, y, w, h, Component.empty());
        }

        @Override
        public void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick)
        {
            // Invisible — content rendered in parent extractRenderState
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick)
        {
            // Event coordinates are doubles; rounding maps them onto the integer grid used by
            // getItemAt.
            int mx = (int) Math.round(event.x());
            int my = (int) Math.round(event.y());
            Identifier id = ContentCustomItem.this.getItemAt(mx, my);
            // Only the left button picks or gives an item.
            if (id != null && event.button() == GLFW.GLFW_MOUSE_BUTTON_LEFT)
            {
                // Through the itemInput responder this also refreshes item suggestions and
                // lastItemId.
                ContentCustomItem.this.itemInput.setValue(id.toString());
                if (Config.getInstance().isInstantGive())
                {
                    // Check shift-click for full stack size, otherwise give 1
                    long window = GLFW.glfwGetCurrentContext();
                    boolean shift = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                            || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
                    // Shift-click gives a full stack, e.g. 64 for most items and 16 for ender
                    // pearls; a plain click gives 1.
                    int amount = shift ? getItemStackSize(id.toString()) : 1;
                    sendCommand("give " + target() + " " + id.toString() + " " + amount);
                }
                // A left click on an item is consumed even without instant give, since it still
                // fills the item field.
                return true;
            }
            return false;
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput)
        {
        }

        @Override
        public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY)
        {
            // Uses the GUI-scaled window height, which this code takes as standing in for
            // container.height.
            int gridBottom = Minecraft.getInstance().getWindow().getGuiScaledHeight() - (int)(60.0F * Config.getInstance().getUiScale());
            // A positive scrollY (wheel up) moves toward earlier rows; at either end the event is
            // left unconsumed.
            if (scrollY > 0)
            {
                if (ContentCustomItem.this.scrollOffset > 0)
                {
                    ContentCustomItem.this.scrollOffset--;
                    return true;
                }
            }
            else if (scrollY < 0)
            {
                int maxScroll = getMaxScrollOffset(gridBottom);
                if (ContentCustomItem.this.scrollOffset < maxScroll)
                {
                    ContentCustomItem.this.scrollOffset++;
                    return true;
                }
            }
            return false;
        }
    }
}
