/*
 * Builds a centred panel of ten buttons in two rows: the first row switches the nearest player's
 * game mode or opens settings, and the second sets the world time. Each command button sends
 * through CommandLogger and then closes the screen. init works out the panel geometry from the
 * container size, adds the buttons and records each button's position and label.
 * extractRenderState draws the translucent rounded background, and renderOverlay draws the title
 * and tooltips, each recomputing the same geometry. keyPressed gives letter shortcuts for the four
 * game modes.
 */
package belbenia.admincommandtool.gui;

import belbenia.admincommandtool.config.Config;
import belbenia.admincommandtool.data.CommandLogger;
import belbenia.admincommandtool.keybind.KeyHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Mini Mode content: gamemode and time quick panel.
 */
public class ContentMiniMode implements IContent
{
	private static final int COLS = 5;
	private static final int ROWS = 2;
	/**
	 * With COLS and GAP the button grid is 5*36 + 4*2 = 188 px wide and 2*20 + 1*2 = 42 px tall.
	 */
	private static final int BTN_W = 36;
	private static final int BTN_H = 20;
	private static final int GAP = 2;
	/**
	 * Side padding, so the panel is 188 + 2*6 = 200 px wide.
	 */
	private static final int PAD = 6;
	private static final int R = 3;
	/**
	 * Leaves room above the grid for the two title lines drawn at panelY+5 and panelY+17; the
	 * panel height is 28 + 42 + 4 = 74.
	 */
	private static final int TITLE_H = 28;
	private static final int BOTTOM_H = 4;

	/**
	 * Glyph labels, matched by index to TIPS1/TIPS2 and to the commands chosen in init.
	 */
	private static final String[] ROW1 = {"\u2605", "\u2665", "\u25C6", "\u25CE", "\u2699"};
	private static final String[] ROW2 = {"\u2600", "\u2727", "\u2606", "\u263E", "\u25CF"};

	private static final String[] TIPS1 = {"Creative (C)", "Survival (S)", "Adventure (A)", "Spectator (X)", "Settings"};
	private static final String[] TIPS2 = {"Sunrise", "Day", "Sunset", "Night", "Midnight"};

	// Tooltip anchor positions and labels, one per button
	private int[] tipX = new int[10];
	private int[] tipY = new int[10];
	/**
	 * Indices 0–4 hold the first row and 5–9 the second; init fills them, and renderOverlay reads
	 * all ten, so init must have run first.
	 */
	private final String[] tipLabels = new String[10];

	@Override
	public void init(Container container)
	{
		container.rebuildWidgets();

		int totalW = COLS * BTN_W + (COLS - 1) * GAP;
		int totalH = ROWS * BTN_H + (ROWS - 1) * GAP;
		int panelW = totalW + PAD * 2;
		int panelH = TITLE_H + totalH + BOTTOM_H;
		// Centres the panel, e.g. width 400 gives panelX = (400 - 200) / 2 = 100 and the first
		// button at x = 106.
		int panelX = (container.width - panelW) / 2;
		int panelY = (container.height - panelH) / 2;
		int startX = panelX + PAD;
		int startY = panelY + TITLE_H;

		int col = Config.getInstance().getSeparatorColor();

		int y = startY;
		int x = startX;
		// Only the first four columns send game-mode commands; the fifth is added after the loop
		// because it opens settings instead.
		for(int i = 0; i < 4; i++)
		{
			// A fresh final per iteration so each button's lambda keeps its own command.
			final String cmd = switch(i) {
				case 0 -> "gamemode creative @p";
				case 1 -> "gamemode survival @p";
				case 2 -> "gamemode adventure @p";
				default -> "gamemode spectator @p";
			};
			tipX[i] = x;
			tipY[i] = y;
			tipLabels[i] = TIPS1[i];
			container.addContentButton(x, y, BTN_W, BTN_H,
					Component.literal(ROW1[i]).withStyle(st -> st.withColor(col)),
					btn -> {
						CommandLogger.sendCommand(cmd);
						Minecraft.getInstance().gui.setScreen(null);
					});
			// Each column steps 36 + 2 = 38 px to the right.
			x += BTN_W + GAP;
		}
		tipX[4] = x;
		tipY[4] = y;
		tipLabels[4] = TIPS1[4];
		container.addContentButton(x, y, BTN_W, BTN_H,
				Component.literal(ROW1[4]).withStyle(st -> st.withColor(col)),
				btn -> container.open(new ContentSettings()));
		// The second row starts 22 px below the first.
		y += BTN_H + GAP;

		x = startX;
		// Paired by index with the TIPS2 labels and the ROW2 glyphs.
		String[] timeCmds = {"time set 23000", "time set 1000", "time set 12000", "time set 13000", "time set 18000"};
		for(int i = 0; i < COLS; i++)
		{
			final String cmd = timeCmds[i];
			tipX[5 + i] = x;
			tipY[5 + i] = y;
			tipLabels[5 + i] = TIPS2[i];
			container.addContentButton(x, y, BTN_W, BTN_H,
					Component.literal(ROW2[i]).withStyle(st -> st.withColor(col)),
					btn -> {
						CommandLogger.sendCommand(cmd);
						Minecraft.getInstance().gui.setScreen(null);
					});
			x += BTN_W + GAP;
		}
	}

	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		// Same arithmetic as init; if one copy changes, all three must, or the drawn panel will
		// not line up with the buttons.
		int totalW = COLS * BTN_W + (COLS - 1) * GAP;
		int totalH = ROWS * BTN_H + (ROWS - 1) * GAP;
		int panelW = totalW + PAD * 2;
		int panelH = TITLE_H + totalH + BOTTOM_H;
		int panelX = (container.width - panelW) / 2;
		int panelY = (container.height - panelH) / 2;

		// Panel background with rounded corners
		guiGraphics.fill(panelX + 3, panelY, panelX + panelW - 3, panelY + panelH, 0x88000000);
		// Together the two rectangles cover everything except a 3x3 square at each corner, which
		// fillCorners then shapes.
		guiGraphics.fill(panelX, panelY + 3, panelX + panelW, panelY + panelH - 3, 0x88000000);
		fillCorners(guiGraphics, panelX, panelY, panelW, panelH, 0x88000000);

		// Top and bottom border
		guiGraphics.fill(panelX + 3, panelY, panelX + panelW - 3, panelY + 1, 0x44FFFFFF);
		guiGraphics.fill(panelX + 3, panelY + panelH - 1, panelX + panelW - 3, panelY + panelH, 0x44FFFFFF);
		// Only top and bottom edges get a border line; the sides stay unbordered.
		fillBorderCorners(guiGraphics, panelX, panelY, panelW, panelH, 0x44FFFFFF);
	}

	@Override
	public void renderOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		int totalW = COLS * BTN_W + (COLS - 1) * GAP;
		int totalH = ROWS * BTN_H + (ROWS - 1) * GAP;
		int panelW = totalW + PAD * 2;
		int panelH = TITLE_H + totalH + BOTTOM_H;
		int panelX = (container.width - panelW) / 2;
		int panelY = (container.height - panelH) / 2;

		// Title text
		String top1 = "Admin Command Tool";
		String top2 = "Mini Mode";
		int top1W = Minecraft.getInstance().font.width(top1);
		int top2W = Minecraft.getInstance().font.width(top2);
		// Each line is centred inside the panel: x = panelX + (panelW - textWidth) / 2.
		guiGraphics.text(Minecraft.getInstance().font, top1, panelX + (panelW - top1W) / 2, panelY + 5, 0xFFFFFFFF, false);
		guiGraphics.text(Minecraft.getInstance().font, top2, panelX + (panelW - top2W) / 2, panelY + 17, 0xFFFFFFFF, false);

		// All ten recorded button rectangles are passed every frame.
		for(int i = 0; i < 10; i++)
		{
			Container.drawTooltip(guiGraphics, mouseX, mouseY, tipX[i], tipY[i], BTN_W, BTN_H, container.width, tipLabels[i]);
		}
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers, Container container)
	{
		// The same four commands as the first-row buttons; any other key gives null and the method
		// returns false.
		String cmd = switch(keyCode)
		{
			case GLFW.GLFW_KEY_C -> "gamemode creative @p";
			case GLFW.GLFW_KEY_S -> "gamemode survival @p";
			case GLFW.GLFW_KEY_A -> "gamemode adventure @p";
			case GLFW.GLFW_KEY_X -> "gamemode spectator @p";
			default -> null;
		};
		if (cmd != null)
		{
			CommandLogger.sendCommand(cmd);
			Minecraft.getInstance().gui.setScreen(null);
			// Only when the pressed letter is also the configured mini-mode key is it reported to
			// KeyHandler as consumed.
			if (keyCode == Config.getInstance().getMiniModeKey())
				KeyHandler.markKeyConsumed(keyCode);
			return true;
		}
		return false;
	}

	@Override
	public void tick(Container container)
	{
	}

	@Override
	public String getTitle()
	{
		return "Mini Mode";
	}

	/**
	 * Rounds each corner as a 1-, 2-, 3-pixel staircase inside its 3x3 square, e.g. top-left fills
	 * x+2 on the first row, x+1..x+2 on the second and x..x+2 on the third.
	 */
	private static void fillCorners(GuiGraphicsExtractor g, int x, int y, int w, int h, int color)
	{
		g.fill(x + 2, y, x + 3, y + 1, color);
		g.fill(x + 1, y + 1, x + 3, y + 2, color);
		g.fill(x, y + 2, x + 3, y + 3, color);
		g.fill(x + w - 3, y, x + w - 2, y + 1, color);
		g.fill(x + w - 3, y + 1, x + w - 1, y + 2, color);
		g.fill(x + w - 3, y + 2, x + w, y + 3, color);
		g.fill(x, y + h - 3, x + 3, y + h - 2, color);
		g.fill(x + 1, y + h - 2, x + 3, y + h - 1, color);
		g.fill(x + 2, y + h - 1, x + 3, y + h, color);
		g.fill(x + w - 3, y + h - 3, x + w, y + h - 2, color);
		g.fill(x + w - 3, y + h - 2, x + w - 1, y + h - 1, color);
		g.fill(x + w - 3, y + h - 1, x + w - 2, y + h, color);
	}

	/**
	 * Adds the one pixel at each end of the top and bottom border lines, which stop 3 px from the
	 * panel edges, so each line meets the rounded corner.
	 */
	private static void fillBorderCorners(GuiGraphicsExtractor g, int x, int y, int w, int h, int color)
	{
		g.fill(x + 2, y, x + 3, y + 1, color);
		g.fill(x + w - 3, y, x + w - 2, y + 1, color);
		g.fill(x + 2, y + h - 1, x + 3, y + h, color);
		g.fill(x + w - 3, y + h - 1, x + w - 2, y + h, color);
	}
}
