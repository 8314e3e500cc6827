// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;

/**
 * The attributes an entity type has, with their base values.
 */
public class AttributeSupplier
{
	private final Map<Holder<Attribute>, Double> baseValues = new LinkedHashMap<>();

	public AttributeSupplier add(Holder<Attribute> attribute, double baseValue)
	{
		this.baseValues.put(attribute, baseValue);
		return this;
	}

	public boolean hasAttribute(Holder<Attribute> attribute)
	{
		return this.baseValues.containsKey(attribute);
	}

	public double getValue(Holder<Attribute> attribute)
	{
		Double value = this.baseValues.get(attribute);
		if(value == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
		return value;
	}
}
