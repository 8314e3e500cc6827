// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;

/**
 * The enchantments on a stack with their levels.
 */
public class ItemEnchantments
{
	private final Map<Holder<Enchantment>, Integer> levels;

	public ItemEnchantments(Map<Holder<Enchantment>, Integer> levels)
	{
		this.levels = new LinkedHashMap<>(levels);
	}

	public Set<Holder<Enchantment>> keySet()
	{
		return Collections.unmodifiableSet(this.levels.keySet());
	}

	public int getLevel(Holder<Enchantment> enchantment)
	{
		return this.levels.getOrDefault(enchantment, 0);
	}
}
