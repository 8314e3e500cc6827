// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client;

public class KeyboardHandler
{
	public void setClipboard(String text)
	{
		System.out.println("[clipboard] " + text);
	}
}
