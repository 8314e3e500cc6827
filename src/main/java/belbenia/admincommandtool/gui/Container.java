/*
 * Hosts one content page at a time and draws the command-log sidebar on top of it. init starts
 * with ContentMain. open swaps the page: it clears the old widgets, lets the new page add its own
 * and focuses the page's initial widget. Sidebar visibility and scroll are static, so they outlast
 * the screen. The geometry of the LOG button, close box, Clear button and rows is computed
 * separately in rendering, clicking, scrolling and key handling, so all of these must change
 * together. Keys go first to the sidebar, then to the page, then to suggestions on Tab, then to
 * the G close shortcut.
 */
package belbenia.admincommandtool.gui;

import belbenia.admincommandtool.config.Config;
import belbenia.admincommandtool.data.CommandLogger;
import belbenia.admincommandtool.keybind.KeyHandler;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.lwjgl.glfw.GLFW;

/**
 * Container is the main Screen class that manages all UI content.
 */
public class Container extends Screen {
    private IContent content;
    /**
     * Filled by the current page through setCurrentSuggestionManagers and emptied on every open,
     * so Tab never reaches an earlier page's managers.
     */
    private static List<SuggestionManager> currentSuggestionManagers = List.of();
    
    private static boolean showCommandLog = false;
    /**
     * Counts rows scrolled back from the newest entries; 0 shows the latest entries at the bottom
     * of the list.
     */
    private static int logScroll = 0;

    // Ignores focus requests for listeners that are not children of this screen.
    @Override
    public void setFocused(GuiEventListener guiEventListener) {
        if (guiEventListener != null && !this.children().contains(guiEventListener)) {
            return;
        }
        super.setFocused(guiEventListener);
    }

    public Container() {
        super(Component.literal("Admin Command Tool"));
    }

    @Override
    protected void init() {
        this.content = new ContentMain();
        if (this.content != null) {
            this.content.init(this);
        }
    }

    /**
     * Focus is set only after the new page has added its widgets, because setFocused ignores any
     * listener that is not yet a child.
     */
    public void open(IContent content) {
        this.content = content;
        // Reset before init, so a page that registers managers during init keeps them.
        currentSuggestionManagers = List.of();
        
        // Rebuild the widget tree to clear old components
        this.rebuildWidgets();
        
        this.content.init(this);
        var initialFocus = this.content.getInitialFocus();
        if (initialFocus != null) {
            this.setFocused(initialFocus);
            // The box's own focus flag is set as well as the screen's focused element.
            if (initialFocus instanceof EditBox editBox) {
                editBox.setFocused(true);
            }
        }
    }

    public static void setCurrentSuggestionManagers(List<SuggestionManager> managers) {
        currentSuggestionManagers = managers;
    }

    @Override
    public void rebuildWidgets() {
        // Only clears, because widgets are added by the page's init through open rather than by
        // the screen's usual rebuild.
        this.clearWidgets();
    }

    // rebuildWidgets only clears here, so a resize builds the current content again.
    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        this.open(this.content);
    }

    /**
     * Gives pages access to addRenderableWidget, so the widget is both drawn and receives input.
     */
    public <T extends AbstractWidget> T addWidget(T widget) {
        return super.addRenderableWidget(widget);
    }

    public Button addContentButton(int x, int y, int w, int h, Component message, Button.OnPress onPress) {
        return this.addRenderableWidget(
            Button.builder(message, onPress)
                .bounds(x, y, w, h)
                .build()
        );
    }

    public IContent getContent() {
        return this.content;
    }

    public static String globalPlayerName = "";

    public static boolean isShowCommandLog() {
        return showCommandLog;
    }

    public static int getLogScroll() {
        return logScroll;
    }

    public static void setLogScroll(int s) {
        logScroll = s;
    }

    public static void toggleCommandLog() {
        showCommandLog = !showCommandLog;
    }

    /**
     * These sizes scale with the UI scale, truncate and have a floor. At a scale of 0.5 this gives
     * max(120, 100) = 120; at 1.5 the button width is 216.
     */
    public static int getCategoryButtonX() {
        float s = Config.getInstance().getUiScale();
        return Math.max(120, (int)(200 * s));
    }

    public static int getContentButtonX() {
        float s = Config.getInstance().getUiScale();
        return Math.max(8, (int)(24 * s));
    }

    public static int getButtonWidth() {
        float s = Config.getInstance().getUiScale();
        return Math.max(80, (int)(144 * s));
    }

    public static int getButtonHeight() {
        float s = Config.getInstance().getUiScale();
        return Math.max(16, (int)(20 * s));
    }

    /**
     * Draws a tooltip with the given text while the mouse is over the given rectangle.
     */
    public static void drawTooltip(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY,
                                    int x, int y, int w, int h, int screenWidth, String text) {
        // The hit test is half-open. The text starts 4 px right of the cursor and 16 px above it,
        // and its x is clamped so the box's right edge stays 3 px inside the screen.
        if (mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h) {
            Component comp = Component.literal(text);
            int tw = Minecraft.getInstance().font.width(comp);
            int tx = Math.min(mouseX + 4, screenWidth - tw - 6);
            int ty = mouseY - 16;
            guiGraphics.fill(tx - 3, ty - 2, tx + tw + 3, ty + 10, 0xCC000000);
            guiGraphics.text(Minecraft.getInstance().font, comp, tx, ty, 0xFFFFFFFF, false);
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick) {
        // Draws in this order: the page's background, then the widgets, then the page's overlay,
        // then the LOG button and sidebar, so the last two sit above everything else.
        if (this.content != null) {
            this.content.extractRenderState(guiGraphics, mouseX, mouseY, partialTick, this);
        }
        super.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
        if (this.content != null) {
            this.content.renderOverlay(guiGraphics, mouseX, mouseY, partialTick, this);
        }
        float sc = Config.getInstance().getUiScale();
        // Render the LOG button
        int btnW = Math.max(28, (int)(36 * sc));
        int btnH = 14;
        int btnX = this.width - btnW - 4;
        int btnY = 4;
        String logLabel = showCommandLog ? "CLOSE" : "LOG";
        boolean hoverLogBtn = mouseX >= btnX && mouseX < btnX + btnW && mouseY >= btnY && mouseY < btnY + btnH;
        guiGraphics.fill(btnX, btnY, btnX + btnW, btnY + btnH, hoverLogBtn ? 0xFF888888 : 0xFF555555);
        guiGraphics.text(Minecraft.getInstance().font, logLabel, btnX + (btnW - Minecraft.getInstance().font.width(logLabel)) / 2, btnY + 3, -1, false);

        if (showCommandLog) {
            int logW = Math.max(160, (int)(200 * sc));
            int logX = this.width - logW;
            int pad = 6;
            
            // Draw dark background panel
            guiGraphics.fill(logX, 0, this.width, this.height, 0xEE0B0B0B);
            guiGraphics.fill(logX, 0, logX + 1, this.height, 0x44FFFFFF);
            
            // Close button
            int xSize = Math.max(10, (int)(14 * sc));
            int xX = this.width - xSize - 4;
            int xY = 4;
            boolean hoverX = mouseX >= xX && mouseX < xX + xSize && mouseY >= xY && mouseY < xY + xSize;
            guiGraphics.fill(xX, xY, xX + xSize, xY + xSize, hoverX ? 0xAAFF3333 : 0xAA555555);
            guiGraphics.text(Minecraft.getInstance().font, "X", xX + (xSize - Minecraft.getInstance().font.width("X")) / 2, xY + 2, -1, false);

            // "COMMAND LOG" header
            int y = 4 + btnH + 6;
            guiGraphics.text(Minecraft.getInstance().font, 
                Component.literal("COMMAND LOG").withStyle(style -> style.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), 
                logX + pad, y, -1, false);
            
            // Clear button
            int clrW = Math.max(30, (int)(38 * sc));
            int clrH = 12;
            int clrX = this.width - clrW - pad;
            int clrY = y - 1;
            boolean hoverClr = mouseX >= clrX && mouseX < clrX + clrW && mouseY >= clrY && mouseY < clrY + clrH;
            guiGraphics.fill(clrX, clrY, clrX + clrW, clrY + clrH, hoverClr ? 0xAAFF3333 : 0xAA772222);
            guiGraphics.text(Minecraft.getInstance().font, "Clear", clrX + (clrW - Minecraft.getInstance().font.width("Clear")) / 2, clrY + 2, -1, false);

            // Command list
            y += 18;
            List<String> logs = CommandLogger.getLog();
            // Rows are 12 px tall and the list stops 10 px above the bottom. With a height of 240,
            // (240 - 42 - 10) / 12 = 15 rows fit; 100 entries at scroll 0 show indices 85 to 99,
            // and at scroll 5 they show 80 to 94.
            int maxVis = (this.height - y - 10) / 12;
            int startIdx = Math.max(0, logs.size() - maxVis - logScroll);
            int endIdx = Math.min(logs.size(), startIdx + maxVis);
            
            for (int i = startIdx; i < endIdx; i++) {
                String cmd = logs.get(i);
                int rowY = y + (i - startIdx) * 12;
                boolean hoverRow = mouseX >= logX + pad && mouseX < this.width - pad && mouseY >= rowY && mouseY < rowY + 11;
                int textCol = hoverRow ? 0xFFFFFF55 : 0xFFCCCCCC;
                
                // Long commands are cut to the panel's inner width; the tooltip shows the full
                // text.
                String displayCmd = Minecraft.getInstance().font.plainSubstrByWidth(cmd, logW - pad * 2);
                guiGraphics.text(Minecraft.getInstance().font, displayCmd, logX + pad, rowY, textCol, false);

                if (hoverRow) {
                    drawTooltip(guiGraphics, mouseX, mouseY, logX + pad, rowY, logW - pad * 2, 11, this.width, "Click to copy: " + cmd);
                }
            }
            
            // Scroll track
            if (logs.size() > maxVis) {
                // The thumb's height matches the visible share of the screen height, with a 15 px
                // minimum. At scroll 0 it sits at the bottom of the track and at maxScroll at the
                // top. maxScroll is positive inside this branch, so the division is defined.
                int barH = Math.max(15, this.height * maxVis / logs.size());
                int maxScroll = logs.size() - maxVis;
                int barY = y + (this.height - y - barH - 10) * (maxScroll - logScroll) / maxScroll;
                guiGraphics.fill(this.width - 3, barY, this.width - 1, barY + barH, 0x88FFFFFF);
            }
            
            // Footer count
            guiGraphics.text(Minecraft.getInstance().font, logs.size() + " commands", logX + pad, this.height - 12, 0xFF888888, false);
        }
    }

    @Override
    public boolean keyPressed(KeyEvent keyEvent) {
        int keyCode = keyEvent.key();
        // F12 is checked before anything else, so it toggles the sidebar even while a text box has
        // focus.
        if (keyCode == GLFW.GLFW_KEY_F12) { 
            toggleCommandLog();
            return true;
        }
        
        // Down moves toward newer entries and Up toward older ones, each clamped. Every other key,
        // Escape included, is consumed while the sidebar is open.
        if (showCommandLog) {
            if (keyCode == GLFW.GLFW_KEY_DOWN) {
                logScroll = Math.max(0, logScroll - 1);
                return true;
            }
            if (keyCode == GLFW.GLFW_KEY_UP) {
                int maxVis = (this.height - (4 + 14 + 6 + 18) - 10) / 12;
                int maxScroll = Math.max(0, CommandLogger.getLog().size() - maxVis);
                logScroll = Math.min(maxScroll, logScroll + 1);
                return true;
            }
            return true; // Capture keys while sidebar is open
        }

        // The page gets the key first. On Tab, suggestion managers are tried in list order and the
        // first that handles the key wins; otherwise the screen's default Tab focus moves.
        if (this.content != null && this.content.keyPressed(keyCode, keyEvent.scancode(), keyEvent.modifiers(), this)) {
            return true;
        }
        
        if (keyCode == GLFW.GLFW_KEY_TAB) {
            if (!currentSuggestionManagers.isEmpty()) {
                for (SuggestionManager mgr : currentSuggestionManagers) {
                    if (mgr.handleKeyPressed(keyCode)) return true;
                }
            }
            return super.keyPressed(keyEvent);
        }
        // The open key reaches this screen instead of its key mapping, so it closes the tool here
        // unless a text box has focus; a pending click is drained so the next tick does not reopen.
        if (keyCode == GLFW.GLFW_KEY_G && !(this.getFocused() instanceof EditBox)) {
            KeyHandler.consumeOpenGui();
            this.onClose();
            return true;
        }
        return super.keyPressed(keyEvent);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        // Rounded to whole pixels to match the integer geometry used when drawing.
        int mouseX = (int) Math.round(event.x());
        int mouseY = (int) Math.round(event.y());
        float sc = Config.getInstance().getUiScale();
        
        // LOG button
        int btnW = Math.max(28, (int)(36 * sc));
        int btnH = 14;
        int btnX = this.width - btnW - 4;
        int btnY = 4;
        // Checked before the sidebar, so where the sidebar's close box overlaps this button the
        // click is handled here; either way the sidebar closes.
        if (mouseX >= btnX && mouseX < btnX + btnW && mouseY >= btnY && mouseY < btnY + btnH) {
            showCommandLog = !showCommandLog;
            Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
            return true;
        }

        if (showCommandLog) {
            int logW = Math.max(160, (int)(200 * sc));
            int logX = this.width - logW;
            // Any click inside the panel is consumed at the end of this block, so it never reaches
            // widgets drawn underneath.
            if (mouseX >= logX) {
                int pad = 6;
                int xSize = Math.max(10, (int)(14 * sc));
                int xX = this.width - xSize - 4;
                int xY = 4;
                if (mouseX >= xX && mouseX < xX + xSize && mouseY >= xY && mouseY < xY + xSize) {
                    showCommandLog = false;
                    Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                    return true;
                }
                
                int headerY = 4 + btnH + 6;
                int clrW = Math.max(30, (int)(38 * sc));
                int clrH = 12;
                int clrX = this.width - clrW - pad;
                int clrY = headerY - 1;
                if (mouseX >= clrX && mouseX < clrX + clrW && mouseY >= clrY && mouseY < clrY + clrH) {
                    // Clearing also resets scroll to 0, so the list starts again from the newest
                    // entries.
                    CommandLogger.clearLog();
                    logScroll = 0;
                    Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                    return true;
                }

                int y = headerY + 18;
                List<String> logs = CommandLogger.getLog();
                int maxVis = (this.height - y - 10) / 12;
                int startIdx = Math.max(0, logs.size() - maxVis - logScroll);
                int endIdx = Math.min(logs.size(), startIdx + maxVis);
                for (int i = startIdx; i < endIdx; i++) {
                    int rowY = y + (i - startIdx) * 12;
                    // Uses the same row geometry as drawing. The full logged text, slash included,
                    // is copied, and a confirmation goes to chat when a player exists.
                    if (mouseX >= logX + pad && mouseX < this.width - pad && mouseY >= rowY && mouseY < rowY + 11) {
                        String cmd = logs.get(i);
                        Minecraft.getInstance().keyboardHandler.setClipboard(cmd);
                        if (Minecraft.getInstance().player != null) {
                            Minecraft.getInstance().player.sendSystemMessage(Component.literal("Copied to clipboard: " + cmd).withStyle(style -> style.withColor(0xFF55FF55)));
                        }
                        Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                        return true;
                    }
                }
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Positive scrollY moves toward older entries, clamped to 0..maxScroll. The cast
        // truncates, so wheel deltas smaller than 1 move nothing.
        if (showCommandLog && mouseX >= this.width - (int) Math.max(160, 200 * Config.getInstance().getUiScale())) {
            List<String> logs = CommandLogger.getLog();
            int btnH = 14;
            int y = 4 + btnH + 6 + 18;
            int maxVis = (this.height - y - 10) / 12;
            int maxScroll = Math.max(0, logs.size() - maxVis);
            logScroll = Math.max(0, Math.min(maxScroll, logScroll + (int)scrollY));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public void tick() {
        // The spawn and repeat queues run from KeyHandler's end-of-tick listener, which also fires
        // while this screen is open, so they are not run here a second time.
        if (this.content != null) {
            // The page ticks with the screen. Afterwards, the spawn page copies its state to
            // static fields so it outlasts the screen.
            this.content.tick(this);
        }
        if (this.content instanceof ContentEntitySpawn) {
            ((ContentEntitySpawn)this.content).saveToStatic();
        }
    }

    @Override
    public void removed() {
        super.removed();
        // Saves the spawn page's state again on close, in case no tick ran after its last change.
        if (this.content instanceof ContentEntitySpawn) {
            ((ContentEntitySpawn)this.content).saveToStatic();
        }
        ContentEntitySpawn.clearQueueIfExceeds1000();
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the tool is open, even in singleplayer.
        return false;
    }
}
