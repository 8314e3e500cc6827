// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/**
 * An id within a registry.
 */
public record ResourceKey<T>(Identifier registry, Identifier identifier)
{
	public static <T> ResourceKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier id)
	{
		return new ResourceKey<>(registry.identifier(), id);
	}

	public static <T> ResourceKey<Registry<T>> createRegistryKey(Identifier id)
	{
		return new ResourceKey<>(Identifier.parse("root"), id);
	}

	@Override
	public String toString()
	{
		return "ResourceKey[" + this.registry + " / " + this.identifier + "]";
	}
}
