// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.entity.player;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A player in a level, with the player type's attributes at their base values.
 */
public abstract class Player
{
	private final String name;
	private final Level level;
	private final Vec3 position;
	private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();

	protected Player(String name, Level level, Vec3 position)
	{
		this.name = name;
		this.level = level;
		this.position = position;
	}

	public String getScoreboardName()
	{
		return this.name;
	}

	public EntityType<?> getType()
	{
		return EntityType.PLAYER;
	}

	public Level level()
	{
		return this.level;
	}

	public Vec3 position()
	{
		return this.position;
	}

	public double getX()
	{
		return this.position.x;
	}

	public double getY()
	{
		return this.position.y;
	}

	public double getZ()
	{
		return this.position.z;
	}

	/**
	 * Null when the player type has no such attribute.
	 */
	public AttributeInstance getAttribute(Holder<Attribute> attribute)
	{
		AttributeSupplier supplier = DefaultAttributes.getSupplier(this.getType());
		if(!supplier.hasAttribute(attribute)) return null;
		return this.attributes.computeIfAbsent(attribute, a -> new AttributeInstance(supplier.getValue(a)));
	}
}
