// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.item.crafting;

public interface Recipe<I>
{
}
