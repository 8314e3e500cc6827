// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;

public class EntityType<T>
{
	public static final EntityType<Player> PLAYER = new EntityType<>();
}
