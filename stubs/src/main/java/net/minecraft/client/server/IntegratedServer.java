// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.server;

import java.nio.file.Path;

import net.minecraft.core.RegistryAccess;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.storage.LevelResource;

/**
 * The server of a singleplayer world, running inside the client. It holds world data but runs no
 * game.
 */
public class IntegratedServer
{
	private final Path worldDir;
	private final PlayerList playerList;
	private final RegistryAccess registryAccess;
	private final GameRules gameRules;
	private final RecipeManager recipeManager;

	public IntegratedServer(Path worldDir, PlayerList playerList, RegistryAccess registryAccess, GameRules gameRules, RecipeManager recipeManager)
	{
		this.worldDir = worldDir;
		this.playerList = playerList;
		this.registryAccess = registryAccess;
		this.gameRules = gameRules;
		this.recipeManager = recipeManager;
	}

	public Path getWorldPath(LevelResource resource)
	{
		return this.worldDir.resolve(resource.id());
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
