// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput
{
}
