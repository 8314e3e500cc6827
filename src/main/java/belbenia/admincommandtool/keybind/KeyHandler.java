/*
 * Registers the open-GUI key mapping and a client end-of-tick handler that drains two command
 * queues, toggles the main Container screen on that key, then polls raw GLFW keys for mini mode,
 * custom command hotkeys and section hotkeys in that order. The three pollers share
 * previousKeyStates, which records each key code's last polled state so an action fires only on
 * the tick a key goes from up to down. Because the map is shared, a key code bound in two pollers
 * is seen as newly pressed only by the first one to poll it that tick. Nothing is polled until
 * register has run.
 */
package belbenia.admincommandtool.keybind;

import com.mojang.blaze3d.platform.InputConstants;

import belbenia.admincommandtool.config.Config;
import belbenia.admincommandtool.data.CommandLogger;
import belbenia.admincommandtool.gui.Container;
import belbenia.admincommandtool.gui.ContentCustomCommands;
import belbenia.admincommandtool.gui.ContentEditStats;
import belbenia.admincommandtool.gui.ContentEffect;
import belbenia.admincommandtool.gui.ContentEntitySpawn;
import belbenia.admincommandtool.gui.ContentExecute;
import belbenia.admincommandtool.gui.ContentGamerules;
import belbenia.admincommandtool.gui.ContentMain;
import belbenia.admincommandtool.gui.ContentMiniMode;
import belbenia.admincommandtool.gui.ContentSettings;
import belbenia.admincommandtool.gui.ContentTeleport;
import belbenia.admincommandtool.gui.RepeatProcessor;
import belbenia.admincommandtool.items.ContentCustomItem;
import belbenia.admincommandtool.items.ContentEnchantment;
import belbenia.admincommandtool.items.ContentRecipes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.lwjgl.glfw.GLFW;

public class KeyHandler {
	/**
	 * Default binding is the G key, matched by key symbol rather than scan code.
	 */
	private static final KeyMapping OPEN_GUI = new KeyMapping(
			"key.admincommandtool.open",
			InputConstants.Type.KEYSYM,
			GLFW.GLFW_KEY_G,
			KeyMapping.Category.MISC
	);

	/**
	 * Key code to whether it was down at its last poll; absent keys count as up.
	 */
	private static final Map<Integer, Boolean> previousKeyStates = new HashMap<>();

	/**
	 * Marking a key as down makes the next poll see wasPressed true, so a key already held does
	 * not fire an action.
	 */
	public static void markKeyConsumed(int keyCode) {
		previousKeyStates.put(keyCode, true);
	}

	/**
	 * Drains a pending click so the tick handler will not toggle the screen for it.
	 */
	public static void consumeOpenGui() {
		OPEN_GUI.consumeClick();
	}

	public static void register() {
		KeyMappingHelper.registerKeyMapping(OPEN_GUI);

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// The queues are drained every tick whether or not a screen is open.
			ContentEntitySpawn.processQueue();
			RepeatProcessor.processQueue();

			// An open Container is closed; any other state, including another screen, is replaced
			// by a new Container on the main page.
			if(OPEN_GUI.consumeClick()) {
				Minecraft mc = Minecraft.getInstance();
				if (mc.gui.screen() instanceof Container) {
					mc.gui.setScreen(null);
				} else {
					mc.gui.setScreen(new Container());
				}
			}
			processMiniModeKey();
			processCustomCommandHotkeys();
			processSectionHotkeys();
		});
	}

	/**
	 * Fires once per press, not per tick held, and only while no screen is open. A negative key
	 * means unbound.
	 */
	private static void processCustomCommandHotkeys() {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null) return;
		if (mc.gui.screen() != null) return;

		// Zero means no current GLFW context, so there is no window to poll.
		long window = GLFW.glfwGetCurrentContext();
		if (window == 0) return;

		List<Config.CustomCommand> commands = Config.getInstance().getCustomCommands();
		for (Config.CustomCommand cmd : commands) {
			int key = cmd.getKey();
			if (key < 0) continue;

			boolean isPressed = GLFW.glfwGetKey(window, key) == GLFW.GLFW_PRESS;
			boolean wasPressed = previousKeyStates.getOrDefault(key, false);
			// The new state is stored before the edge check, so a held key does not fire again on
			// later ticks.
			previousKeyStates.put(key, isPressed);

			if (isPressed && !wasPressed) {
				// Send through CommandLogger
				CommandLogger.sendCommand(cmd.getCommand());
			}
		}
	}

	private static void processMiniModeKey() {
		Minecraft mc = Minecraft.getInstance();
		int miniKey = Config.getInstance().getMiniModeKey();
		if(miniKey < 0) return;

		long window = GLFW.glfwGetCurrentContext();
		if(window == 0) return;

		boolean pressed = GLFW.glfwGetKey(window, miniKey) == GLFW.GLFW_PRESS;
		boolean wasPressed = previousKeyStates.getOrDefault(miniKey, false);
		previousKeyStates.put(miniKey, pressed);

		// The state is recorded even while mini mode is disabled, so enabling it while the key is
		// held does not count as a press.
		if(pressed && !wasPressed && Config.getInstance().isMiniModeEnabled()) {
			// Closes only a Container showing mini mode; any other open screen is left alone.
			if(mc.gui.screen() instanceof Container container && container.getContent() instanceof ContentMiniMode) {
				mc.gui.setScreen(null);
			} else if(mc.gui.screen() == null) {
				// A new Container is set as the screen, then switched to the mini mode page.
				Container miniContainer = new Container();
				mc.gui.setScreen(miniContainer);
				miniContainer.open(new ContentMiniMode());
			}
		}
	}

	private static void processSectionHotkeys() {
		Minecraft mc = Minecraft.getInstance();
		if (mc.player == null) return;

		// Skip while any screen is open, such as chat or the tool's own GUI
		if (mc.gui.screen() != null) return;

		long window = GLFW.glfwGetCurrentContext();
		if (window == 0) return;

		// Keys are section names resolved by openSection; values are GLFW key codes.
		Map<String, Integer> hotkeys = Config.getInstance().getSectionHotkeys();
		for (Map.Entry<String, Integer> entry : hotkeys.entrySet()) {
			int key = entry.getValue();
			if (key < 0) continue;

			boolean isPressed = GLFW.glfwGetKey(window, key) == GLFW.GLFW_PRESS;
			boolean wasPressed = previousKeyStates.getOrDefault(key, false);
			previousKeyStates.put(key, isPressed);

			if (isPressed && !wasPressed) {
				String section = entry.getKey();
				Container container = new Container();
				// The loop keeps going, so a second section key newly pressed in the same tick
				// opens another Container that replaces this one.
				mc.gui.setScreen(container);
				openSection(container, section);
			}
		}
	}

	/**
	 * Unknown section names fall back to the main page.
	 */
	private static void openSection(Container container, String section) {
		switch (section) {
			case "items" -> container.open(new ContentCustomItem());
			case "enchantments" -> container.open(new ContentEnchantment());
			case "teleport" -> container.open(new ContentTeleport());
			case "effects" -> container.open(new ContentEffect());
			case "execute" -> container.open(new ContentExecute());
			case "entity_spawn" -> container.open(new ContentEntitySpawn());
			case "gamerules" -> container.open(new ContentGamerules());
			case "stats" -> container.open(new ContentEditStats());
			case "recipes" -> container.open(new ContentRecipes());
			case "custom_commands" -> container.open(new ContentCustomCommands());
			case "settings" -> container.open(new ContentSettings());
			default -> container.open(new ContentMain());
		}
	}
}
