// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * A widget with bounds and a message. A click inside the bounds of an active widget runs onClick
 * and is taken.
 */
public abstract class AbstractWidget implements GuiEventListener
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private Component message;
	private boolean focused;
	public boolean active = true;

	public AbstractWidget(int x, int y, int width, int height, Component message)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int getX()
	{
		return this.x;
	}

	public int getY()
	{
		return this.y;
	}

	public int getWidth()
	{
		return this.width;
	}

	public int getHeight()
	{
		return this.height;
	}

	public Component getMessage()
	{
		return this.message;
	}

	public void setMessage(Component message)
	{
		this.message = message;
	}

	@Override
	public boolean isFocused()
	{
		return this.focused;
	}

	@Override
	public void setFocused(boolean focused)
	{
		this.focused = focused;
	}

	@Override
	public boolean isMouseOver(double mouseX, double mouseY)
	{
		return mouseX >= this.x && mouseY >= this.y && mouseX < this.x + this.width && mouseY < this.y + this.height;
	}

	@Override
	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick)
	{
		if(!this.active || !this.isMouseOver(event.x(), event.y())) return false;
		this.onClick(event);
		return true;
	}

	public void onClick(MouseButtonEvent event)
	{
	}

	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick)
	{
		this.extractWidgetRenderState(guiGraphics, mouseX, mouseY, partialTick);
	}

	/**
	 * Widgets draw nothing in the stand-in; the client prints them from their state.
	 */
	protected void extractWidgetRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick)
	{
	}

	protected void updateWidgetNarration(NarrationElementOutput narrationElementOutput)
	{
	}
}
