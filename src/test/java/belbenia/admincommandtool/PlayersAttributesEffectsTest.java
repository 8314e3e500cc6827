package belbenia.admincommandtool;

import static belbenia.admincommandtool.ClientConsole.boxes;
import static belbenia.admincommandtool.ClientConsole.run;
import static belbenia.admincommandtool.ClientConsole.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import belbenia.admincommandtool.gui.Container;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PlayersAttributesEffectsTest
{
	@BeforeAll
	static void start()
	{
		// A locale that writes decimals with a comma, which commands must not take.
		Locale.setDefault(Locale.GERMANY);
		StandInClient.start(null, "--players", "Alex,P2,P3,P4,P5,P6,P7,P8,P9");
	}

	/** Job 12: a row per online player, 8 a page; row buttons send theirs; a name becomes the hub's target. */
	@Test
	void job12_playerRowsPagingAndTarget()
	{
		List<String> out = run("/act", "click Players", "screen", "click TP To #2", "click TP Here #2", "click OP #2",
			"click Deop #2", "click Kick #2", "click Ban #2", "click Next >", "screen", "click [ ] P9", "click Survival", "screen");
		Container.globalPlayerName = "";
		assertEquals(List.of("tp @p Alex", "tp Alex @p", "op Alex", "deop Alex", "kick Alex", "ban Alex", "gamemode survival P9"), sent(out));
		assertEquals(10, out.stream().filter(l -> l.contains("\"[ ] ")).count()); // 8 + 2 rows
		assertTrue(out.contains("[button] 24 70 120 20 \"[ ] P8\""));
		assertEquals(List.of("P9"), boxes(out, "Target player"));
	}

	/** Job 13: Edit Attributes shows the live base values; Set sends the box's value, "-" sends nothing. */
	@Test
	void job13_editAttributesSet()
	{
		List<String> out = run("/act", "click Edit", "screen", "click 156 289", "key BACKSPACE", "key BACKSPACE", "type 25",
			"click Set #12", "click 156 289", "key BACKSPACE", "key BACKSPACE", "type -", "click Set #12");
		assertEquals(List.of("0", "0", "1", "0", "4", "4.5", "3", "0.08", "0.42", "0", "0", "20", "0.1", "1", "0.3", "0.6"), boxes(out, ""));
		assertEquals(List.of("attribute @p minecraft:max_health base set 25"), sent(out));
	}

	/**
	 * AttributeData (Reset All, job 13): only the player's attributes, sorted by display name, with
	 * their player defaults formatted without trailing zeros; then a chat line.
	 */
	@Test
	void attributes_resetAllListsPlayerAttributesSortedAndFormatted()
	{
		List<String> out = run("/act", "click Reset All");
		List<String> expected = Arrays.stream(("armor 0,armor_toughness 0,attack_damage 1,attack_knockback 0,attack_speed 4,"
			+ "block_interaction_range 4.5,entity_interaction_range 3,gravity 0.08,jump_strength 0.42,knockback_resistance 0,"
			+ "luck 0,max_health 20,movement_speed 0.1,scale 1,sneaking_speed 0.3,step_height 0.6").split(","))
			.map(a -> "attribute @p minecraft:" + a.replace(" ", " base set ")).toList();
		assertEquals(expected, sent(out));
		assertTrue(out.contains("[chat] All attributes reset to defaults"));
	}

	/** Job 14: an effect fills the ID box; the effect and potion buttons send theirs (seconds to ticks). */
	@Test
	void job14_effectsAndPotions()
	{
		List<String> out = run("/act", "click Effects", "click speed", "click Give Effect", "click Clear Effects",
			"click Clear Single Effect", "click Give Potion", "click Give Splash Potion", "click Give Lingering Potion",
			"click Give Tipped Arrow", "click Count", "key BACKSPACE", "type 0", "click Give Potion",
			"click Duration (s)", "key BACKSPACE", "key BACKSPACE", "type x", "click Give Potion");
		String p = "[minecraft:potion_contents={custom_effects:[{id:\"minecraft:speed\",duration:600,amplifier:0}]}] 1";
		assertEquals(List.of("effect give @p minecraft:speed 30 0", "effect clear @p", "effect clear @p minecraft:speed",
			"give @p minecraft:potion" + p, "give @p minecraft:splash_potion" + p, "give @p minecraft:lingering_potion" + p,
			"give @p minecraft:tipped_arrow" + p, "give @p minecraft:potion" + p), sent(out));
	}
}
