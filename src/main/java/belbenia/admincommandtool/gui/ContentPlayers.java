/*
 * Lists online player names from the client's command suggestion provider, eight per page. Each
 * player gets a name button that sets Container.globalPlayerName and returns to ContentMain, plus
 * buttons that send teleport, op, deop, kick and ban commands through CommandLogger. init builds
 * every widget, and Prev/Next change the page field and call init again. renderOverlay rebuilds
 * the same row layout from yStart, spacing and sc, which init saves, to show a tooltip for the
 * hovered button, so the layout arithmetic in both methods must stay identical.
 */
package belbenia.admincommandtool.gui;

import belbenia.admincommandtool.config.Config;
import belbenia.admincommandtool.data.CommandLogger;

import java.util.Collection;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ClientSuggestionProvider;
import net.minecraft.network.chat.Component;

public class ContentPlayers implements IContent
{
	/**
	 * Set in init and reused by renderOverlay to find each row's y.
	 */
	private int yStart;
	private int spacing;
	/**
	 * Zero-based; init does not reset it, so it survives the rebuilds triggered by Prev/Next.
	 */
	private int page = 0;
	private float sc;

	private List<String> players;
	private static final int PLAYERS_PER_PAGE = 8;

	@Override
	public void init(Container container)
	{
		container.rebuildWidgets();

		sc = Config.getInstance().getUiScale();
		// At scale 1.0 this gives yStart 40 and spacing 26; at 0.5 the raw values 20 and 13 are
		// clamped up to 25 and 20.
		yStart = Math.max(25, (int)(40.0f * sc));
		spacing = Math.max(20, (int)(26.0f * sc));
		int cx = Container.getContentButtonX();

		// The list is reloaded on every init, so paging reflects joins and leaves; if it shrinks
		// so that start passes its size, end falls below start and no rows are added.
		this.players = loadPlayerNames();

		int start = page * PLAYERS_PER_PAGE;
		int end = Math.min(start + PLAYERS_PER_PAGE, this.players.size());

		int y = yStart;
		// The header is a button with a no-op action, so clicking it does nothing.
		container.addContentButton(cx, y, container.width - cx - 10, 20,
				Component.literal("PLAYER QUICK ACTIONS").withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), btn -> {});
		// The extra 4 px must match the yStart + spacing + 4 used in renderOverlay.
		y += spacing + 4;

		if(this.players.isEmpty())
		{
			container.addContentButton(cx, y, container.width - cx - 10, 20,
					Component.literal("No players found"), btn -> {});
			y += spacing;
		}
		else
		{
			// Player rows: name button (target selection) + action buttons
			// [PlayerName btn] [TP To] [TP Here] [OP] [Deop] [Kick] [Ban]
			for(int i = start; i < end; i++)
			{
				final String name = this.players.get(i);
				final int rowY = y;

				// A "[x]" marks the player currently chosen as the global target.
				boolean isGlobal = Container.globalPlayerName.equals(name);
				String label = isGlobal ? "[x] " + name : "[ ] " + name;
				int nameW = Math.max(80, (int)(120.0f * sc));
				container.addContentButton(cx, rowY, nameW, 20, Component.literal(label), btn -> {
					Container.globalPlayerName = name;
					container.open(new ContentMain());
				});

				// These widths and the 4/2 px gaps are repeated in renderOverlay's hit tests.
				int bx = cx + nameW + 4;
				int tpToW = Math.max(40, (int)(52.0f * sc));
				container.addContentButton(bx, rowY, tpToW, 20,
						Component.literal("TP To"), btn ->
					sendCommand("tp @p " + name));
				bx += tpToW + 2;

				int tpHereW = Math.max(50, (int)(62.0f * sc));
				container.addContentButton(bx, rowY, tpHereW, 20,
						Component.literal("TP Here"), btn ->
					sendCommand("tp " + name + " @p"));
				bx += tpHereW + 2;

				int opW = Math.max(22, (int)(30.0f * sc));
				container.addContentButton(bx, rowY, opW, 20,
						Component.literal("OP"), btn ->
					sendCommand("op " + name));
				bx += opW + 2;

				int deopW = Math.max(28, (int)(36.0f * sc));
				container.addContentButton(bx, rowY, deopW, 20,
						Component.literal("Deop"), btn ->
					sendCommand("deop " + name));
				bx += deopW + 2;

				int kickW = Math.max(30, (int)(40.0f * sc));
				container.addContentButton(bx, rowY, kickW, 20,
						Component.literal("Kick"), btn ->
					sendCommand("kick " + name));
				bx += kickW + 2;

				int banW = Math.max(30, (int)(40.0f * sc));
				container.addContentButton(bx, rowY, banW, 20,
						Component.literal("Ban"), btn ->
					sendCommand("ban " + name));

				y += spacing;
			}
		}

		// Pagination
		int totalPages = (this.players.size() + PLAYERS_PER_PAGE - 1) / PLAYERS_PER_PAGE;
		// The navigation row sits at a fixed 10 spacings below yStart whatever the row count, e.g.
		// at scale 1.0 it is at y = 300, below eight rows that end at 70 + 8*26 = 278.
		int navY = yStart + 10 * spacing;
		// totalPages rounds up, e.g. 17 players give (17 + 7) / 8 = 3 pages and 0 players give 0,
		// so buttons only appear with 9 or more players.
		if(totalPages > 1)
		{
			if(page > 0)
			{
				container.addContentButton(cx, navY, 60, 20,
						Component.literal("< Prev"), btn ->
					{
						page--;
						// Re-running init rebuilds the widgets for the new page and reloads the
						// player list.
						init(container);
					});
			}
			if(page < totalPages - 1)
			{
				container.addContentButton(cx + 65, navY, 60, 20,
						Component.literal("Next >"), btn ->
					{
						page++;
						init(container);
					});
			}

		}

		// The Back button is anchored 28 px above the bottom edge whatever the scale.
		int by = container.height - 28;
		container.addContentButton(container.width / 2 - 50, by, 100, 20,
				Component.literal("< Back"), btn -> container.open(new ContentMain()));
	}

	private List<String> loadPlayerNames()
	{
		ClientPacketListener connection = Minecraft.getInstance().getConnection();
		// Outside a connection the list is empty and init shows "No players found".
		if(connection == null) return List.of();

		ClientSuggestionProvider provider = connection.getSuggestionsProvider();
		if(provider == null) return List.of();

		Collection<String> online = provider.getOnlinePlayerNames();
		// List.copyOf makes an immutable snapshot, so the page rows stay stable until the next
		// init; it rejects null elements.
		return List.copyOf(online);
	}

	private static void sendCommand(String cmd)
	{
		CommandLogger.sendCommand(cmd);
	}

	@Override
	public void tick(Container container)
	{
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		// The title is placed 50 px left of centre rather than centred by its measured width.
		guiGraphics.text(Minecraft.getInstance().font, Component.literal("Player Management"),
				container.width / 2 - 50, 10, 0xFFFFFFFF, false);
	}

	@Override
	public void renderOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		// Skips work before init has loaded players or when the list is empty.
		if(this.players == null || this.players.isEmpty()) return;
		int cx = Container.getContentButtonX();
		// Must equal the y at which init placed the first player row.
		int y = yStart + spacing + 4;
		int start = page * PLAYERS_PER_PAGE;
		int end = Math.min(start + PLAYERS_PER_PAGE, this.players.size());

		for(int i = start; i < end; i++)
		{
			int rowY = y;
			int nameW = Math.max(80, (int)(120.0f * sc));
			int bx = cx + nameW + 4;
			int tpToW = Math.max(40, (int)(52.0f * sc));
			int tpHereW = Math.max(50, (int)(62.0f * sc));
			int opW = Math.max(22, (int)(30.0f * sc));
			int deopW = Math.max(28, (int)(36.0f * sc));
			int kickW = Math.max(30, (int)(40.0f * sc));
			int banW = Math.max(30, (int)(40.0f * sc));

			// Name button tooltip
			if(mouseX >= cx && mouseX < cx + nameW && mouseY >= rowY && mouseY < rowY + 20)
			{
				Container.drawTooltip(guiGraphics, mouseX, mouseY, cx, rowY, nameW, 20, container.width,
						"Click to set as global target");
			}
			// TP To
			if(mouseX >= bx && mouseX < bx + tpToW && mouseY >= rowY && mouseY < rowY + 20)
			{
				Container.drawTooltip(guiGraphics, mouseX, mouseY, bx, rowY, tpToW, 20, container.width,
						"Teleport yourself to this player");
			}
			bx += tpToW + 2;
			// TP Here
			if(mouseX >= bx && mouseX < bx + tpHereW && mouseY >= rowY && mouseY < rowY + 20)
			{
				Container.drawTooltip(guiGraphics, mouseX, mouseY, bx, rowY, tpHereW, 20, container.width,
						"Teleport this player to you");
			}
			bx += tpHereW + 2;
			// OP
			if(mouseX >= bx && mouseX < bx + opW && mouseY >= rowY && mouseY < rowY + 20)
			{
				Container.drawTooltip(guiGraphics, mouseX, mouseY, bx, rowY, opW, 20, container.width,
						"Grant operator status");
			}
			bx += opW + 2;
			// Deop
			if(mouseX >= bx && mouseX < bx + deopW && mouseY >= rowY && mouseY < rowY + 20)
			{
				Container.drawTooltip(guiGraphics, mouseX, mouseY, bx, rowY, deopW, 20, container.width,
						"Remove operator status");
			}
			bx += deopW + 2;
			// Kick
			if(mouseX >= bx && mouseX < bx + kickW && mouseY >= rowY && mouseY < rowY + 20)
			{
				Container.drawTooltip(guiGraphics, mouseX, mouseY, bx, rowY, kickW, 20, container.width,
						"Kick this player from the server");
			}
			bx += kickW + 2;
			// Ban
			if(mouseX >= bx && mouseX < bx + banW && mouseY >= rowY && mouseY < rowY + 20)
			{
				Container.drawTooltip(guiGraphics, mouseX, mouseY, bx, rowY, banW, 20, container.width,
						"Ban this player from the server");
			}

			y += spacing;
		}
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers, Container container) { return false; }

	@Override
	public String getTitle()
	{
		return "Player Management";
	}
}
