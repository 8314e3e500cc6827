/*
 * Manages the custom commands kept in the config: adding new ones, editing or deleting existing
 * ones, and binding a key to each. init builds a title field and a command field with an Add
 * button, which becomes Save while editingTitle names an entry being edited. Below them it adds
 * one row per command, with a label, a key button, Edit and x. Pressing a row's key button sets
 * listeningIndex, and the next keyPressed stores that key on the command at that index. Changes
 * are saved to the config and followed by a fresh init, and renderOverlay recomputes the same row
 * positions to show key-conflict tooltips.
 */
package belbenia.admincommandtool.gui;

import belbenia.admincommandtool.config.Config;
import belbenia.admincommandtool.keybind.KeyHandler;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public class ContentCustomCommands implements IContent
{
	/**
	 * Layout values in pixels, set by init and read again by renderOverlay so tooltips line up
	 * with the widgets.
	 */
	private int spacing;
	private int btnW;
	private int editW;
	private int inputY;
	private EditBox titleInput;
	private EditBox commandInput;
	/**
	 * While null, Add appends a new entry; otherwise it updates the first entry whose title
	 * matches.
	 */
	private String editingTitle = null;  // Title of command being edited
	/**
	 * Holds a list index, which keyPressed range-checks before binding.
	 */
	private int listeningIndex = -1;     // Index of command currently listening for a key
	
	@Override
	public void init(Container container)
	{
		container.rebuildWidgets();
		
		float sc = Config.getInstance().getUiScale();
		// At scale 1.0 the title field is at y 64, the command header at 88, the command field at
		// 112, the Add button at 136 and the first list row at 164.
		this.spacing = Math.max(16, (int) (24 * sc));
		this.btnW = Math.max(80, (int) (140 * sc));
		this.editW = Math.max(80, (int) (140 * sc));
		this.inputY = Math.max(25, (int) (40 * sc));
		int cx = Container.getContentButtonX();
		
		// Separator for title input
		container.addContentButton(cx, this.inputY, this.btnW, 20, Component.literal("ADD COMMAND TITLE").withStyle(style -> style.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), button -> {});
		
		this.titleInput = new EditBox(Minecraft.getInstance().font, cx, this.inputY + this.spacing, this.editW, 20, Component.literal("Button title"));
		this.titleInput.setValue("");
		container.addWidget(this.titleInput);
		
		// Separator for command input
		container.addContentButton(cx, this.inputY + this.spacing * 2, this.btnW, 20, Component.literal("ADD CUSTOM COMMAND").withStyle(style -> style.withColor(Config.getInstance().getSeparatorColor()).withBold(true)), button -> {});
		
		this.commandInput = new EditBox(Minecraft.getInstance().font, cx, this.inputY + this.spacing * 3, this.editW, 20, Component.literal("Command"));
		this.commandInput.setMaxLength(2048);
		this.commandInput.setValue("");
		container.addWidget(this.commandInput);
		
		// Add/Save button
		int addY = this.inputY + this.spacing * 4;
		container.addContentButton(cx, addY, 60, 20, Component.literal(this.editingTitle != null ? "Save" : "Add"), button -> {
			String t = this.titleInput.getValue().trim();
			String c = this.commandInput.getValue().trim();
			
			// Both fields must be non-blank after trimming; otherwise the click does nothing and
			// the typed text stays.
			if(!t.isEmpty() && !c.isEmpty())
			{
				// No duplicate-title check is made, so later lookups by title act on the first
				// match and delete removes every match.
				if(this.editingTitle != null)
				{
					// Update existing entry
					for(Config.CustomCommand cmd : Config.getInstance().getCustomCommands())
					{
						if(cmd.getTitle().equals(this.editingTitle))
						{
							cmd.setTitle(t);
							cmd.setCommand(c);
							break;
						}
					}
					this.editingTitle = null;
				}
				else
				{
					Config.getInstance().getCustomCommands().add(new Config.CustomCommand(t, c));
				}
				Config.getInstance().save();
				this.titleInput.setValue("");
				this.commandInput.setValue("");
				// The rebuild shows the changed list and, since editingTitle is now null, labels
				// the button Add again.
				this.init(container);
			}
		});
		
		// Command buttons list
		List<Config.CustomCommand> commands = Config.getInstance().getCustomCommands();
		int listY = addY + 28;
		for(int i = 0; i < commands.size(); i++)
		{
			Config.CustomCommand cmd = commands.get(i);
			// Captured per row so the lambdas act on this entry's values as of this layout.
			final String title = cmd.getTitle();
			final String command = cmd.getCommand();
			final int key = cmd.getKey();
			final int index = i;
			
			// A key below 0 means unbound and is never checked for conflicts.
			boolean conflict = key >= 0 && ContentCustomCommands.isKeyConflicting(key, title);
			int titleColor = conflict ? 0xFFFF5555 : Config.getInstance().getSeparatorColor();
			
			// Button title with key binding
			Component text = Component.literal(key >= 0 ? ContentCustomCommands.getKeyName(key) + " " + title : title).withStyle(style -> style.withColor(titleColor));
			container.addContentButton(cx, listY, 72, 20, text, button -> {});
			
			// Key binding button
			Component bindText;
			if(this.listeningIndex == i)
			{
				bindText = Component.literal("...");
			}
			else if(key >= 0)
			{
				bindText = conflict ? Component.literal(ContentCustomCommands.getKeyName(key)).withStyle(style -> style.withColor(0xFFFF5555)) : Component.literal(ContentCustomCommands.getKeyName(key));
			}
			else
			{
				bindText = Component.literal("- - -");
			}
			container.addContentButton(cx + 76, listY, 34, 20, bindText, button -> {
				// Clicking the waiting row's button again cancels; clicking another row moves the
				// wait there.
				if(this.listeningIndex == index)
				{
					this.listeningIndex = -1;
				}
				else
				{
					this.listeningIndex = index;
				}
				this.init(container);
			});
			
			// Edit button - loads into input fields
			container.addContentButton(cx + 114, listY, 30, 20, Component.literal("Edit"), button -> {
				this.editingTitle = title;
				this.listeningIndex = -1;
				// init runs before the fields are filled because it resets both inputs to empty.
				this.init(container);  // Rebuild so button shows "Save"
				this.titleInput.setValue(title);
				this.commandInput.setValue(command);
			});
			
			container.addContentButton(cx + 148, listY, 30, 20, Component.literal("x"), button -> {
				// Removes every entry with this title, then clears the edit and key-wait state so
				// no old title or index is used after the list changes.
				Config.getInstance().getCustomCommands().removeIf(c -> c.getTitle().equals(title));
				Config.getInstance().save();
				this.editingTitle = null;
				this.listeningIndex = -1;
				this.init(container);
			});
			
			listY += this.spacing;
		}
		
		int saveY = listY + 8;
		
		// Back button
		container.addContentButton(cx, saveY, 80, 20, Component.literal("< Back"), button -> container.open(new ContentMain()));
	}
	
	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers, Container container)
	{
		// Keys are only taken while a key button is waiting; otherwise false is returned so other
		// handlers can use them.
		if(this.listeningIndex >= 0)
		{
			// Escape cancels the wait without binding, so Escape can't be bound from this screen.
			if(keyCode == GLFW.GLFW_KEY_ESCAPE)
			{
				this.listeningIndex = -1;
				this.init(container);
				return true;
			}
			
			List<Config.CustomCommand> commands = Config.getInstance().getCustomCommands();
			// If the index is past the end, the wait is cancelled without binding.
			if(this.listeningIndex < commands.size())
			{
				Config.CustomCommand cmd = commands.get(this.listeningIndex);
				cmd.setKey(keyCode);
				KeyHandler.markKeyConsumed(keyCode);
				Config.getInstance().save();
				this.listeningIndex = -1;
				this.init(container);
				return true;
			}
			
			this.listeningIndex = -1;
			this.init(container);
			return true;
		}
		return false;
	}
	
	/** Common minecraft keys that users shouldn't bind to by accident. */
	private static boolean isCommonKey(int keyCode)
	{
		// Only the listed GLFW codes match; both Shift, Control and Alt keys count, but the Super
		// keys and the numpad do not.
		return switch(keyCode)
		{
			// Movement
			case GLFW.GLFW_KEY_W, GLFW.GLFW_KEY_S, GLFW.GLFW_KEY_A, GLFW.GLFW_KEY_D,
					GLFW.GLFW_KEY_SPACE,         // jump
					GLFW.GLFW_KEY_LEFT_SHIFT,    // sneak
					// Inventory/UI
					GLFW.GLFW_KEY_E,             // inventory
					GLFW.GLFW_KEY_F,
					GLFW.GLFW_KEY_T,             // chat
					GLFW.GLFW_KEY_Q,             // drop
					GLFW.GLFW_KEY_ENTER,         // chat
					GLFW.GLFW_KEY_ESCAPE,
					// Function keys
					GLFW.GLFW_KEY_F1, GLFW.GLFW_KEY_F2, GLFW.GLFW_KEY_F3, GLFW.GLFW_KEY_F4, GLFW.GLFW_KEY_F5, GLFW.GLFW_KEY_F6,
					GLFW.GLFW_KEY_F7, GLFW.GLFW_KEY_F8, GLFW.GLFW_KEY_F9, GLFW.GLFW_KEY_F10, GLFW.GLFW_KEY_F11, GLFW.GLFW_KEY_F12,
					// Hotbar
					GLFW.GLFW_KEY_0, GLFW.GLFW_KEY_1, GLFW.GLFW_KEY_2, GLFW.GLFW_KEY_3, GLFW.GLFW_KEY_4,
					GLFW.GLFW_KEY_5, GLFW.GLFW_KEY_6, GLFW.GLFW_KEY_7, GLFW.GLFW_KEY_8, GLFW.GLFW_KEY_9,
					// Arrow keys
					GLFW.GLFW_KEY_RIGHT, GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_DOWN, GLFW.GLFW_KEY_UP,
					// Other
					GLFW.GLFW_KEY_TAB,
					GLFW.GLFW_KEY_BACKSPACE,
					GLFW.GLFW_KEY_RIGHT_SHIFT,
					GLFW.GLFW_KEY_RIGHT_ALT,
					GLFW.GLFW_KEY_RIGHT_CONTROL,
					GLFW.GLFW_KEY_LEFT_CONTROL,
					GLFW.GLFW_KEY_LEFT_ALT -> true;
			default -> false;
		};
	}
	
	/**
	 * Checks if another custom command (excluding the one being edited) uses the same key,
	 * or if the key is a common minecraft binding.
	 */
	static boolean isKeyConflicting(int keyCode, String excludeTitle)
	{
		// A command is skipped only by title, so two entries sharing a title never conflict with
		// each other, even on the same key.
		for(Config.CustomCommand cmd : Config.getInstance().getCustomCommands())
		{
			if(!cmd.getTitle().equals(excludeTitle) && cmd.getKey() == keyCode)
			{
				return true;
			}
		}
		return ContentCustomCommands.isCommonKey(keyCode);
	}
	
	/**
	 * Gets the name of the custom command using this key or a descriptive label for a common key, or null if the key
	 * is available.
	 */
	static String getConflictingName(int keyCode, String excludeTitle)
	{
		// Checks in the same order as isKeyConflicting, so a clash with another command is named
		// before the game-binding label, and the result is non-null exactly when that method
		// returns true.
		for(Config.CustomCommand cmd : Config.getInstance().getCustomCommands())
		{
			if(!cmd.getTitle().equals(excludeTitle) && cmd.getKey() == keyCode)
			{
				return cmd.getTitle();
			}
		}
		return ContentCustomCommands.isCommonKey(keyCode) ? "a game keybinding" : null;
	}
	
	/** Returns a readable label for a GLFW key code. Uses glfwGetKeyName first, falls back for non-printable keys. */
	private static String getKeyName(int keyCode)
	{
		// Printable keys get their name from GLFW for the current layout; others fall through to
		// the fixed labels below.
		String name = GLFW.glfwGetKeyName(keyCode, 0);
		if(name != null && !name.isEmpty())
		{
			return name;
		}
		// F1-F12
		if(keyCode >= GLFW.GLFW_KEY_F1 && keyCode <= GLFW.GLFW_KEY_F12)
		{
			// F-key codes are consecutive, so F1 gives "F1" and F12 gives "F12".
			return "F" + (keyCode - GLFW.GLFW_KEY_F1 + 1);
		}
		return switch(keyCode)
		{
			case GLFW.GLFW_KEY_ESCAPE -> "Esc";
			case GLFW.GLFW_KEY_ENTER -> "Enter";
			case GLFW.GLFW_KEY_TAB -> "Tab";
			case GLFW.GLFW_KEY_BACKSPACE -> "Bksp";
			case GLFW.GLFW_KEY_INSERT -> "Ins";
			case GLFW.GLFW_KEY_DELETE -> "Del";
			case GLFW.GLFW_KEY_RIGHT -> "Right";
			case GLFW.GLFW_KEY_LEFT -> "Left";
			case GLFW.GLFW_KEY_DOWN -> "Down";
			case GLFW.GLFW_KEY_UP -> "Up";
			case GLFW.GLFW_KEY_PAGE_UP -> "PgUp";
			case GLFW.GLFW_KEY_PAGE_DOWN -> "PgDn";
			case GLFW.GLFW_KEY_HOME -> "Home";
			case GLFW.GLFW_KEY_END -> "End";
			case GLFW.GLFW_KEY_LEFT_SHIFT -> "LShift";
			case GLFW.GLFW_KEY_RIGHT_SHIFT -> "RShift";
			case GLFW.GLFW_KEY_LEFT_CONTROL -> "LCtrl";
			case GLFW.GLFW_KEY_RIGHT_CONTROL -> "RCtrl";
			case GLFW.GLFW_KEY_LEFT_ALT -> "LAlt";
			case GLFW.GLFW_KEY_RIGHT_ALT -> "RAlt";
			case GLFW.GLFW_KEY_LEFT_SUPER -> "LWin";
			case GLFW.GLFW_KEY_RIGHT_SUPER -> "RWin";
			case GLFW.GLFW_KEY_MENU -> "Menu";
			case GLFW.GLFW_KEY_SPACE -> "Space";
			case GLFW.GLFW_KEY_CAPS_LOCK -> "Caps";
			default -> {
				// Numpad 0-9
				if(keyCode >= GLFW.GLFW_KEY_KP_0 && keyCode <= GLFW.GLFW_KEY_KP_9)
				{
					yield "Num" + (keyCode - GLFW.GLFW_KEY_KP_0);
				}
				// Digits
				if(keyCode >= GLFW.GLFW_KEY_0 && keyCode <= GLFW.GLFW_KEY_9)
				{
					// GLFW codes for 0-9 and A-Z are consecutive, so the offset from the first
					// code gives the character; the C key is two past A and gives "C".
					yield String.valueOf((char) ('0' + (keyCode - GLFW.GLFW_KEY_0)));
				}
				// Letters
				if(keyCode >= GLFW.GLFW_KEY_A && keyCode <= GLFW.GLFW_KEY_Z)
				{
					yield String.valueOf((char) ('A' + (keyCode - GLFW.GLFW_KEY_A)));
				}
				// Any other key shows its raw code.
				yield "Key#" + keyCode;
			}
		};
	}
	
	@Override
	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		guiGraphics.text(Minecraft.getInstance().font, Component.literal("Custom Commands"), container.width / 2 - 60, 10, 0xFFFFFFFF, false);
	}
	
	@Override
	public void renderOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container)
	{
		int cx = Container.getContentButtonX();
		int yOffset = this.inputY + this.spacing;
		Container.drawTooltip(guiGraphics, mouseX, mouseY, cx, yOffset, this.editW, 20, container.width, "The label displayed on the custom command button");
		yOffset = this.inputY + this.spacing * 3;
		Container.drawTooltip(guiGraphics, mouseX, mouseY, cx, yOffset, this.editW, 20, container.width, "Do NOT include the / prefix - it is added automatically");
		
		List<Config.CustomCommand> cmds = Config.getInstance().getCustomCommands();
		// Must match init: the Add row at inputY + 4 spacings, then 28 pixels down to the first
		// command row.
		int listY = this.inputY + this.spacing * 4 + 28;
		for(int i = 0; i < cmds.size(); i++)
		{
			Config.CustomCommand cmd = cmds.get(i);
			int key = cmd.getKey();
			// Each tooltip covers that row's key button, the 34-wide box at cx + 76 used in init.
			if(key >= 0 && ContentCustomCommands.isKeyConflicting(key, cmd.getTitle()))
			{
				String cname = ContentCustomCommands.getConflictingName(key, cmd.getTitle());
				if(cname != null)
				{
					Container.drawTooltip(guiGraphics, mouseX, mouseY, cx + 76, listY, 34, 20, container.width, "Conflicts with: " + cname);
				}
			}
			listY += this.spacing;
		}
	}
	
	@Override
	public void tick(Container container)
	{
	}
	
	@Override
	public String getTitle()
	{
		return "Custom Commands";
	}
}
