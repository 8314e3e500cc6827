// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Maps ids to values in the order they were registered.
 */
public class Registry<T>
{
	/**
	 * The game's Registry is an interface; here it is a plain class.
	 */
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<Identifier, Holder.Reference<T>> byId = new LinkedHashMap<>();
	private final Map<T, Identifier> byValue = new IdentityHashMap<>();

	public Registry(ResourceKey<? extends Registry<T>> key)
	{
		this.key = key;
	}

	public ResourceKey<? extends Registry<T>> key()
	{
		return this.key;
	}

	public Holder.Reference<T> register(String id, T value)
	{
		Identifier identifier = Identifier.parse(id);
		Holder.Reference<T> reference = new Holder.Reference<>(ResourceKey.create(this.key, identifier), value);
		// A duplicate id silently replaces the earlier entry here, while the game's registries
		// reject a duplicate key with an exception.
		this.byId.put(identifier, reference);
		this.byValue.put(value, identifier);
		return reference;
	}

	public Set<Identifier> keySet()
	{
		return Collections.unmodifiableSet(this.byId.keySet());
	}

	public Set<Map.Entry<ResourceKey<T>, T>> entrySet()
	{
		Set<Map.Entry<ResourceKey<T>, T>> entries = new LinkedHashSet<>();
		for(Holder.Reference<T> reference : this.byId.values()) entries.add(Map.entry(reference.key(), reference.value()));
		return entries;
	}

	public Optional<Holder.Reference<T>> get(Identifier id)
	{
		return Optional.ofNullable(this.byId.get(id));
	}

	public T getValue(Identifier id)
	{
		Holder.Reference<T> reference = this.byId.get(id);
		return reference == null ? null : reference.value();
	}

	public Identifier getKey(T value)
	{
		return this.byValue.get(value);
	}
}
