// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.network.chat;

/**
 * Text colour (RGB, or null for the default) and boldness.
 */
public final class Style
{
	public static final Style EMPTY = new Style(null, false);

	private final Integer color;
	private final boolean bold;

	private Style(Integer color, boolean bold)
	{
		this.color = color;
		this.bold = bold;
	}

	public Style withColor(int color)
	{
		return new Style(color & 0xFFFFFF, this.bold);
	}

	public Style withBold(boolean bold)
	{
		return new Style(this.color, bold);
	}

	public Integer getColor()
	{
		return this.color;
	}
}
