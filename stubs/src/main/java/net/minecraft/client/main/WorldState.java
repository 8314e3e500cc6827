// Part of the stand-in for the game (Minecraft), not the real thing: the client program that starts the mod.
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.client.multiplayer.ClientAdvancements;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ClientSuggestionProvider;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.gamerules.GameRule;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.Vec3;

/**
 * The fixed world the client joins: the local player "Dev", the other online players, the world's
 * registries, and the integrated server of a singleplayer world.
 */
final class WorldState
{
	static final String LOCAL_PLAYER = "Dev";

	private static final String ENCHANTMENTS = "sharpness smite bane_of_arthropods fire_aspect knockback looting sweeping_edge "
		+ "efficiency fortune silk_touch protection fire_protection blast_protection projectile_protection feather_falling "
		+ "thorns respiration aqua_affinity depth_strider frost_walker soul_speed power punch flame infinity luck_of_the_sea "
		+ "lure unbreaking mending swift_sneak density breach wind_burst impaling riptide loyalty channeling multishot "
		+ "piercing quick_charge";
	private static final String BIOMES = "plains sunflower_plains desert forest birch_forest dark_forest taiga jungle savanna "
		+ "badlands swamp mangrove_swamp snowy_plains ocean mushroom_fields cherry_grove meadow river beach";
	private static final String STRUCTURES = "village_plains village_desert village_savanna village_snowy village_taiga "
		+ "pillager_outpost mansion monument stronghold mineshaft desert_pyramid jungle_pyramid igloo swamp_hut ancient_city "
		+ "trial_chambers ruined_portal shipwreck fortress bastion_remnant end_city";
	private static final String RECIPES = "stone_slab stone_bricks oak_planks stick torch crafting_table furnace chest bread "
		+ "diamond_sword diamond_pickaxe glass iron_ingot_from_smelting_raw_iron stone_slab_from_stone_stonecutting";
	private static final String[][] ADVANCEMENT_ROOTS = {{"story/root", "Minecraft"}, {"nether/root", "Nether"},
		{"end/root", "The End"}, {"adventure/root", "Adventure"}, {"husbandry/root", "Husbandry"}, {"recipes/root", null}};
	private static final String BOOLEAN_RULES = "keep_inventory:false mob_griefing spawn_mobs advance_time advance_weather "
		+ "natural_health_regeneration fall_damage fire_damage show_death_messages mob_drops block_drops entity_drops "
		+ "drowning_damage pvp freeze_damage send_command_feedback command_block_output spawn_phantoms immediate_respawn:false "
		+ "spawn_patrols spawn_wandering_traders spawn_monsters universal_anger:false forgive_dead_players tnt_explodes";
	private static final String INTEGER_RULES = "random_tick_speed:3 players_sleeping_percentage:100 respawn_radius:10 "
		+ "max_entity_cramming:24 max_command_sequence_length:65536 max_command_forks:65536 max_block_modifications:32768";

	final LocalPlayer player;
	final IntegratedServer server;

	/**
	 * With serverAddress null the world is a singleplayer world with an integrated server; otherwise
	 * the client is on that multiplayer server and has no integrated server.
	 */
	WorldState(String serverAddress, List<String> otherPlayers)
	{
		Level overworld = new Level(Level.OVERWORLD);
		List<String> online = new ArrayList<>();
		online.add(LOCAL_PLAYER);
		online.addAll(otherPlayers);

		Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT);
		// Each title is a literal made from the id by title, where the game shows a translated
		// name for each enchantment.
		for(String id : ENCHANTMENTS.split(" ")) enchantments.register(id, new Enchantment(Component.literal(title(id))));
		Registry<Biome> biomes = new Registry<>(Registries.BIOME);
		for(String id : BIOMES.split(" ")) biomes.register(id, new Biome());
		Registry<Structure> structures = new Registry<>(Registries.STRUCTURE);
		for(String id : STRUCTURES.split(" ")) structures.register(id, new Structure());
		RegistryAccess registryAccess = new RegistryAccess(enchantments, biomes, structures, BuiltInRegistries.ATTRIBUTE,
			BuiltInRegistries.ITEM, BuiltInRegistries.ENTITY_TYPE, BuiltInRegistries.MOB_EFFECT);

		List<AdvancementNode> roots = new ArrayList<>();
		for(String[] root : ADVANCEMENT_ROOTS)
		{
			Optional<DisplayInfo> display = root[1] == null ? Optional.empty() : Optional.of(new DisplayInfo(Component.literal(root[1])));
			roots.add(new AdvancementNode(new AdvancementHolder(Identifier.parse(root[0]), new Advancement(display))));
		}

		ClientPacketListener connection = new ClientPacketListener(new ClientSuggestionProvider(online), registryAccess,
			new ClientAdvancements(new AdvancementTree(roots)));
		// The player's position, health, food, armour, experience and items are fixed here rather
		// than read from a save as in the game.
		this.player = new LocalPlayer(LOCAL_PLAYER, overworld, new Vec3(12.5, 64.0, -3.5), connection);
		this.player.setHealth(18.0F);
		this.player.getFoodData().setFoodLevel(17);
		this.player.setArmorValue(5);
		this.player.experienceLevel = 3;
		this.player.experienceProgress = 0.5F;
		ItemStack sword = new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse("diamond_sword")));
		sword.set(DataComponents.DAMAGE, 120);
		Holder<Enchantment> sharpness = enchantments.get(Identifier.parse("sharpness")).orElseThrow();
		sword.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(Map.of(sharpness, 2)));
		this.player.getInventory().setItem(0, sword);
		this.player.getInventory().setItem(1, stack("stone", 64));
		this.player.getInventory().setItem(2, stack("bread", 12));
		this.player.getInventory().setItem(9, stack("torch", 32));

		if(serverAddress != null)
		{
			this.server = null;
			return;
		}
		List<ServerPlayer> serverPlayers = new ArrayList<>();
		serverPlayers.add(new ServerPlayer(LOCAL_PLAYER, overworld, this.player.position()));
		// The other players stand at the world spawn.
		for(String name : otherPlayers) serverPlayers.add(new ServerPlayer(name, overworld, new Vec3(0.5, 65.0, 0.5)));
		List<GameRule<?>> rules = new ArrayList<>();
		for(String rule : BOOLEAN_RULES.split(" ")) rules.add(new GameRule<>(rule.split(":")[0], !rule.endsWith(":false")));
		for(String rule : INTEGER_RULES.split(" ")) rules.add(new GameRule<>(rule.split(":")[0], Integer.parseInt(rule.split(":")[1])));
		List<RecipeHolder<?>> recipes = new ArrayList<>();
		for(String id : RECIPES.split(" ")) recipes.add(new RecipeHolder<>(ResourceKey.create(Registries.RECIPE, Identifier.parse(id))));
		this.server = new IntegratedServer(Path.of("run", "saves", "New World").toAbsolutePath(), new PlayerList(serverPlayers), registryAccess,
			new GameRules(rules), new RecipeManager(recipes));
	}

	private static ItemStack stack(String id, int count)
	{
		return new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.parse(id)), count);
	}

	/**
	 * "bane_of_arthropods" gives "Bane of Arthropods".
	 */
	private static String title(String id)
	{
		StringBuilder title = new StringBuilder();
		for(String word : id.split("_"))
		{
			if(title.length() > 0) title.append(' ');
			boolean small = word.equals("of") || word.equals("the");
			title.append(small ? word : Character.toUpperCase(word.charAt(0)) + word.substring(1));
		}
		return title.toString();
	}
}
