package belbenia.admincommandtool;

import static belbenia.admincommandtool.ClientConsole.only;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Enchantments and Recipes & Advancements pages. */
class EnchantAndRecipeTest
{
	/**
	 * One client serves both tests, and each test begins with ESCAPE so that G opens the hub from
	 * no screen, whatever the other test left open.
	 */
	@BeforeAll
	static void start()
	{
		StandInClient.start(null);
	}

	/** Job 22: pick and page enchantments, edit the level, enchant/give/book, attribute picker, weapon grid. */
	@Test
	void job22_enchantmentsPage()
	{
		List<String> out = StandInClient.run("key ESCAPE", "key G", "click Enchant", "click Next >", "screen");
		assertTrue(out.stream().anyMatch(l -> l.contains("\"[ ] Sharpness\"")));
		// Picking Fire Aspect fills the Lvl box with 2 before anything is typed.
		out = StandInClient.run("click < Prev", "click [ ] Fire Aspect", "screen");
		assertTrue(out.stream().anyMatch(l -> l.contains("\"Lvl\" value=\"2\"")));
		// Backspace, then 1, sets the level to 1, and every fire_aspect entry in the expected
		// commands carries that 1.
		out = StandInClient.run("click Lvl", "key BACKSPACE", "type 1", "click Enchant Held Item", "click Give Enchanted Book",
			"click 36 300", "click +", "click attdam", "click Give", "click Add To Held Item");
		// The held sword's command up to its components: the first expected line closes it, and
		// the last one appends attribute_modifiers, with the base attack damage and speed entries
		// ahead of the added one.
		String sword = "[command] /item replace entity @p weapon.mainhand with minecraft:diamond_sword[minecraft:enchantments="
			+ "{\"minecraft:sharpness\":2,\"minecraft:fire_aspect\":1},minecraft:damage=120";
		String added = "{type:\"minecraft:attack_damage\",slot:\"mainhand\",amount:1,operation:\"add_value\",id:\"act:attack_damage\"}]]";
		assertEquals(List.of(sword + "]",
			"[command] /give @p minecraft:enchanted_book[minecraft:stored_enchantments={\"minecraft:fire_aspect\":1}]",
			"[command] /give @p minecraft:copper_axe[minecraft:enchantments={\"minecraft:fire_aspect\":1},attribute_modifiers=[" + added,
			sword + ",attribute_modifiers=[{type:\"minecraft:attack_damage\",slot:\"mainhand\",amount:6.0,operation:\"add_value\","
				+ "id:\"minecraft:base_attack_damage\"},{type:\"minecraft:attack_speed\",slot:\"mainhand\",amount:-2.4,operation:\"add_value\","
				+ "id:\"minecraft:base_attack_speed\"}," + added), only(out, "[command]"));
	}

	/** Job 23: recipe and advancement buttons; the tab selector cycles the roots that have a display, keeping the typed boxes. */
	@Test
	void job23_recipesAndAdvancementsPage()
	{
		List<String> out = StandInClient.run("key ESCAPE", "key G", "click Recipes", "click Unlock All Recipes", "click Lock All Recipes",
			"click Recipe ID", "type minecraft:bread", "click Give Recipe", "click Take Recipe", "click Grant All", "click Revoke All",
			"click > Minecraft", "click Grant Tab", "click Revoke Tab", "click > Nether", "click > The End", "click > Adventure",
			"click > Husbandry", "screen");
		// Grant Tab and Revoke Tab, after one click on "> Minecraft", name minecraft:nether/root,
		// so that click moves the selector on to the next tab; the later tab clicks send nothing.
		assertEquals(List.of("[command] /recipe give @p *", "[command] /recipe take @p *", "[command] /recipe give @p minecraft:bread",
			"[command] /recipe take @p minecraft:bread", "[command] /advancement grant @p everything",
			"[command] /advancement revoke @p everything", "[command] /advancement grant @p from minecraft:nether/root",
			"[command] /advancement revoke @p from minecraft:nether/root"), only(out, "[command]"));
		assertTrue(only(out, "[error]").isEmpty());
		// After stepping through Nether, The End, Adventure and Husbandry, the selector is back on
		// "> Minecraft".
		assertTrue(out.stream().anyMatch(l -> l.startsWith("[button]") && l.contains("\"> Minecraft\"")));
		// The typed target replaces @p in both commands, and Give Recipe still sends
		// minecraft:bread, so the Recipe ID box kept its text through the tab clicks.
		out = StandInClient.run("click Target player", "type Alex", "click > Minecraft", "click Grant Tab", "click Give Recipe");
		assertEquals(List.of("[command] /advancement grant Alex from minecraft:nether/root",
			"[command] /recipe give Alex minecraft:bread"), only(out, "[command]"));
	}
}
