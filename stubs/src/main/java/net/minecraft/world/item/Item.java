// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.item;

import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * An item type: its stack size and the attribute modifiers its stacks have by default.
 */
public class Item
{
	private final int maxStackSize;
	private final ItemAttributeModifiers attributeModifiers;

	public Item(int maxStackSize, ItemAttributeModifiers attributeModifiers)
	{
		this.maxStackSize = maxStackSize;
		this.attributeModifiers = attributeModifiers;
	}

	public int getDefaultMaxStackSize()
	{
		return this.maxStackSize;
	}

	public ItemAttributeModifiers getDefaultAttributeModifiers()
	{
		return this.attributeModifiers;
	}
}
