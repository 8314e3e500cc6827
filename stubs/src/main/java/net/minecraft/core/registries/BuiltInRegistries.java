// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.component.ItemAttributeModifiers;

/**
 * The game's fixed registries, filled with a part of the vanilla ids: items with their stack sizes
 * and default attribute modifiers, entity types, mob effects and attributes with their defaults.
 */
public final class BuiltInRegistries
{
	/**
	 * Nothing freezes these registries after the static block, so later register calls still
	 * succeed; the game freezes its built-in registries after bootstrap and then rejects new
	 * entries.
	 */
	public static final Registry<Attribute> ATTRIBUTE = new Registry<>(Registries.ATTRIBUTE);
	public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT);
	public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
	public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);

	private static final String[] COLORS = {"white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
		"light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"};
	private static final String[] WOODS = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "mangrove", "cherry", "pale_oak"};
	private static final String[] TOOL_TIERS = {"wooden", "stone", "copper", "iron", "golden", "diamond", "netherite"};
	private static final String[] ARMOR_TIERS = {"leather", "chainmail", "copper", "iron", "golden", "diamond", "netherite"};
	private static final String[] ENTITIES = {"pig", "cow", "sheep", "chicken", "zombie", "skeleton", "creeper", "spider",
		"villager", "horse", "wolf", "cat", "fox", "bee", "enderman", "witch", "slime", "blaze", "ghast", "rabbit", "goat",
		"axolotl", "frog", "camel", "sniffer", "armadillo", "llama", "panda", "parrot", "turtle"};

	static
	{
		Object[][] attributes = {
			{"max_health", 20.0}, {"armor", 0.0}, {"armor_toughness", 0.0}, {"attack_damage", 2.0}, {"attack_speed", 4.0},
			{"attack_knockback", 0.0}, {"knockback_resistance", 0.0}, {"movement_speed", 0.7}, {"jump_strength", 0.42},
			{"step_height", 0.6}, {"gravity", 0.08}, {"scale", 1.0}, {"luck", 0.0}, {"block_interaction_range", 4.5},
			{"entity_interaction_range", 3.0}, {"sneaking_speed", 0.3}, {"follow_range", 32.0}, {"flying_speed", 0.4},
			{"spawn_reinforcements", 0.0}
		};
		for(Object[] row : attributes) ATTRIBUTE.register((String) row[0], new Attribute((Double) row[1]));

		for(String effect : ("speed slowness haste mining_fatigue strength instant_health instant_damage jump_boost nausea "
			+ "regeneration resistance fire_resistance water_breathing invisibility blindness night_vision hunger weakness "
			+ "poison wither health_boost absorption saturation glowing levitation luck unluck slow_falling conduit_power "
			+ "dolphins_grace bad_omen hero_of_the_village darkness trial_omen raid_omen wind_charged weaving oozing infested").split(" "))
		{
			// Each effect is a bare MobEffect with no category or colour, whereas the game gives
			// every effect its own.
			MOB_EFFECT.register(effect, new MobEffect());
		}

		ENTITY_TYPE.register("player", EntityType.PLAYER);
		ENTITY_TYPE.register("item", new EntityType<>());
		for(String entity : ENTITIES) ENTITY_TYPE.register(entity, new EntityType<>());

		registerItems();
	}

	private static void registerItems()
	{
		for(String color : COLORS)
		{
			for(String kind : new String[] {"wool", "carpet", "concrete", "concrete_powder", "terracotta", "glazed_terracotta",
				"stained_glass", "stained_glass_pane", "candle", "dye"}) item(color + "_" + kind, 64);
			item(color + "_banner", 16);
			item(color + "_bed", 1);
			item(color + "_shulker_box", 1);
			item(color + "_bundle", 1);
		}
		for(String wood : WOODS)
		{
			for(String kind : new String[] {"planks", "log", "wood", "slab", "stairs", "fence", "fence_gate", "door", "trapdoor",
				"button", "pressure_plate", "leaves"}) item(wood + "_" + kind, 64);
			item("stripped_" + wood + "_log", 64);
			item("stripped_" + wood + "_wood", 64);
			item(wood + "_sign", 16);
			item(wood + "_hanging_sign", 16);
			item(wood + "_boat", 1);
			item(wood + "_chest_boat", 1);
		}
		for(String wood : new String[] {"crimson", "warped"})
		{
			for(String kind : new String[] {"planks", "stem", "hyphae", "slab", "stairs", "fence", "fence_gate", "door",
				"trapdoor", "button", "pressure_plate", "fungus", "roots"}) item(wood + "_" + kind, 64);
			item("stripped_" + wood + "_stem", 64);
			item("stripped_" + wood + "_hyphae", 64);
			item(wood + "_sign", 16);
			item(wood + "_hanging_sign", 16);
		}

		// Tools here are built from a stack size of one and two modifiers alone, without the
		// durability and mining data the game's tools carry.
		double[][] toolDamage = {{3, 4, 4, 5, 3, 6, 7}, {6, 8, 8, 8, 6, 8, 9}, {1, 2, 2, 3, 1, 4, 5}, {1.5, 2.5, 2.5, 3.5, 1.5, 4.5, 5.5}, {0, 0, 0, 0, 0, 0, 0}};
		double[][] toolSpeed = {{-2.4, -2.4, -2.4, -2.4, -2.4, -2.4, -2.4}, {-3.2, -3.2, -3.2, -3.1, -3, -3, -3},
			{-2.8, -2.8, -2.8, -2.8, -2.8, -2.8, -2.8}, {-3, -3, -3, -3, -3, -3, -3}, {-3, -2, -2, -1, -3, 0, 0}};
		String[] tools = {"sword", "axe", "pickaxe", "shovel", "hoe"};
		for(int t = 0; t < TOOL_TIERS.length; t++)
		{
			for(int k = 0; k < tools.length; k++) weapon(TOOL_TIERS[t] + "_" + tools[k], toolDamage[k][t], toolSpeed[k][t]);
		}

		int[][] armor = {{1, 2, 2, 2, 2, 3, 3}, {3, 5, 4, 6, 5, 8, 8}, {2, 4, 3, 5, 3, 6, 6}, {1, 1, 1, 2, 1, 3, 3}};
		String[] pieces = {"helmet", "chestplate", "leggings", "boots"};
		EquipmentSlotGroup[] slots = {EquipmentSlotGroup.HEAD, EquipmentSlotGroup.CHEST, EquipmentSlotGroup.LEGS, EquipmentSlotGroup.FEET};
		for(int t = 0; t < ARMOR_TIERS.length; t++)
		{
			// Only toughness is added per tier; the game's netherite armor also gives each piece a
			// knockback_resistance modifier of 0.1, which this stub leaves out.
			double toughness = ARMOR_TIERS[t].equals("diamond") ? 2 : ARMOR_TIERS[t].equals("netherite") ? 3 : 0;
			for(int p = 0; p < pieces.length; p++) armor(ARMOR_TIERS[t] + "_" + pieces[p], armor[p][t], toughness, slots[p], "armor." + pieces[p]);
		}
		armor("turtle_helmet", 2, 0, EquipmentSlotGroup.HEAD, "armor.helmet");
		armor("wolf_armor", 11, 0, EquipmentSlotGroup.BODY, "armor.body");
		weapon("trident", 8, -2.9);
		weapon("mace", 5, -3.4);

		for(String entity : ENTITIES) item(entity + "_spawn_egg", 64);
		for(String id : ("stone cobblestone dirt grass_block sand gravel glass obsidian bedrock tnt diamond emerald iron_ingot "
			+ "gold_ingot copper_ingot netherite_ingot coal redstone lapis_lazuli quartz stick torch crafting_table furnace chest "
			+ "ender_chest anvil beacon apple bread cooked_beef golden_apple arrow spectral_arrow tipped_arrow book name_tag lead "
			+ "compass clock map experience_bottle firework_rocket stone_slab stone_bricks flint feather string bone leather paper "
			+ "sugar_cane wheat wheat_seeds glowstone_dust gunpowder blaze_rod ender_eye").split(" ")) item(id, 64);
		for(String id : "ender_pearl snowball egg bucket honey_bottle armor_stand".split(" ")) item(id, 16);
		for(String id : ("flint_and_steel fishing_rod shears water_bucket lava_bucket milk_bucket potion splash_potion "
			+ "lingering_potion enchanted_book saddle totem_of_undying spyglass brush music_disc_13 goat_horn writable_book "
			+ "carrot_on_a_stick minecart bow crossbow shield elytra").split(" ")) item(id, 1);
	}

	private static void item(String id, int maxStackSize)
	{
		ITEM.register(id, new Item(maxStackSize, ItemAttributeModifiers.EMPTY));
	}

	private static void weapon(String id, double damage, double speed)
	{
		ITEM.register(id, new Item(1, new ItemAttributeModifiers(List.of(
			modifier("attack_damage", "base_attack_damage", damage, EquipmentSlotGroup.MAINHAND),
			modifier("attack_speed", "base_attack_speed", speed, EquipmentSlotGroup.MAINHAND)))));
	}

	private static void armor(String id, double armor, double toughness, EquipmentSlotGroup slot, String modifierId)
	{
		List<ItemAttributeModifiers.Entry> modifiers = new ArrayList<>();
		modifiers.add(modifier("armor", modifierId, armor, slot));
		if(toughness > 0) modifiers.add(modifier("armor_toughness", modifierId, toughness, slot));
		ITEM.register(id, new Item(1, new ItemAttributeModifiers(modifiers)));
	}

	private static ItemAttributeModifiers.Entry modifier(String attribute, String id, double amount, EquipmentSlotGroup slot)
	{
		Holder<Attribute> holder = ATTRIBUTE.get(Identifier.parse(attribute)).orElseThrow();
		return new ItemAttributeModifiers.Entry(holder, new AttributeModifier(Identifier.parse(id), amount, AttributeModifier.Operation.ADD_VALUE), slot);
	}

	private BuiltInRegistries() {}
}
