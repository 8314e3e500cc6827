// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.level;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Level
{
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.parse("overworld"));

	private final ResourceKey<Level> dimension;

	public Level(ResourceKey<Level> dimension)
	{
		this.dimension = dimension;
	}

	public ResourceKey<Level> dimension()
	{
		return this.dimension;
	}
}
