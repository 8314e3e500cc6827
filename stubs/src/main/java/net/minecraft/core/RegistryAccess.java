// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/**
 * The registries a world offers, looked up by registry key.
 */
public class RegistryAccess
{
	private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

	public RegistryAccess(Registry<?>... registries)
	{
		for(Registry<?> registry : registries) this.registries.put(registry.key(), registry);
	}

	@SuppressWarnings("unchecked")
	public <E> Optional<Registry<E>> lookup(ResourceKey<? extends Registry<? extends E>> key)
	{
		return Optional.ofNullable((Registry<E>) this.registries.get(key));
	}
}
