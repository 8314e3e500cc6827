// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Holds the open screen.
 */
public class Gui
{
	private final Minecraft minecraft;
	private Screen screen;

	public Gui(Minecraft minecraft)
	{
		this.minecraft = minecraft;
	}

	public Screen screen()
	{
		return this.screen;
	}

	/**
	 * Removes the old screen, then shows the new one at the window's GUI size; null closes it.
	 */
	public void setScreen(Screen screen)
	{
		if(this.screen != null) this.screen.removed();
		this.screen = screen;
		System.out.println("[screen] " + (screen == null ? "none" : screen.getClass().getSimpleName()));
		if(screen != null) screen.init(this.minecraft.getWindow().getGuiScaledWidth(), this.minecraft.getWindow().getGuiScaledHeight());
	}
}
