// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.entity.ai.attributes;

import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;

/**
 * The attribute suppliers of the entity types that have attributes; here only the player's.
 */
public final class DefaultAttributes
{
	private static final Object[][] PLAYER_BASE_VALUES = {
		{"max_health", 20.0}, {"armor", 0.0}, {"armor_toughness", 0.0}, {"attack_damage", 1.0},
		{"attack_speed", 4.0}, {"attack_knockback", 0.0}, {"knockback_resistance", 0.0},
		{"movement_speed", 0.1}, {"jump_strength", 0.42}, {"step_height", 0.6}, {"gravity", 0.08},
		{"scale", 1.0}, {"luck", 0.0}, {"block_interaction_range", 4.5}, {"entity_interaction_range", 3.0},
		{"sneaking_speed", 0.3}
	};
	private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = Map.of(EntityType.PLAYER, playerSupplier());

	private static AttributeSupplier playerSupplier()
	{
		AttributeSupplier supplier = new AttributeSupplier();
		for(Object[] row : PLAYER_BASE_VALUES)
		{
			supplier.add(BuiltInRegistries.ATTRIBUTE.get(Identifier.parse((String) row[0])).orElseThrow(), (Double) row[1]);
		}
		return supplier;
	}

	public static AttributeSupplier getSupplier(EntityType<?> type)
	{
		return SUPPLIERS.get(type);
	}

	private DefaultAttributes() {}
}
