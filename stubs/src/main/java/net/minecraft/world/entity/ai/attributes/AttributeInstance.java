// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.entity.ai.attributes;

/**
 * One entity's value of an attribute.
 */
public class AttributeInstance
{
	private final double baseValue;

	public AttributeInstance(double baseValue)
	{
		this.baseValue = baseValue;
	}

	public double getBaseValue()
	{
		return this.baseValue;
	}
}
