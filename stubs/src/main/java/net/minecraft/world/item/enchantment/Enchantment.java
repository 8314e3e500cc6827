// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description)
{
}
