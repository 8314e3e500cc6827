// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.commands;

/**
 * Handed to command registration; the stand-in's commands read nothing from it.
 */
public interface CommandBuildContext
{
}
