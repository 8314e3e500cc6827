// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.network.chat;

import java.util.function.UnaryOperator;

/**
 * A piece of literal text with a style.
 */
public final class Component
{
	private final String text;
	private final Style style;

	private Component(String text, Style style)
	{
		this.text = text;
		this.style = style;
	}

	public static Component literal(String text)
	{
		return new Component(text, Style.EMPTY);
	}

	public static Component empty()
	{
		return literal("");
	}

	public Component withStyle(UnaryOperator<Style> styleUpdater)
	{
		return new Component(this.text, styleUpdater.apply(this.style));
	}

	public String getString()
	{
		return this.text;
	}

	public Style getStyle()
	{
		return this.style;
	}
}
