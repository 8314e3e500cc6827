// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;

/**
 * A count of an item with its own data; data it does not set comes from the item's defaults.
 */
public final class ItemStack
{
	public static final ItemStack EMPTY = new ItemStack(null, 0);

	private final Item item;
	private final int count;
	private final Map<DataComponentType<?>, Object> components = new HashMap<>();

	public ItemStack(Item item)
	{
		this(item, 1);
	}

	public ItemStack(Item item, int count)
	{
		this.item = item;
		this.count = count;
	}

	public Item getItem()
	{
		return this.item;
	}

	public boolean isEmpty()
	{
		return this.item == null || this.count <= 0;
	}

	public <T> void set(DataComponentType<T> type, T value)
	{
		this.components.put(type, value);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type)
	{
		if(this.components.containsKey(type)) return (T) this.components.get(type);
		return type == DataComponents.ATTRIBUTE_MODIFIERS && this.item != null ? (T) this.item.getDefaultAttributeModifiers() : null;
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T defaultValue)
	{
		T value = this.get(type);
		return value != null ? value : defaultValue;
	}
}
