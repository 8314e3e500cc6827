// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.server;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.WorldData;

/**
 * The server of a singleplayer world, running inside the client. It holds world data but runs no
 * game.
 */
public class IntegratedServer
{
	private final WorldData worldData;
	private final PlayerList playerList;
	private final RegistryAccess registryAccess;
	private final GameRules gameRules;
	private final RecipeManager recipeManager;

	public IntegratedServer(WorldData worldData, PlayerList playerList, RegistryAccess registryAccess, GameRules gameRules, RecipeManager recipeManager)
	{
		this.worldData = worldData;
		this.playerList = playerList;
		this.registryAccess = registryAccess;
		this.gameRules = gameRules;
		this.recipeManager = recipeManager;
	}

	public WorldData getWorldData()
	{
		return this.worldData;
	}

	public PlayerList getPlayerList()
	{
		return this.playerList;
	}

	public RegistryAccess registryAccess()
	{
		return this.registryAccess;
	}

	public GameRules getGameRules()
	{
		return this.gameRules;
	}

	public RecipeManager getRecipeManager()
	{
		return this.recipeManager;
	}
}
