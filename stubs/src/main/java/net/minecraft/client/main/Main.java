// Part of the stand-in for the game (Minecraft), not the real thing: the client program that starts the mod.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.Window;
import com.mojang.brigadier.CommandDispatcher;

import java.awt.AWTException;
import java.awt.Robot;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Starts the stand-in game client as the launcher would: opens the window, joins a world, loads the
 * mods from every fabric.mod.json on the class path, then reads console lines (see README).
 */
public final class Main
{
	private static Minecraft minecraft;
	private static Robot robot;
	private static final CommandDispatcher<FabricClientCommandSource> CLIENT_COMMANDS = new CommandDispatcher<>();
	private static int awaitedKey = -1;
	private static int awaitedAction;
	private static double mouseX = -1;
	private static double mouseY = -1;

	public static void main(String[] args) throws IOException
	{
		start(args);
		BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while((line = console.readLine()) != null && run(line))
		{
		}
	}

	/**
	 * Options: --server HOST:PORT joins a multiplayer server instead of a singleplayer world;
	 * --players A,B adds online players beside "Dev".
	 */
	public static void start(String[] args)
	{
		String server = null;
		List<String> players = new ArrayList<>();
		for(int i = 0; i + 1 < args.length; i += 2)
		{
			if(args[i].equals("--server")) server = args[i + 1];
			else if(args[i].equals("--players")) players.addAll(Arrays.asList(args[i + 1].split(",")));
			else throw new IllegalArgumentException("Unknown option " + args[i]);
		}

		Window window = new Window(960, 540, "Minecraft (stand-in)");
		GLFW.glfwSetKeyCallback(window.handle(), (handle, key, scancode, action, mods) -> onKey(key, scancode, action, mods));
		GLFW.glfwSetCharCallback(window.handle(), (handle, codepoint) -> onChar(codepoint));
		focus(window.handle());

		WorldState world = new WorldState(server, players);
		minecraft = new Minecraft(window, world.player, world.server, server == null ? null : new ServerData("Server", server));

		loadClientMods();
		ClientCommandRegistrationCallback.EVENT.invoker().register(CLIENT_COMMANDS, new CommandBuildContext() {});
	}

	/**
	 * Focuses the window and puts the pointer over it, so that key presses from the X display reach
	 * it.
	 */
	private static void focus(long handle)
	{
		try
		{
			robot = new Robot();
		}
		catch(AWTException e)
		{
			throw new IllegalStateException("No X display for key presses", e);
		}
		GLFW.glfwShowWindow(handle);
		GLFW.glfwFocusWindow(handle);
		int[] x = new int[1];
		int[] y = new int[1];
		GLFW.glfwGetWindowPos(handle, x, y);
		robot.mouseMove(x[0] + 480, y[0] + 270);
		GLFW.glfwPollEvents();
	}

	/**
	 * Calls onInitializeClient on each class named under entrypoints.client of each fabric.mod.json.
	 */
	private static void loadClientMods()
	{
		try
		{
			Enumeration<URL> descriptors = Main.class.getClassLoader().getResources("fabric.mod.json");
			while(descriptors.hasMoreElements())
			{
				try(Reader reader = new InputStreamReader(descriptors.nextElement().openStream(), StandardCharsets.UTF_8))
				{
					JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
					if(entrypoints == null || !entrypoints.has("client")) continue;
					for(JsonElement entry : entrypoints.getAsJsonArray("client"))
					{
						String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
						((ClientModInitializer) Class.forName(name).getDeclaredConstructor().newInstance()).onInitializeClient();
					}
				}
			}
		}
		catch(IOException | ReflectiveOperationException e)
		{
			throw new IllegalStateException("Could not load the mods", e);
		}
	}

	/**
	 * Handles one console line; false for quit.
	 */
	public static boolean run(String line)
	{
		String[] words = line.trim().split("\\s+", 2);
		String rest = words.length > 1 ? words[1] : "";
		switch(words[0])
		{
			case "" -> { }
			case "quit" -> { return false; }
			case "key" -> { pressKey(rest, true); tick(); pressKey(rest, false); }
			case "hold" -> pressKey(rest, true);
			case "release" -> pressKey(rest, false);
			case "type" -> rest.chars().forEach(Main::onChar);
			case "click" -> click(rest);
			case "scroll" ->
			{
				String[] parts = rest.split(" ");
				mouseX = Double.parseDouble(parts[0]);
				mouseY = Double.parseDouble(parts[1]);
				Screen screen = minecraft.gui.screen();
				if(screen != null) screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(parts[2]));
			}
			case "chat" ->
			{
				if(ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(Component.literal(rest), false)) System.out.println("[chat] " + rest);
			}
			case "tick" ->
			{
				int count = rest.isEmpty() ? 1 : Integer.parseInt(rest);
				for(int i = 0; i < count; i++) tick();
			}
			case "screen" -> printScreen();
			default ->
			{
				if(line.startsWith("/")) chatCommand(line.substring(1));
				else System.out.println("[error] unknown console line: " + line);
			}
		}
		return true;
	}

	/**
	 * One client tick: input events, then the open screen, then the end-of-tick listeners.
	 */
	private static void tick()
	{
		GLFW.glfwPollEvents();
		Screen screen = minecraft.gui.screen();
		if(screen != null) screen.tick();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(minecraft);
	}

	/**
	 * Presses or releases a real key on the X display and waits until GLFW has delivered it.
	 */
	private static void pressKey(String name, boolean press)
	{
		int key;
		int awtKey;
		try
		{
			key = GLFW.class.getField("GLFW_KEY_" + name).getInt(null);
			String awtName = switch(name)
			{
				case "BACKSPACE" -> "BACK_SPACE";
				case "LEFT_SHIFT", "RIGHT_SHIFT" -> "SHIFT";
				case "LEFT_CONTROL", "RIGHT_CONTROL" -> "CONTROL";
				case "LEFT_ALT", "RIGHT_ALT" -> "ALT";
				default -> name;
			};
			awtKey = java.awt.event.KeyEvent.class.getField("VK_" + awtName).getInt(null);
		}
		catch(ReflectiveOperationException e)
		{
			System.out.println("[error] unknown key " + name);
			return;
		}
		awaitedKey = key;
		awaitedAction = press ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE;
		if(press) robot.keyPress(awtKey);
		else robot.keyRelease(awtKey);
		long deadline = System.currentTimeMillis() + 3000;
		while(awaitedKey >= 0 && System.currentTimeMillis() < deadline) GLFW.glfwWaitEventsTimeout(0.01);
		if(awaitedKey >= 0) System.out.println("[error] key " + name + " did not reach the window");
		awaitedKey = -1;
	}

	/**
	 * A pressed key goes to the open screen, or clicks the key mappings when no screen is open.
	 */
	private static void onKey(int key, int scancode, int action, int mods)
	{
		if(key == awaitedKey && action == awaitedAction) awaitedKey = -1;
		if(action != GLFW.GLFW_PRESS) return;
		Screen screen = minecraft.gui.screen();
		if(screen != null) screen.keyPressed(new KeyEvent(key, scancode, mods));
		else KeyMapping.click(key);
	}

	private static void onChar(int codepoint)
	{
		Screen screen = minecraft.gui.screen();
		if(screen != null) screen.charTyped((char) codepoint);
	}

	/**
	 * "click X Y" clicks at GUI coordinates; "click LABEL" or "click LABEL #N" at the centre of the
	 * first or N-th widget with that label.
	 */
	private static void click(String target)
	{
		Screen screen = minecraft.gui.screen();
		if(screen == null)
		{
			System.out.println("[error] no screen to click");
			return;
		}
		if(target.matches("-?\\d+ -?\\d+"))
		{
			mouseX = Double.parseDouble(target.split(" ")[0]);
			mouseY = Double.parseDouble(target.split(" ")[1]);
		}
		else
		{
			int nth = 1;
			if(target.matches(".* #\\d+"))
			{
				nth = Integer.parseInt(target.substring(target.lastIndexOf('#') + 1));
				target = target.substring(0, target.lastIndexOf(" #"));
			}
			AbstractWidget widget = null;
			for(GuiEventListener child : screen.children())
			{
				if(child instanceof AbstractWidget w && w.getMessage().getString().equals(target) && --nth == 0)
				{
					widget = w;
					break;
				}
			}
			if(widget == null)
			{
				System.out.println("[error] no widget labelled " + target);
				return;
			}
			mouseX = widget.getX() + widget.getWidth() / 2.0;
			mouseY = widget.getY() + widget.getHeight() / 2.0;
		}
		screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY), false);
	}

	/**
	 * What the player types in chat: a client command when the client dispatcher knows its first
	 * word, else a command sent to the server.
	 */
	private static void chatCommand(String command)
	{
		if(!CLIENT_COMMANDS.hasRoot(command.trim().split("\\s+")[0]))
		{
			minecraft.player.connection.sendCommand(command);
			return;
		}
		try
		{
			CLIENT_COMMANDS.execute(command, message -> System.out.println("[chat] " + message.getString()));
		}
		catch(IllegalArgumentException e)
		{
			System.out.println("[chat] " + e.getMessage());
		}
	}

	/**
	 * Prints the texts and items drawn in one frame, then each widget with its bounds and state.
	 */
	private static void printScreen()
	{
		Screen screen = minecraft.gui.screen();
		System.out.println("[frame] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
		if(screen == null) return;
		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		screen.extractRenderState(graphics, (int) mouseX, (int) mouseY, 0.0F);
		graphics.drawn().forEach(System.out::println);
		for(GuiEventListener child : screen.children())
		{
			if(!(child instanceof AbstractWidget widget)) continue;
			StringBuilder out = new StringBuilder(widget instanceof Button ? "[button] " : widget instanceof EditBox ? "[box] " : "[widget] ");
			out.append(widget.getX()).append(' ').append(widget.getY()).append(' ').append(widget.getWidth()).append(' ').append(widget.getHeight());
			out.append(" \"").append(widget.getMessage().getString()).append('"');
			if(widget instanceof EditBox box)
			{
				out.append(" value=\"").append(box.getValue()).append('"');
				if(box.getSuggestion() != null) out.append(" ghost=\"").append(box.getSuggestion()).append('"');
			}
			Integer color = widget.getMessage().getStyle().getColor();
			if(color != null) out.append(String.format(" color=%06X", color));
			if(!widget.active) out.append(" inactive");
			if(widget.isFocused()) out.append(" focused");
			System.out.println(out);
		}
	}

	private Main() {}
}
