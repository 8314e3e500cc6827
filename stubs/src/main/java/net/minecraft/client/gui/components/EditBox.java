// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * A one-line text box. Its message is its name. Every change of value, set or typed, calls the
 * responder with the new value.
 */
public class EditBox extends AbstractWidget
{
	private String value = "";
	private int maxLength = 32;
	private Consumer<String> responder;
	private String suggestion;

	public EditBox(Font font, int x, int y, int width, int height, Component message)
	{
		super(x, y, width, height, message);
	}

	public void setMaxLength(int maxLength)
	{
		this.maxLength = maxLength;
		if(this.value.length() > maxLength) this.setValue(this.value);
	}

	public void setValue(String text)
	{
		this.value = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
		this.onValueChange();
	}

	public String getValue()
	{
		return this.value;
	}

	public void setResponder(Consumer<String> responder)
	{
		this.responder = responder;
	}

	public void setSuggestion(String suggestion)
	{
		this.suggestion = suggestion;
	}

	public String getSuggestion()
	{
		return this.suggestion;
	}

	@Override
	public boolean charTyped(char character)
	{
		if(!this.isFocused() || this.value.length() >= this.maxLength) return false;
		this.value += character;
		this.onValueChange();
		return true;
	}

	@Override
	public boolean keyPressed(KeyEvent event)
	{
		if(!this.isFocused() || event.key() != GLFW.GLFW_KEY_BACKSPACE || this.value.isEmpty()) return false;
		this.value = this.value.substring(0, this.value.length() - 1);
		this.onValueChange();
		return true;
	}

	private void onValueChange()
	{
		if(this.responder != null) this.responder.accept(this.value);
	}
}
