/*
 * Builds the Teleport page of the admin tool: four columns of inputs and buttons that turn into
 * teleport, spawn, locate and bookmark commands, all sent through CommandLogger. init lays out
 * every widget from the UI scale and wires the button callbacks. Results the client can only learn
 * from chat (locate replies and remote player positions) are handled by the static
 * handleChatMessage, which reads static pending flags that a button click sets just before it
 * sends its command. Static last* fields keep input text and the last coordinate result across
 * re-inits of the page. Bookmarks are loaded from BookmarkManager and paged five at a time through
 * fixed slot buttons.
 */
package belbenia.admincommandtool.gui;

import belbenia.admincommandtool.config.Config;
import belbenia.admincommandtool.data.Bookmark;
import belbenia.admincommandtool.data.BookmarkManager;
import belbenia.admincommandtool.data.CommandLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.CommonComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class ContentTeleport implements IContent
{
	private static final double REF_W = 960.0;

	private int yStart;
	/**
	 * Vertical distance between rows; every widget in a column is placed at yStart plus a multiple
	 * of this.
	 */
	private int spacing;		
	// 4-column layout
	private int col1X;
	/**
	 * Columns run left to right in the order col1, col3, col2, col4, so col3X is the middle column
	 * and col2X sits to its right.
	 */
	private int col2X;
	private int col3X;
	private int col4X;
	// Column width — same as standard button width
	private int bw;

	private EditBox tpCoordInput;
	private EditBox playerName;
	private EditBox spawnCoordInput;
	private EditBox biomeInput;
	private EditBox structureInput;
	private EditBox coordDisplay;
	private EditBox bookmarkInput;

	// Bookmarks, shown 5 per page
	private List<Bookmark> bookmarks = new ArrayList<>();
	private int bookmarkPage = 0;
	private static final int BOOKMARKS_PER_PAGE = 5;

	// Bookmark buttons — each slot has a TP button + delete button
	private Button[] tpSlotButtons = new Button[BOOKMARKS_PER_PAGE];
	private Button[] delSlotButtons = new Button[BOOKMARKS_PER_PAGE];
	private Button prevPageBtn;
	private Button nextPageBtn;

	private SuggestionManager playerSuggestion;
	private SuggestionManager biomeSuggestion;
	private SuggestionManager structureSuggestion;
	/**
	 * Starts empty so tick and keyPressed do nothing if they run before init has created the
	 * managers.
	 */
	private List<SuggestionManager> suggestionManagers = List.of();

	// Player pos query
	private static String pendingPlayerName;
	/**
	 * Static so handleChatMessage, which has no instance, can write the chat reply into the box
	 * that asked for it; cleared after one reply.
	 */
	private static EditBox pendingCoordDisplay;

	// Locate+TP state
	private static boolean pendingLocateTp = false;
	/**
	 * Format template with three %s slots for x, y and z, filled from the coordinates in the next
	 * locate reply.
	 */
	private static String pendingLocateCommand = "";

	private static String lastTpCoords = "~ ~ ~";
	private static String lastBiome = "plains";
	private static String lastStructure = "village";
	/**
	 * Placeholder dashes shown until a location query has succeeded.
	 */
	private static String lastCoordDisplay = "\u2014  \u2014  \u2014";

	@Override
	public void init(Container container)
	{
		container.rebuildWidgets();

		float sc = Config.getInstance().getUiScale();
		// Scaled values have a floor: at scale 1.0 yStart is 30 and spacing 22; at 0.5 they would
		// be 15 and 11 but are clamped to 20 and 16.
		this.yStart = Math.max(20, (int)(30 * sc));
		this.spacing = Math.max(16, (int)(22 * sc));

		this.bw = Container.getButtonWidth();

		// Columns laid out left to right with a scaled gap
		int hGap = 8 + (int)(22 * sc);
		int col1W = 174; // tpCoordInput(130) + TP(40)
		this.col1X = Math.max(8, (int)(24 * sc));
		this.col3X = col1X + col1W + hGap;
		this.col2X = col3X + bw + hGap;
		this.col4X = col2X + bw + hGap;

		int y = yStart;

		// === LEFT COLUMN: Quick TP ===
		this.tpCoordInput = new EditBox(Minecraft.getInstance().font, col1X, y, 130, 18, Component.literal("Coords (x y z)"));
		this.tpCoordInput.setMaxLength(2048);
		this.tpCoordInput.setValue(lastTpCoords);
		container.addWidget(this.tpCoordInput);
		// Keeps the typed text in the static field so reopening the page restores it.
		this.tpCoordInput.setResponder(val -> lastTpCoords = val);
		container.addContentButton(col1X + 134, y, 40, 18, Component.literal("TP"), btn ->
		{
			// Missing or empty parts fall back to "~": "10 64" gives "tp @p 10 64 ~", and an empty
			// box gives "tp @p ~ ~ ~".
			String[] parts = this.tpCoordInput.getValue().trim().split("\\s+");
			String x = parts.length > 0 && !parts[0].isEmpty() ? parts[0] : "~";
			String y2 = parts.length > 1 && !parts[1].isEmpty() ? parts[1] : "~";
			String z = parts.length > 2 && !parts[2].isEmpty() ? parts[2] : "~";
			sendCommand("tp @p " + x + " " + y2 + " " + z);
		});
		y += spacing;
		y += spacing; // leave an empty row as a gap

		// Player Spawns (col1, starting below TP coord input)
		this.spawnCoordInput = new EditBox(Minecraft.getInstance().font, col1X, y, 130, 18, Component.literal("Coords (x y z)"));
		this.spawnCoordInput.setMaxLength(2048);
		container.addWidget(this.spawnCoordInput);
		y += spacing;
		container.addContentButton(col1X, y, bw, 20, Component.literal("Set Player Spawn"), btn ->
		{
			String val = this.spawnCoordInput.getValue().trim();
			// An empty box sends spawnpoint with no coordinates; otherwise missing parts default
			// to "~" as in the TP button.
			if(val.isEmpty())
			{
				sendCommand("spawnpoint @p");
			}
			else
			{
				String[] parts = val.split("\\s+");
				String x = parts.length > 0 ? parts[0] : "~";
				String y2 = parts.length > 1 ? parts[1] : "~";
				String z = parts.length > 2 ? parts[2] : "~";
				sendCommand("spawnpoint @p " + x + " " + y2 + " " + z);
			}
		});
		y += spacing;
		container.addContentButton(col1X, y, bw, 20, Component.literal("Set World Spawn"), btn -> sendCommand("setworldspawn"));

		// === MIDDLE COLUMN: Player TP + Coord Fetch ===
		y = yStart;
		this.playerName = new EditBox(Minecraft.getInstance().font, col3X, y, bw, 18, Component.literal("Player name"));
		this.playerName.setMaxLength(2048);
		this.playerName.setValue(Container.globalPlayerName);
		container.addWidget(this.playerName);

		container.addContentButton(col3X, y + spacing, bw, 20, Component.literal("TP to Player"), btn ->
		{
			String name = this.playerName.getValue().trim();
			if(!name.isEmpty()) sendCommand("tp @p " + name);
		});

		container.addContentButton(col3X, y + spacing * 2, bw, 20, Component.literal("TP Player to Me"), btn ->
		{
			String name = this.playerName.getValue().trim();
			if(!name.isEmpty()) sendCommand("tp " + name + " @p");
		});

		container.addContentButton(col3X, y + spacing * 3, bw, 20, Component.literal("Get Player Location"), btn ->
		{
			String name = this.playerName.getValue().trim();
			if(name.isEmpty()) name = "@p";

			// Three paths: "@p" reads the local player directly, a singleplayer game looks the
			// name up on the integrated server, and otherwise a data get command is sent and the
			// reply is parsed later by handleChatMessage.
			if(name.equals("@p"))
			{
				LocalPlayer p = Minecraft.getInstance().player;
				if(p != null)
				{
					Vec3 pos = p.position();
					String result = String.format("%.1f", pos.x) + "  " + String.format("%.1f", pos.y) + "  " + String.format("%.1f", pos.z);
					this.coordDisplay.setValue(result);
					lastCoordDisplay = result;
				}
				else
				{
					this.coordDisplay.setValue("Player not found");
				}
				return;
			}

			IntegratedServer server = Minecraft.getInstance().getSingleplayerServer();
			if(server != null)
			{
				ServerPlayer sp = server.getPlayerList().getPlayerByName(name);
				if(sp != null)
				{
					Vec3 pos = sp.position();
					String result = String.format("%.1f", pos.x) + "  " + String.format("%.1f", pos.y) + "  " + String.format("%.1f", pos.z);
					this.coordDisplay.setValue(result);
					lastCoordDisplay = result;
				}
				else
				{
					this.coordDisplay.setValue("Player not found");
				}
			}
			else
			{
				// No local server: ask via command and parse the chat reply
				pendingPlayerName = name;
				pendingCoordDisplay = this.coordDisplay;
				sendCommand("data get entity " + name + " Pos");
			}
		});

		this.coordDisplay = new EditBox(Minecraft.getInstance().font, col3X, y + spacing * 4, bw, 18, Component.literal("Coordinates"));
		this.coordDisplay.setMaxLength(2048);
		this.coordDisplay.setValue(lastCoordDisplay);
		container.addWidget(this.coordDisplay);

		// === RIGHT 1 COLUMN: Biome & Structure ===
		y = yStart;
		this.biomeInput = new EditBox(Minecraft.getInstance().font, col2X, y, bw, 18, Component.literal("Biome ID"));
		this.biomeInput.setMaxLength(2048);
		this.biomeInput.setValue(lastBiome);
		container.addWidget(this.biomeInput);
		// Two half-width buttons share one row with a 4 pixel gap: halfW + 4 + halfW equals bw.
		int halfW = bw / 2 - 2;
		container.addContentButton(col2X, y + spacing, halfW, 20, Component.literal("Locate Biome"), btn ->
		{
			String biome = this.biomeInput.getValue().trim();
			if(!biome.isEmpty())
			{
				// Ids without a namespace get "minecraft:", so "desert" becomes "minecraft:desert"
				// while "mymod:x" is sent as is.
				String fullBiome = biome.contains(":") ? biome : "minecraft:" + biome;
				sendCommand("locate biome " + fullBiome);
			}
		});
		container.addContentButton(col2X + halfW + 4, y + spacing, halfW, 20, Component.literal("TP Biome"), btn ->
		{
			String biome = this.biomeInput.getValue().trim();
			if(!biome.isEmpty())
			{
				String fullBiome = biome.contains(":") ? biome : "minecraft:" + biome;
				// The flag is set before sending so that the locate reply arriving in chat
				// triggers the follow-up teleport.
				pendingLocateTp = true;
				pendingLocateCommand = "tp @p %s %s %s";
				sendCommand("locate biome " + fullBiome);
			}
		});

		this.structureInput = new EditBox(Minecraft.getInstance().font, col2X, y + spacing * 2, bw, 18, Component.literal("Structure ID"));
		this.structureInput.setMaxLength(2048);
		this.structureInput.setValue(lastStructure);
		container.addWidget(this.structureInput);
		container.addContentButton(col2X, y + spacing * 3, halfW, 20, Component.literal("Locate Structure"), btn ->
		{
			String structure = this.structureInput.getValue().trim();
			if(!structure.isEmpty())
			{
				String fullStruct = structure.contains(":") ? structure : "minecraft:" + structure;
				sendCommand("locate structure " + fullStruct);
			}
		});
		container.addContentButton(col2X + halfW + 4, y + spacing * 3, halfW, 20, Component.literal("TP Structure"), btn ->
		{
			String structure = this.structureInput.getValue().trim();
			if(!structure.isEmpty())
			{
				String fullStruct = structure.contains(":") ? structure : "minecraft:" + structure;
				pendingLocateTp = true;
				pendingLocateCommand = "tp @p %s %s %s";
				sendCommand("locate structure " + fullStruct);
			}
		});

		// === RIGHT 2 COLUMN: Bookmarks (5 per page) ===
		y = yStart;
		// The box is 60 pixels narrower than the column so the 58 pixel Save button fits after a 2
		// pixel gap.
		this.bookmarkInput = new EditBox(Minecraft.getInstance().font, col4X, y, bw - 60, 18, Component.literal("Bookmark title"));
		this.bookmarkInput.setMaxLength(2048);
		container.addWidget(this.bookmarkInput);
		container.addContentButton(col4X + bw - 58, y, 58, 18, Component.literal("Save"), btn ->
		{
			String title = this.bookmarkInput.getValue().trim();
			if(!title.isEmpty())
			{
				LocalPlayer p = Minecraft.getInstance().player;
				if(p != null)
				{
					Vec3 pos = p.position();
					String dim = p.level().dimension().toString();
					// Reduce "ResourceKey[registry / id]" to just the id
					if(dim.startsWith("ResourceKey["))
					{
						// Keeps the text after the last "/ " and drops the closing bracket:
						// "ResourceKey[r / minecraft:overworld]" becomes "minecraft:overworld".
						dim = dim.substring(dim.lastIndexOf('/') + 2, dim.length() - 1);
					}
					BookmarkManager.saveBookmark(new Bookmark(title, pos.x, pos.y, pos.z, dim));
					// Reloads from BookmarkManager after saving so the list and slot labels match
					// what is stored.
					this.bookmarks = BookmarkManager.loadBookmarks();
					this.updateBookmarkButtons();
				}
			}
		});

		// Load initial bookmarks
		this.bookmarks = BookmarkManager.loadBookmarks();

		// 5 TP buttons + paired delete buttons + prev/next
		y += spacing;
		int slotY = y;
		int delW = 20;
		for(int i = 0; i < BOOKMARKS_PER_PAGE; i++)
		{
			final int idx = i;
			// Each slot row holds a TP button of width bw - 22 and a 20 pixel delete button at the
			// right edge; rows are 22 pixels apart.
			this.tpSlotButtons[i] = container.addContentButton(col4X, slotY, bw - delW - 2, 20, Component.literal("---"), btn ->
			{
				// Slot idx maps to a list position through the current page: slot 2 on page 1 is
				// bookmark 7.
				int realIndex = this.bookmarkPage * BOOKMARKS_PER_PAGE + idx;
				if(realIndex < this.bookmarks.size())
				{
					Bookmark bm = this.bookmarks.get(realIndex);
					// execute in lets the teleport reach a bookmark in another dimension;
					// Locale.ROOT keeps a dot as the decimal separator in the command.
					sendCommand("execute in " + bm.getDimension() + " run tp @p " + String.format(Locale.ROOT, "%.1f", bm.getX()) + " " + String.format(Locale.ROOT, "%.1f", bm.getY()) + " " + String.format(Locale.ROOT, "%.1f", bm.getZ()));
				}
			});
			// Paired delete button — right next to TP
			this.delSlotButtons[i] = container.addContentButton(col4X + bw - delW, slotY, delW, 20, Component.literal("X"), delBtn ->
			{
				int realIndex = this.bookmarkPage * BOOKMARKS_PER_PAGE + idx;
				if(realIndex < this.bookmarks.size())
				{
					BookmarkManager.deleteBookmark(this.bookmarks.get(realIndex).getTitle());
					this.bookmarks = BookmarkManager.loadBookmarks();
					// Steps back a page when the deletion emptied the current one: with 6
					// bookmarks on page 1, deleting the sixth leaves 5, and 1 * 5 >= 5 moves to
					// page 0.
					if(this.bookmarkPage > 0 && this.bookmarkPage * BOOKMARKS_PER_PAGE >= this.bookmarks.size())
					{
						this.bookmarkPage--;
					}
					this.updateBookmarkButtons();
				}
			});
			slotY += 22;
		}

		// Prev/Next (always visible, toggle active state)
		this.prevPageBtn = container.addContentButton(col4X, slotY + 2, bw / 2 - 2, 20, Component.literal("< Prev"), pBtn ->
		{
			if(this.bookmarkPage > 0)
			{
				this.bookmarkPage--;
				this.updateBookmarkButtons();
			}
		});
		this.nextPageBtn = container.addContentButton(col4X + bw / 2 + 2, slotY + 2, bw / 2 - 2, 20, Component.literal("Next >"), nBtn ->
		{
			// Advances only when the next page has at least one bookmark: with 10 bookmarks, page
			// 1 cannot advance because 2 * 5 is not below 10.
			if((this.bookmarkPage + 1) * BOOKMARKS_PER_PAGE < this.bookmarks.size())
			{
				this.bookmarkPage++;
				this.updateBookmarkButtons();
			}
		});
		// Must run after the slot and page buttons are created, since it sets their labels and
		// active state.
		this.updateBookmarkButtons();

		// Back at absolute bottom
		int by = container.height - 30;
		// Placed 30 pixels above the bottom edge, centred, independent of the column layout.
		container.addContentButton(container.width / 2 - 50, by, 100, 20, CommonComponents.GUI_BACK, btn -> container.open(new ContentMain()));

		// Initialize suggestion managers
		this.playerSuggestion = new SuggestionManager(this.playerName, SuggestionManager.SuggestionType.PLAYER_NAMES);
		this.biomeSuggestion = new SuggestionManager(this.biomeInput, SuggestionManager.SuggestionType.BIOME_IDS);
		this.structureSuggestion = new SuggestionManager(this.structureInput, SuggestionManager.SuggestionType.STRUCTURE_IDS);
		this.suggestionManagers = List.of(this.playerSuggestion, this.biomeSuggestion, this.structureSuggestion);
		Container.setCurrentSuggestionManagers(this.suggestionManagers);

		// Typing a player name clears the shared name and refreshes suggestions
		this.playerName.setResponder(val -> {
			Container.globalPlayerName = "";
			this.playerSuggestion.update(val);
		});
		this.biomeInput.setResponder(val -> { this.biomeSuggestion.update(val); lastBiome = val; });
		this.structureInput.setResponder(val -> { this.structureSuggestion.update(val); lastStructure = val; });
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		// Title is drawn at a fixed y of 10, offset left of centre.
		guiGraphics.text(Minecraft.getInstance().font, Component.literal("Teleport"), container.width / 2 - 30, 10, -1, false);
	}

	@Override
	public void renderOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		// Left column
		Container.drawTooltip(guiGraphics, mouseX, mouseY, col1X, yStart, 130, 18, container.width,
			"Teleport coordinates (x y z). Use ~ for current position.");
		// Hover regions repeat the positions computed in init, so any layout change there must be
		// mirrored here.
		Container.drawTooltip(guiGraphics, mouseX, mouseY, col1X, yStart + spacing * 2, bw, 20, container.width,
			"Set the player's personal spawn point (empty = current position)");
		Container.drawTooltip(guiGraphics, mouseX, mouseY, col1X, yStart + spacing * 3, bw, 20, container.width,
			"Sets the targeted player's personal spawn point");
		Container.drawTooltip(guiGraphics, mouseX, mouseY, col1X, yStart + spacing * 4, bw, 20, container.width,
			"Sets the world spawn point to your current position");
		// Middle column
		Container.drawTooltip(guiGraphics, mouseX, mouseY, col3X, yStart, bw, 18, container.width,
			"Name of the player to teleport to or from");
		Container.drawTooltip(guiGraphics, mouseX, mouseY, col3X, yStart + spacing * 4, bw, 18, container.width,
			"Coordinates of the target player (click Get Player Location to fill)");
		// Right 1 column
		Container.drawTooltip(guiGraphics, mouseX, mouseY, col2X, yStart, bw, 18, container.width,
			"Biome identifier to locate (e.g. plains, desert)");
		Container.drawTooltip(guiGraphics, mouseX, mouseY, col2X, yStart + spacing * 2, bw, 18, container.width,
			"Structure identifier to locate (e.g. village, ancient_city)");
		// Right 2 column
		Container.drawTooltip(guiGraphics, mouseX, mouseY, col4X, yStart, bw - 60, 18, container.width,
			"Enter a name for the current location");
		Container.drawTooltip(guiGraphics, mouseX, mouseY, col4X + bw - 58, yStart, 58, 18, container.width,
			"Save your current position as a bookmark");
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers, Container container)
	{
		// Key presses go only to the suggestion managers; the result tells the caller whether one
		// of them used the key.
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
		return "Teleport";
	}

	/**
	 * Matches three signed decimals in square brackets, each with an optional d suffix. "[12.5d,
	 * 64.0d, -3.0d]" gives 12.5, 64.0 and -3.0. The middle one may be "~", as in a structure's
	 * locate reply. Only the first match in a line is used.
	 */
	private static final Pattern POS_PATTERN = Pattern.compile("\\[(-?[\\d.]+)d?,\\s*(-?[\\d.]+|~)d?,\\s*(-?[\\d.]+)d?\\]");

	public static void handleChatMessage(String messageText)
	{
		// Locate TP: extract x y z from locate result
		if(pendingLocateTp)
		{
			// Only a line mentioning the distance counts as a locate result; any other line still
			// ends the pending state below.
			if(messageText.contains("blocks away"))
			{
				Matcher m = POS_PATTERN.matcher(messageText);
				if(m.find())
				{
					String cmd = String.format(pendingLocateCommand, m.group(1), m.group(2), m.group(3));
					sendCommand(cmd);
				}
			}
			pendingLocateTp = false;
			pendingLocateCommand = "";
			return;
		}

		// Coordinates query
		if(pendingPlayerName == null || pendingCoordDisplay == null) return;

		String name = pendingPlayerName;
		EditBox display = pendingCoordDisplay;
		// Cleared before parsing so each query is answered by exactly one message, whether it
		// parses or not.
		pendingPlayerName = null;
		pendingCoordDisplay = null;

		if(messageText.contains("No entity was found") || messageText.contains("not found"))
		{
			display.setValue("Player not found");
			return;
		}

		Matcher m = POS_PATTERN.matcher(messageText);
		// A locate reply's "~" height is no position, so it fails like any other line.
		if(m.find() && !m.group(2).equals("~"))
		{
			double x = Double.parseDouble(m.group(1));
			double y = Double.parseDouble(m.group(2));
			double z = Double.parseDouble(m.group(3));
			// Formatted like the local lookup so both paths show the same "x  y  z" style with one
			// decimal.
			String result = String.format("%.1f", x) + "  " + String.format("%.1f", y) + "  " + String.format("%.1f", z);
			display.setValue(result);
			lastCoordDisplay = result;
		}
		else
		{
			display.setValue("Failed to parse");
		}
	}

	private void updateBookmarkButtons()
	{
		// Example: page 1 with 7 bookmarks starts at 5, fills slots 0 and 1, leaves slots 2 to 4
		// as inactive "---", and disables Next because 2 * 5 is not below 7.
		int pageStart = this.bookmarkPage * BOOKMARKS_PER_PAGE;

		for(int i = 0; i < BOOKMARKS_PER_PAGE; i++)
		{
			int realIndex = pageStart + i;
			boolean hasBookmark = realIndex < this.bookmarks.size();
			Bookmark bm = hasBookmark ? this.bookmarks.get(realIndex) : null;
			String label = hasBookmark ? bm.getTitle() : "---";
			this.tpSlotButtons[i].setMessage(Component.literal(label));
			this.tpSlotButtons[i].active = hasBookmark;
			this.delSlotButtons[i].active = hasBookmark;
		}

		this.prevPageBtn.active = this.bookmarkPage > 0;
		this.nextPageBtn.active = (this.bookmarkPage + 1) * BOOKMARKS_PER_PAGE < this.bookmarks.size();
	}

	/**
	 * Every command from this page goes through CommandLogger.
	 */
	private static void sendCommand(String command)
	{
		CommandLogger.sendCommand(command);
	}
}
