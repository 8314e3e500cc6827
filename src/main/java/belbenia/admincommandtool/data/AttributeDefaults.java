/*
 * Holds a fixed lookup table of entity attributes, pairing each display label with its attribute
 * id and a default value kept as text. Callers read it only through the static ATTRS field, and
 * the class keeps no other state and needs no call order.
 */
package belbenia.admincommandtool.data;

/**
 * Each group holds 13 rows, the third counting a last row whose three fields are all empty
 * strings, so code walking the groups must expect blank entries. Defaults mix whole and decimal
 * text such as "20" and "0.1", so parsing them with Double.parseDouble works for every row, while
 * Integer.parseInt("0.1") throws NumberFormatException.
 */
public final class AttributeDefaults
{
    // Three groups of {display name, attribute id, default value}
    public static final String[][][] ATTRS = {
        {
            {"Max Health", "max_health", "20"},
            {"Armor", "armor", "0"},
            {"Armor Toughness", "armor_toughness", "0"},
            {"Attack Damage", "attack_damage", "1"},
            {"Attack Speed", "attack_speed", "4"},
            {"Attack Knockback", "attack_knockback", "0"},
            {"Knockback Resistance", "knockback_resistance", "0"},
            {"Max Absorption", "max_absorption", "0"},
            {"Fall Damage Multiplier", "fall_damage_multiplier", "1"},
            {"Explosion Knockback Resist.", "explosion_knockback_resistance", "0"},
            {"Follow Range", "follow_range", "32"},
            {"Spawn Reinforcements", "spawn_reinforcements", "0"},
            {"Air Drag Modifier", "air_drag_modifier", "1"},
        },
        {
            {"Movement Speed", "movement_speed", "0.1"},
            {"Flying Speed", "flying_speed", "0.4"},
            {"Jump Strength", "jump_strength", "0.42"},
            {"Step Height", "step_height", "0.6"},
            {"Gravity", "gravity", "0.08"},
            {"Safe Fall Distance", "safe_fall_distance", "3"},
            {"Scale", "scale", "1"},
            {"Block Interaction Range", "block_interaction_range", "4.5"},
            {"Entity Interaction Range", "entity_interaction_range", "3"},
            {"Block Break Speed", "block_break_speed", "1"},
            {"Waypoint Receive Range", "waypoint_receive_range", "60000000"},
            {"Waypoint Transmit Range", "waypoint_transmit_range", "60000000"},
            {"Bounciness", "bounciness", "0"},
        },
        {
            {"Luck", "luck", "0"},
            {"Mining Efficiency", "mining_efficiency", "0"},
            {"Sneaking Speed", "sneaking_speed", "0.3"},
            {"Submerged Mining Speed", "submerged_mining_speed", "0.2"},
            {"Water Movement Efficiency", "water_movement_efficiency", "0"},
            {"Movement Efficiency", "movement_efficiency", "0"},
            {"Oxygen Bonus", "oxygen_bonus", "0"},
            {"Sweeping Damage Ratio", "sweeping_damage_ratio", "0"},
            {"Burning Time", "burning_time", "1"},
            {"Camera Distance", "camera_distance", "4"},
            {"Tempt Range", "tempt_range", "10"},
            {"Friction Modifier", "friction_modifier", "1"},
            {"", "", ""},
        },
    };
    
    /**
     * Private so that the class, already final, cannot be instantiated or extended, and everything
     * it offers is reached statically.
     */
    private AttributeDefaults() {}
}
