// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * A screen with its widgets in the order they were added. Clicks and scrolls go to the first widget
 * that takes them, keys and typed characters to the focused one.
 */
public class Screen
{
	protected final Component title;
	public int width;
	public int height;
	private final List<AbstractWidget> children = new ArrayList<>();
	private GuiEventListener focused;

	protected Screen(Component title)
	{
		this.title = title;
	}

	/**
	 * Called by the client when the screen is shown, with the window's GUI size.
	 */
	public final void init(int width, int height)
	{
		this.width = width;
		this.height = height;
		this.clearWidgets();
		this.init();
	}

	protected void init()
	{
	}

	/**
	 * Called by the client when the window's GUI size changes: the widgets are built again.
	 */
	public void resize(int width, int height)
	{
		this.width = width;
		this.height = height;
		this.rebuildWidgets();
	}

	protected void rebuildWidgets()
	{
		this.clearWidgets();
		this.init();
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget)
	{
		this.children.add(widget);
		return widget;
	}

	protected void clearWidgets()
	{
		this.children.clear();
	}

	public List<? extends GuiEventListener> children()
	{
		return this.children;
	}

	public GuiEventListener getFocused()
	{
		return this.focused;
	}

	public void setFocused(GuiEventListener listener)
	{
		if(this.focused != null && this.focused != listener) this.focused.setFocused(false);
		this.focused = listener;
		if(listener != null) listener.setFocused(true);
	}

	public boolean keyPressed(KeyEvent event)
	{
		if(event.key() == GLFW.GLFW_KEY_ESCAPE)
		{
			this.onClose();
			return true;
		}
		return this.focused != null && this.focused.keyPressed(event);
	}

	public boolean charTyped(char character)
	{
		return this.focused != null && this.focused.charTyped(character);
	}

	public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick)
	{
		for(AbstractWidget child : List.copyOf(this.children))
		{
			if(child.mouseClicked(event, doubleClick))
			{
				this.setFocused(child);
				return true;
			}
		}
		return false;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY)
	{
		for(AbstractWidget child : List.copyOf(this.children))
		{
			if(child.isMouseOver(mouseX, mouseY) && child.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
		}
		return false;
	}

	public void tick()
	{
	}

	public void removed()
	{
	}

	public boolean isPauseScreen()
	{
		return true;
	}

	public void onClose()
	{
		Minecraft.getInstance().gui.setScreen(null);
	}

	public void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick)
	{
		for(AbstractWidget child : this.children) child.extractRenderState(guiGraphics, mouseX, mouseY, partialTick);
	}
}
