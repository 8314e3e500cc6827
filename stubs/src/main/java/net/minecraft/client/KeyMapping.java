// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * A named key binding that counts its clicks.
 */
public class KeyMapping
{
	/** The mappings registered with the game; key presses with no screen open click these. */
	public static final List<KeyMapping> REGISTERED = new ArrayList<>();

	private final String name;
	private final int keyCode;
	private int clickCount;

	public KeyMapping(String name, InputConstants.Type type, int keyCode, Category category)
	{
		this.name = name;
		this.keyCode = keyCode;
	}

	public boolean consumeClick()
	{
		if(this.clickCount == 0) return false;
		this.clickCount--;
		return true;
	}

	public static void click(int keyCode)
	{
		for(KeyMapping mapping : REGISTERED)
		{
			if(mapping.keyCode == keyCode) mapping.clickCount++;
		}
	}

	public enum Category
	{
		MISC
	}
}
