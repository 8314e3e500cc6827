// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

/**
 * Slots 0-8 are the hotbar and 9-35 the main inventory, then armour and offhand; slot 0 is held.
 */
public class Inventory
{
	private final ItemStack[] items = new ItemStack[41];

	public Inventory()
	{
		Arrays.fill(this.items, ItemStack.EMPTY);
	}

	public ItemStack getItem(int slot)
	{
		return this.items[slot];
	}

	public void setItem(int slot, ItemStack stack)
	{
		this.items[slot] = stack;
	}
}
