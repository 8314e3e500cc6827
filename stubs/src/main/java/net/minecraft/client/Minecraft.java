// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.sounds.SoundManager;

/**
 * The game client: its window, the open screen, and the world it has joined.
 */
public class Minecraft
{
	private static Minecraft instance;

	public final Gui gui = new Gui(this);
	public final Font font = new Font();
	public final KeyboardHandler keyboardHandler = new KeyboardHandler();
	public LocalPlayer player;
	private final Window window;
	private final SoundManager soundManager = new SoundManager();
	private final IntegratedServer singleplayerServer;
	private final ServerData currentServer;

	/**
	 * Joins a singleplayer world when server is given, or the multiplayer server currentServer.
	 */
	public Minecraft(Window window, LocalPlayer player, IntegratedServer server, ServerData currentServer)
	{
		this.window = window;
		this.player = player;
		this.singleplayerServer = server;
		this.currentServer = currentServer;
		instance = this;
	}

	public static Minecraft getInstance()
	{
		return instance;
	}

	public Window getWindow()
	{
		return this.window;
	}

	public SoundManager getSoundManager()
	{
		return this.soundManager;
	}

	public ClientPacketListener getConnection()
	{
		return this.player == null ? null : this.player.connection;
	}

	public ServerData getCurrentServer()
	{
		return this.currentServer;
	}

	public IntegratedServer getSingleplayerServer()
	{
		return this.singleplayerServer;
	}

	public boolean hasSingleplayerServer()
	{
		return this.singleplayerServer != null;
	}
}
