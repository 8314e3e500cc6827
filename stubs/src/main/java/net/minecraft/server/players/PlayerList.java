// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.server.players;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList
{
	private final List<ServerPlayer> players;

	public PlayerList(List<ServerPlayer> players)
	{
		this.players = List.copyOf(players);
	}

	/**
	 * Names are matched ignoring case; null when no such player is online.
	 */
	public ServerPlayer getPlayerByName(String name)
	{
		for(ServerPlayer player : this.players)
		{
			if(player.getScoreboardName().equalsIgnoreCase(name)) return player;
		}
		return null;
	}
}
