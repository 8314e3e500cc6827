// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/**
 * A fixed-width font: every character is 6 px wide.
 */
public class Font
{
	private static final int CHAR_WIDTH = 6;

	public int width(String text)
	{
		return text.length() * CHAR_WIDTH;
	}

	public int width(Component text)
	{
		return this.width(text.getString());
	}

	public String plainSubstrByWidth(String text, int maxWidth)
	{
		return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / CHAR_WIDTH)));
	}
}
