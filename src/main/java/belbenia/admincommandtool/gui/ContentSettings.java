/*
 * Builds the Settings page of the container as two columns of widgets: separator colour, UI scale,
 * instant give, mini mode and reset on the left, and per-section hotkeys on the right. Every value
 * shown is read from the Config singleton at build time, and every click writes Config, saves it
 * and calls rebuild, so the page is always recreated from the saved state. Key capture is a small
 * state machine: capturingSection or capturingMiniMode marks a waiting button, and keyPressed
 * routes the next key to whichever one is set. renderOverlay repeats rebuild's position arithmetic
 * to place tooltips, so the two must change together.
 */
package belbenia.admincommandtool.gui;

import belbenia.admincommandtool.config.Config;
import belbenia.admincommandtool.keybind.KeyHandler;

import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class ContentSettings implements IContent
{
    /**
     * Kept as fields so the Set lambdas read the text in the box when clicked, not the text it had
     * when it was built.
     */
    private EditBox colorInput;
    private EditBox scaleInput;
    /**
     * Layout metrics are stored by rebuild and read back by renderOverlay; until init has run they
     * are zero and the tooltips would be misplaced.
     */
    private int yStart;
    private int spacing;
    private int col2XOff;
    /**
     * Index into SECTION_IDS of the row waiting for a key, or -1 when no section row is capturing.
     */
    private int capturingSection = -1;
    /**
     * Capture targets are kept exclusive: starting mini mode capture clears capturingSection, and
     * starting a section capture clears this flag.
     */
    private boolean capturingMiniMode = false;

    /**
     * SECTION_IDS and SECTION_NAMES are parallel arrays of 11 entries each, and index i in one
     * must describe the same section as index i in the other.
     */
    private static final String[] SECTION_IDS = {"items", "enchantments", "teleport", "effects", "execute", "entity_spawn", "gamerules", "stats", "recipes", "custom_commands", "settings"};
    private static final String[] SECTION_NAMES = {"Items", "Enchantments", "Teleport", "Effects", "Execute", "Entity Spawn", "Gamerules", "Stats", "Recipes", "Custom Commands", "Settings"};

    @Override
    public void init(Container container)
    {
        this.rebuild(container);
    }

    /**
     * Recreates the whole page from Config, including both edit boxes, so any text typed but not
     * confirmed with Set is replaced by the saved value. container.rebuildWidgets() runs before
     * any widget is added here.
     */
    private void rebuild(Container container)
    {
        container.rebuildWidgets();

        float sc = Config.getInstance().getUiScale();
        // Metrics scale with the UI scale but have floors, so small scales stay usable: at 1.0
        // they are 45, 22 and 170; at 0.2 the products 9, 4 and 34 give way to the floors 20, 16
        // and 100.
        this.yStart = Math.max(20, (int)(45 * sc));
        this.spacing = Math.max(16, (int)(22 * sc));
        this.col2XOff = Math.max(100, (int)(170 * sc));
        int cx = Container.getContentButtonX();
        int bw = Container.getButtonWidth();
        int col2X = cx + this.col2XOff;

        // === Left column: Appearance and Settings ===
        int y = this.yStart;
        // Section headers are buttons with empty actions, used only as labels; their colour
        // follows the separator colour, so they change after a colour rebuild.
        container.addContentButton(cx, y, bw, 20, Component.literal("HEADER COLOR").withStyle(style -> style.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), button ->
        {
        });
        y += this.spacing;
        int btnW = 36;
        // The edit box fills the column minus the 36-pixel Set button and a 4-pixel gap; with bw
        // 150 it is 110 wide, which is the bw - 40 tooltip width used in renderOverlay.
        int inputW = bw - btnW - 4;
        this.colorInput = new EditBox(Minecraft.getInstance().font, cx, y, inputW, 20, Component.literal("Hex color"));
        this.colorInput.setMaxLength(2048);
        this.colorInput.setValue(Config.getInstance().getSeparatorColorString());
        container.addWidget(this.colorInput);
        container.addContentButton(cx + inputW + 4, y, btnW, 20, Component.literal("Set"), button ->
        {
            String val = this.colorInput.getValue().trim();
            // Only the trimmed length is checked here; input of any other length leaves Config
            // unchanged and gives no feedback.
            if(val.length() == 6)
            {
                Config.getInstance().setSeparatorColorString(val);
                Config.getInstance().save();
                this.rebuild(container);
            }
        });
        y += this.spacing;
        // Three buttons share the width with two 4-pixel gaps: with bw 150, thirdW is 47 and
        // buttons start at cx, cx+51 and cx+102, the last ending at cx+149.
        int thirdW = (bw - 8) / 3;
        container.addContentButton(cx, y, thirdW, 20, Component.literal("Aqua").withStyle(s -> s.withColor(0xFF00AA90)), button ->
        {
            Config.getInstance().setSeparatorColorString("00AA90");
            Config.getInstance().save();
            this.rebuild(container);
        });
        container.addContentButton(cx + thirdW + 4, y, thirdW, 20, Component.literal("Gold").withStyle(s -> s.withColor(0xFFFFAA00)), button ->
        {
            Config.getInstance().setSeparatorColorString("FFAA00");
            Config.getInstance().save();
            this.rebuild(container);
        });
        container.addContentButton(cx + (thirdW + 4) * 2, y, thirdW, 20, Component.literal("Green").withStyle(s -> s.withColor(0xFF55FF55)), button ->
        {
            Config.getInstance().setSeparatorColorString("55FF55");
            Config.getInstance().save();
            this.rebuild(container);
        });
        y += this.spacing;
        container.addContentButton(cx, y, thirdW, 20, Component.literal("Red").withStyle(s -> s.withColor(0xFFFF5555)), button ->
        {
            Config.getInstance().setSeparatorColorString("FF5555");
            Config.getInstance().save();
            this.rebuild(container);
        });
        container.addContentButton(cx + thirdW + 4, y, thirdW, 20, Component.literal("Purple").withStyle(s -> s.withColor(0xFFAA00AA)), button ->
        {
            Config.getInstance().setSeparatorColorString("AA00AA");
            Config.getInstance().save();
            this.rebuild(container);
        });
        container.addContentButton(cx + (thirdW + 4) * 2, y, thirdW, 20, Component.literal("Gray").withStyle(s -> s.withColor(0xFFAAAAAA)), button ->
        {
            Config.getInstance().setSeparatorColorString("AAAAAA");
            Config.getInstance().save();
            this.rebuild(container);
        });

        // The gap before each new header is a quarter larger than normal spacing and truncated to
        // int; renderOverlay repeats the same truncation.
        y += (int)(this.spacing * 1.25f);
        container.addContentButton(cx, y, bw, 20, Component.literal("UI SCALE").withStyle(style -> style.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), button ->
        {
        });
        y += this.spacing;
        this.scaleInput = new EditBox(Minecraft.getInstance().font, cx, y, inputW, 20, Component.literal("UI Scale"));
        this.scaleInput.setMaxLength(2048);
        // formatScale trims trailing zeros, so a scale of 1.0 shows as "1" and 1.5 as "1.5".
        this.scaleInput.setValue(formatScale(Config.getInstance().getUiScale()));
        container.addWidget(this.scaleInput);
        container.addContentButton(cx + inputW + 4, y, btnW, 20, Component.literal("Set"), button ->
        {
            try
            {
                // Text that does not parse as a float is caught below and leaves the scale
                // unchanged.
                float val = Float.parseFloat(this.scaleInput.getValue().trim());
                Config.getInstance().setUiScale(val);
                Config.getInstance().save();
                this.rebuild(container);
            } catch (NumberFormatException e)
            {
                // Ignore invalid input
            }
        });
        y += this.spacing;
        // Four presets share the width with three 4-pixel gaps: with bw 150, quarterW is 34 and
        // the buttons start 38 pixels apart.
        int quarterW = (bw - 12) / 4;
        container.addContentButton(cx, y, quarterW, 20, Component.literal("0.8x"), button ->
        {
            Config.getInstance().setUiScale(0.8f);
            Config.getInstance().save();
            this.rebuild(container);
        });
        container.addContentButton(cx + quarterW + 4, y, quarterW, 20, Component.literal("1.0x"), button ->
        {
            Config.getInstance().setUiScale(1.0f);
            Config.getInstance().save();
            this.rebuild(container);
        });
        container.addContentButton(cx + (quarterW + 4) * 2, y, quarterW, 20, Component.literal("1.2x"), button ->
        {
            Config.getInstance().setUiScale(1.2f);
            Config.getInstance().save();
            this.rebuild(container);
        });
        container.addContentButton(cx + (quarterW + 4) * 3, y, quarterW, 20, Component.literal("1.5x"), button ->
        {
            Config.getInstance().setUiScale(1.5f);
            Config.getInstance().save();
            this.rebuild(container);
        });

        y += (int)(this.spacing * 1.25f);
        container.addContentButton(cx, y, bw, 20, Component.literal("DANGER ZONE").withStyle(style -> style.withColor(0xFFFF5555).withBold(true)), button ->
        {
        });
        y += this.spacing;
        // The state is read once per build for the label and colour; the click handler reads
        // Config again, and the rebuild afterwards refreshes the label.
        boolean igOn = Config.getInstance().isInstantGive();
        container.addContentButton(cx, y, bw, 20, Component.literal("Instant Give: " + (igOn ? "ON" : "OFF")).withStyle(style -> style.withColor(igOn ? 0xFF55FF55 : 0xFFFF5555)), button ->
        {
            Config.getInstance().setInstantGive(!Config.getInstance().isInstantGive());
            Config.getInstance().save();
            this.rebuild(container);
        });

        // Mini Mode toggle + Mini Mode hotkey
        y += this.spacing;
        boolean mmOn = Config.getInstance().isMiniModeEnabled();
        // The key button uses the same scaled width as the section key buttons, and the toggle
        // button gives up that width plus a 4-pixel gap.
        int mmKeyBtnW = Math.max(30, (int)(36 * sc));
        container.addContentButton(cx, y, bw - mmKeyBtnW - 4, 20, Component.literal("Mini Mode: " + (mmOn ? "ON" : "OFF")).withStyle(style -> style.withColor(mmOn ? 0xFF55FF55 : 0xFFFF5555)), button ->
        {
            Config.getInstance().setMiniModeEnabled(!Config.getInstance().isMiniModeEnabled());
            Config.getInstance().save();
            this.rebuild(container);
        });
        int miniKeyCode = Config.getInstance().getMiniModeKey();
        Component miniKeyLabel;
        // The key button shows "..." while waiting for a key, the key name in red if it clashes
        // with another binding, or a grey "---" when the stored code is negative.
        if (this.capturingMiniMode)
        {
            miniKeyLabel = Component.literal("...").withStyle(s -> s.withColor(0xFFFFFFFF));
        }
        else if (miniKeyCode >= 0)
        {
            // "__mini__" matches no section id, so every section hotkey is checked while the mini
            // mode key itself is skipped.
            boolean conflict = isKeyConflicting(miniKeyCode, "__mini__");
            miniKeyLabel = Component.literal(getKeyName(miniKeyCode)).withStyle(s -> s.withColor(conflict ? 0xFFFF5555 : 0xFFFFFFFF));
        }
        else
        {
            miniKeyLabel = Component.literal("---").withStyle(s -> s.withColor(0xFF666666));
        }
        container.addContentButton(cx + bw - mmKeyBtnW, y, mmKeyBtnW, 20, miniKeyLabel, button ->
        {
            // Clicking again while capturing cancels the capture.
            this.capturingMiniMode = !this.capturingMiniMode;
            if(this.capturingMiniMode)
            {
                this.capturingSection = -1;
            }
            this.rebuild(container);
        });

        y += this.spacing;
        // Resets only the separator colour, the UI scale and the section hotkeys; instant give,
        // mini mode, its key and custom commands keep their values.
        container.addContentButton(cx, y, bw, 20, Component.literal("Reset to Defaults").withStyle(style -> style.withColor(0xFFFF5555)), button ->
        {
            Config.getInstance().setSeparatorColorString("00AA90");
            Config.getInstance().setUiScale(1.0f);
            for(String sid : SECTION_IDS)
            {
                Config.getInstance().setSectionHotkey(sid, -1);
            }
            Config.getInstance().save();
            this.rebuild(container);
        });

        // === Right column: Section Hotkeys ===
        int hy = this.yStart;
        container.addContentButton(col2X, hy, bw, 20, Component.literal("SECTION HOTKEYS").withStyle(style -> style.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), button ->
        {
        });
        hy += this.spacing;

        // Column widths use the same scale-with-floor rule as the layout metrics, and
        // renderOverlay recomputes nameW and keyW the same way to find the key buttons.
        int nameW = Math.max(60, (int)(80 * sc));
        int keyW = Math.max(30, (int)(36 * sc));
        int setW = Math.max(24, (int)(30 * sc));
        int clearW = Math.max(20, (int)(24 * sc));

        Map<String, Integer> hotkeys = Config.getInstance().getSectionHotkeys();
        for(int i = 0; i < SECTION_IDS.length; i++)
        {
            String id = SECTION_IDS[i];
            String name = SECTION_NAMES[i];
            // A section with no map entry is treated as unbound.
            int keyCode = hotkeys.getOrDefault(id, -1);

            // Section name (display only)
            int xOff = 0;
            container.addContentButton(col2X, hy, nameW, 20, Component.literal(name).withStyle(s -> s.withColor(Config.getInstance().getSeparatorColor())), button ->
            {
            });

            // Current key binding display
            xOff += nameW + 4;
            Component keyLabel;
            if(this.capturingSection == i)
            {
                keyLabel = Component.literal("...").withStyle(s -> s.withColor(0xFFFFFFFF));
            }
            else if(keyCode >= 0)
            {
                boolean conflict = isKeyConflicting(keyCode, id);
                keyLabel = Component.literal(getKeyName(keyCode)).withStyle(s -> s.withColor(conflict ? 0xFFFF5555 : 0xFFFFFFFF));
            }
            else
            {
                keyLabel = Component.literal("---").withStyle(s -> s.withColor(0xFF666666));
            }
            // The lambdas need an effectively final copy of the loop index, since i changes.
            final int index = i;
            container.addContentButton(col2X + xOff, hy, keyW, 20, keyLabel, button ->
            {
                // The key label and the Set button do the same thing: start capture for this row,
                // or cancel it if this row is already capturing.
                this.capturingSection = this.capturingSection == index ? -1 : index;
                this.capturingMiniMode = false;
                this.rebuild(container);
            });

            // Set button to capture key
            xOff += keyW + 4;
            container.addContentButton(col2X + xOff, hy, setW, 20, Component.literal("Set"), button ->
            {
                this.capturingSection = this.capturingSection == index ? -1 : index;
                this.capturingMiniMode = false;
                this.rebuild(container);
            });

            // Clear button
            xOff += setW + 4;
            // Clearing also ends any capture in progress, even one on another row.
            container.addContentButton(col2X + xOff, hy, clearW, 20, Component.literal("X"), button ->
            {
                Config.getInstance().setSectionHotkey(id, -1);
                Config.getInstance().save();
                this.capturingSection = -1;
                this.rebuild(container);
            });

            hy += this.spacing;
        }

        // === Back button at bottom ===
        int by = container.height - 30;
        // Placed relative to the container's size rather than the column layout, so it stays at
        // the bottom centre at every UI scale.
        container.addContentButton(container.width / 2 - 40, by, 80, 20, Component.literal("< Back"), b -> container.open(new ContentMain()));
    }

    /**
     * Returns true to consume the key while a capture is active, and false otherwise so the
     * container can handle it.
     */
    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers, Container container)
    {
        if (this.capturingMiniMode)
        {
            // Escape always cancels capture, so it can never be stored as a hotkey here.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE)
            {
                this.capturingMiniMode = false;
                this.rebuild(container);
                return true;
            }
            // A clashing key ends mini mode capture without assigning it, unlike section capture
            // below, which stores clashing keys and marks them red.
            if (isKeyConflicting(keyCode, "__mini__"))
            {
                this.capturingMiniMode = false;
                this.rebuild(container);
                return true;
            }
            Config.getInstance().setMiniModeKey(keyCode);
            KeyHandler.markKeyConsumed(keyCode);
            Config.getInstance().save();
            this.capturingMiniMode = false;
            this.rebuild(container);
            return true;
        }
        // The bounds check keeps a stale index from reaching SECTION_IDS.
        if (this.capturingSection >= 0 && this.capturingSection < SECTION_IDS.length)
        {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE)
            {
                // Cancel capture
                this.capturingSection = -1;
                this.rebuild(container);
                return true;
            }
            // Any other key is stored even if it clashes; the clash then shows as a red label and
            // a hover tooltip.
            Config.getInstance().setSectionHotkey(SECTION_IDS[this.capturingSection], keyCode);
            Config.getInstance().save();
            this.capturingSection = -1;
            this.rebuild(container);
            return true;
        }
        return false;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
    {
        // Draws only the page title, in white with no shadow; all controls are widgets built by
        // rebuild.
        guiGraphics.text(Minecraft.getInstance().font, Component.literal("Settings"), container.width / 2 - 25, 10, 0xFFFFFFFF, false);
    }

    /**
     * Each position here must equal the y that rebuild gave the widget: with spacing 22 the scale
     * box sits at 45 + 4*22 + 27 = 160, and yScale gives 45 + int(115.5) = 160.
     */
    @Override
    public void renderOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
    {
        int cx = Container.getContentButtonX();
        int bw = Container.getButtonWidth();
        int col2X = cx + this.col2XOff;
        int yColor = this.yStart + this.spacing;
        // 5.25 stands for four normal steps plus one header gap of 1.25 steps.
        int yScale = this.yStart + (int)(this.spacing * 5.25f);

        Container.drawTooltip(guiGraphics, mouseX, mouseY, cx, yColor, bw - 40, 20, container.width, "Enter a 6-character hex color code (e.g. 00AA90)");
        Container.drawTooltip(guiGraphics, mouseX, mouseY, cx, yScale, bw - 40, 20, container.width, "Multiplier between 0.2 and 2.0. Default is 1.0");
        // Six normal steps plus two truncated header gaps lead to the Instant Give row; the mini
        // mode row below is one step further.
        int instantGiveY = this.yStart + 6 * this.spacing + 2 * (int)(this.spacing * 1.25f);
        Container.drawTooltip(guiGraphics, mouseX, mouseY, cx, instantGiveY, bw, 20, container.width, "When enabled, clicking item icons in the Items section gives them instantly. Click = 1, Shift+Click = stack");

        // Conflict tooltips for hotkeys
        Map<String, Integer> hotkeys = Config.getInstance().getSectionHotkeys();
        // Recomputed from the current UI scale, matching the widths rebuild used for the key
        // buttons.
        int nameW = Math.max(60, (int)(80 * Config.getInstance().getUiScale()));
        int keyW = Math.max(30, (int)(36 * Config.getInstance().getUiScale()));
        int keyX = col2X + nameW + 4;
        // First section row sits one spacing below the header
        int hy = this.yStart + this.spacing;
        for(int i = 0; i < SECTION_IDS.length; i++)
        {
            String id = SECTION_IDS[i];
            int keyCode = hotkeys.getOrDefault(id, -1);
            if (keyCode >= 0 && isKeyConflicting(keyCode, id))
            {
                // The name is looked up with the same checks in the same order as
                // isKeyConflicting, so a null result only skips the tooltip.
                String cname = getConflictingName(keyCode, id);
                if (cname != null)
                {
                    int y = hy + i * this.spacing;
                    Container.drawTooltip(guiGraphics, mouseX, mouseY, keyX, y, keyW, 20, container.width, "Conflicts with: " + cname);
                }
            }
        }
        // Mini mode hotkey conflict tooltip
        int miniKeyCode = Config.getInstance().getMiniModeKey();
        if (miniKeyCode >= 0 && isKeyConflicting(miniKeyCode, "__mini__"))
        {
            String cname = getConflictingName(miniKeyCode, "__mini__");
            if (cname != null)
            {
                // Same y as the mini mode key button in rebuild, at its right-aligned x.
                int miniKeyY = this.yStart + 7 * this.spacing + 2 * (int)(this.spacing * 1.25f);
                int mmKbw = Math.max(30, (int)(36 * Config.getInstance().getUiScale()));
                Container.drawTooltip(guiGraphics, mouseX, mouseY, cx + bw - mmKbw, miniKeyY, mmKbw, 20, container.width, "Conflicts with: " + cname);
            }
        }
    }

    /**
     * No per-tick work: all state changes happen in click and key handlers.
     */
    @Override
    public void tick(Container container)
    {
    }

    @Override
    public String getTitle()
    {
        return "Settings";
    }

    /**
     * Tries the layout-dependent GLFW name first, which is null for keys without a printable name,
     * then falls back to fixed labels and finally to "Key#" plus the code.
     */
    private static String getKeyName(int keyCode)
    {
        String name = GLFW.glfwGetKeyName(keyCode, 0);
        if (name != null && !name.isEmpty()) return name;

        // Handle special keys that glfwGetKeyName returns null for
        if (keyCode >= GLFW.GLFW_KEY_F1 && keyCode <= GLFW.GLFW_KEY_F12)
            return "F" + (1 + (keyCode - GLFW.GLFW_KEY_F1));
        // Fixed short labels for named keys; F1 to F12 were handled above by offset, so
        // GLFW_KEY_F5 becomes "F" + (1 + 4) = "F5".
        switch (keyCode)
        {
            case GLFW.GLFW_KEY_ESCAPE: return "Esc";
            case GLFW.GLFW_KEY_ENTER: return "Enter";
            case GLFW.GLFW_KEY_SPACE: return "Space";
            case GLFW.GLFW_KEY_TAB: return "Tab";
            case GLFW.GLFW_KEY_BACKSPACE: return "Bksp";
            case GLFW.GLFW_KEY_INSERT: return "Ins";
            case GLFW.GLFW_KEY_DELETE: return "Del";
            case GLFW.GLFW_KEY_RIGHT: return "Right";
            case GLFW.GLFW_KEY_LEFT: return "Left";
            case GLFW.GLFW_KEY_DOWN: return "Down";
            case GLFW.GLFW_KEY_UP: return "Up";
            case GLFW.GLFW_KEY_PAGE_UP: return "PgUp";
            case GLFW.GLFW_KEY_PAGE_DOWN: return "PgDn";
            case GLFW.GLFW_KEY_HOME: return "Home";
            case GLFW.GLFW_KEY_END: return "End";
            case GLFW.GLFW_KEY_CAPS_LOCK: return "Caps";
            case GLFW.GLFW_KEY_LEFT_SHIFT: return "LShift";
            case GLFW.GLFW_KEY_LEFT_CONTROL: return "LCtrl";
            case GLFW.GLFW_KEY_LEFT_ALT: return "LAlt";
            case GLFW.GLFW_KEY_RIGHT_SHIFT: return "RShift";
            case GLFW.GLFW_KEY_RIGHT_CONTROL: return "RCtrl";
            case GLFW.GLFW_KEY_RIGHT_ALT: return "RAlt";
            case GLFW.GLFW_KEY_LEFT_SUPER: return "LWin";
            case GLFW.GLFW_KEY_RIGHT_SUPER: return "RWin";
            case GLFW.GLFW_KEY_MENU: return "Menu";
        }
        // Number keys
        if (keyCode >= GLFW.GLFW_KEY_0 && keyCode <= GLFW.GLFW_KEY_9)
            return String.valueOf((char)('0' + (keyCode - GLFW.GLFW_KEY_0)));
        // Letter keys
        if (keyCode >= GLFW.GLFW_KEY_A && keyCode <= GLFW.GLFW_KEY_Z)
            return String.valueOf((char)('A' + (keyCode - GLFW.GLFW_KEY_A)));
        // Numpad keys
        if (keyCode >= GLFW.GLFW_KEY_KP_0 && keyCode <= GLFW.GLFW_KEY_KP_9)
            return "Num" + (keyCode - GLFW.GLFW_KEY_KP_0);

        // Any code not covered above, for example a function key past F12, is shown by its raw
        // number.
        return "Key#" + keyCode;
    }

    /**
     * Reports whether keyCode is already used by G, by the mini mode key unless excludeId is
     * "__mini__", by a section other than excludeId, or by any custom command.
     */
    private static boolean isKeyConflicting(int keyCode, String excludeId)
    {
        // Check against the toggle menu hotkey (G)
        if (keyCode == GLFW.GLFW_KEY_G)
            return true;
        // Check against mini mode key
        if (Config.getInstance().getMiniModeKey() == keyCode && !"__mini__".equals(excludeId))
            return true;
        // Check against all section hotkeys except the one being edited
        Map<String, Integer> hotkeys = Config.getInstance().getSectionHotkeys();
        // e.getValue() is an Integer compared with an int, so it is unboxed and compared
        // numerically.
        for (Map.Entry<String, Integer> e : hotkeys.entrySet())
        {
            if (!e.getKey().equals(excludeId) && e.getValue() == keyCode)
                return true;
        }
        // Check against custom command hotkeys
        for (Config.CustomCommand cmd : Config.getInstance().getCustomCommands())
        {
            if (cmd.getKey() == keyCode)
                return true;
        }
        return false;
    }

    /**
     * Returns a display name for the first binding found with the same checks and order as
     * isKeyConflicting, or null when none matches.
     */
    private static String getConflictingName(int keyCode, String excludeId)
    {
        if (keyCode == GLFW.GLFW_KEY_G)
            return "Toggle GUI (G)";
        if (Config.getInstance().getMiniModeKey() == keyCode && !"__mini__".equals(excludeId))
            return "Mini Mode";
        Map<String, Integer> hotkeys = Config.getInstance().getSectionHotkeys();
        for (Map.Entry<String, Integer> e : hotkeys.entrySet())
        {
            // If several sections share the key, the one reported is the first in the map's
            // iteration order.
            if (!e.getKey().equals(excludeId) && e.getValue() == keyCode)
            {
                // Find section display name
                for (int i = 0; i < SECTION_IDS.length; i++)
                {
                    if (SECTION_IDS[i].equals(e.getKey()))
                        return SECTION_NAMES[i];
                }
                // A map key missing from SECTION_IDS is shown as its raw id.
                return e.getKey();
            }
        }
        // Check custom command hotkeys
        for (Config.CustomCommand cmd : Config.getInstance().getCustomCommands())
        {
            // Custom commands are never excluded, so any command on this key is reported.
            if (cmd.getKey() == keyCode)
                return "Custom Command: " + cmd.getTitle();
        }
        return null;
    }

    /**
     * Locale.ROOT keeps the decimal separator a dot, which the trimming below relies on: "1.00"
     * becomes "1." and then "1", and "10.00" keeps its zero as "10".
     */
    private static String formatScale(float scale)
    {
        String s = String.format(Locale.ROOT, "%.2f", scale);
        // Strip trailing zeros and dot: "1.00" -> "1", "1.50" -> "1.5"
        s = s.replaceAll("0*$", "").replaceAll("\\.$", "");
        // An empty result falls back to "1".
        return s.isEmpty() ? "1" : s;
    }
}
