// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.gui.components.events;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;

/**
 * Only these events are modelled; the game's interface also has release and drag events.
 */
public interface GuiEventListener
{
	default boolean mouseClicked(MouseButtonEvent event, boolean doubleClick)
	{
		return false;
	}

	default boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY)
	{
		return false;
	}

	default boolean keyPressed(KeyEvent event)
	{
		return false;
	}

	default boolean charTyped(char character)
	{
		return false;
	}

	default boolean isMouseOver(double mouseX, double mouseY)
	{
		return false;
	}

	void setFocused(boolean focused);

	boolean isFocused();
}
