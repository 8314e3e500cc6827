// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.level.storage;

public class WorldData
{
	private final String levelName;

	public WorldData(String levelName)
	{
		this.levelName = levelName;
	}

	public String getLevelName()
	{
		return this.levelName;
	}
}
