// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.input;

public record KeyEvent(int key, int scancode, int modifiers)
{
}
