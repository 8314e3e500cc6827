// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * Records the texts and item icons drawn in one frame, so that a screen can be printed. Fills draw
 * nothing.
 */
public class GuiGraphicsExtractor
{
	private final List<String> drawn = new ArrayList<>();

	public void text(Font font, Component text, int x, int y, int color, boolean shadow)
	{
		this.text(font, text.getString(), x, y, color, shadow);
	}

	public void text(Font font, String text, int x, int y, int color, boolean shadow)
	{
		this.drawn.add("[text] " + x + " " + y + " \"" + text + "\"");
	}

	public void fill(int x1, int y1, int x2, int y2, int color)
	{
	}

	public void fakeItem(ItemStack stack, int x, int y)
	{
		this.drawn.add("[item] " + x + " " + y + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
	}

	public List<String> drawn()
	{
		return this.drawn;
	}
}
