// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A player as the integrated server sees it.
 */
public class ServerPlayer extends Player
{
	public ServerPlayer(String name, Level level, Vec3 position)
	{
		super(name, level, position);
	}
}
