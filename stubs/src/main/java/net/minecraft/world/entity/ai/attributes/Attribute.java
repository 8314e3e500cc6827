// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.entity.ai.attributes;

public class Attribute
{
	private final double defaultValue;

	public Attribute(double defaultValue)
	{
		this.defaultValue = defaultValue;
	}
}
