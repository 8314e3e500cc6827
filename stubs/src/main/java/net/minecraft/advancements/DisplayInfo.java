// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

public class DisplayInfo
{
	private final Component title;

	public DisplayInfo(Component title)
	{
		this.title = title;
	}

	public Component getTitle()
	{
		return this.title;
	}
}
