// Part of the stand-in for the game (Minecraft), not the real thing.
package com.mojang.blaze3d.platform;

public class InputConstants
{
	public enum Type
	{
		KEYSYM
	}
}
