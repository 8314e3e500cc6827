// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.level.storage;

/**
 * A file or folder inside a save, by its path relative to the save's folder.
 */
public record LevelResource(String id)
{
	public static final LevelResource ROOT = new LevelResource(".");
}
