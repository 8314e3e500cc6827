// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.level.gamerules;

public record GameRule<T>(String id, T defaultValue)
{
}
