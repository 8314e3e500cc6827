/*
 * Contract for one page shown inside a Container, which each method receives. Pages must build,
 * draw, tick and title themselves; key handling reports nothing handled, initial focus is null and
 * the overlay draws nothing unless overridden.
 */
package belbenia.admincommandtool.gui;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;

public interface IContent
{
	void init(Container container);
	void extractRenderState(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container);
	void tick(Container container);
	String getTitle();

	default boolean keyPressed(int keyCode, int scanCode, int modifiers, Container container) { return false; }

	default AbstractWidget getInitialFocus() { return null; }

	default void renderOverlay(GuiGraphicsExtractor guiGraphics, int mouseX, int mouseY, float partialTick, Container container) {}
}
