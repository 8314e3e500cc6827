// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

public interface Holder<T>
{
	T value();

	Optional<ResourceKey<T>> unwrapKey();

	/**
	 * A registered value with its key.
	 */
	record Reference<T>(ResourceKey<T> key, T value) implements Holder<T>
	{
		@Override
		public Optional<ResourceKey<T>> unwrapKey()
		{
			return Optional.of(this.key);
		}
	}
}
