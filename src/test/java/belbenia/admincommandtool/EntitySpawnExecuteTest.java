package belbenia.admincommandtool;

import static belbenia.admincommandtool.ClientConsole.boxes;
import static belbenia.admincommandtool.ClientConsole.run;
import static belbenia.admincommandtool.ClientConsole.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EntitySpawnExecuteTest
{
	@BeforeAll
	static void start()
	{
		StandInClient.start("{\"hostileMobs\":[\"zombie\",\"husk\"],\"peacefulMobs\":[\"cow\"]}");
	}

	/** Opens Entity Spawn with Delayed set as given and the count typed. */
	private static void spawnForm(boolean delayed, String count)
	{
		run("/act", "click Entity Spawn");
		if(run("screen").contains("[button] 24 74 144 20 \"Delayed: " + (delayed ? "OFF\"" : "ON\""))) run("click 96 84");
		run("click Count", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type " + count);
	}

	private static int summons(String... lines)
	{
		return (int) sent(run(lines)).stream().filter(c -> c.equals("summon minecraft:pig 12.5 65.0 -3.5")).count();
	}

	/** Job 15: Spawn at Position (with a long NBT), at Crosshair, Riding, Spawn Multiple at once (a count that is no number sends nothing); the form keeps its values. */
	@Test
	void job15_spawnButtonsAndFormKept()
	{
		spawnForm(false, "2");
		List<String> out = run("click Spawn at Position", "click Spawn at Crosshair", "click Spawn Riding",
			"click Spawn Multiple", "click Back", "click Entity Spawn", "screen");
		assertEquals(List.of("summon minecraft:pig ~ ~ ~", "summon minecraft:pig ^ ^ ^1",
			"summon minecraft:pig ~ ~ ~ {Passengers:[{id:\"minecraft:pig\"}]}", "summon minecraft:pig ^ ^1 ^1",
			"summon minecraft:pig ^ ^1 ^1"), sent(out));
		assertEquals(List.of("2"), boxes(out, "Count"));
		String nbt = "{NoAI:1b,Silent:1b,CustomName:'\"Bob\"'}";
		assertEquals(List.of("summon minecraft:pig ~ ~ ~ " + nbt), sent(run("click NBT (optional)", "type " + nbt, "click Spawn at Position")));
		run("click NBT (optional)");
		run(Collections.nCopies(nbt.length(), "key BACKSPACE").toArray(String[]::new));
		spawnForm(false, "two");
		assertEquals(List.of(), sent(run("click Spawn Multiple")));
	}

	/**
	 * Entity Spawn queue: with Delayed on, a batch of 16 (or 32) every sixth tick at the position of
	 * the click; a queue of at most 1000 keeps draining after Back and with no screen.
	 */
	@Test
	void spawnQueue_batchesEverySixthTickAndSmallQueueKeepsDraining()
	{
		spawnForm(true, "40");
		run("click 16");
		assertEquals(16, summons("click Spawn Multiple", "tick"));
		assertEquals(0, summons("tick 5"));
		assertEquals(16, summons("click Back", "tick"));
		assertEquals(0, summons("click Back", "tick 5"));
		assertEquals(8, summons("tick"));
		spawnForm(true, "40");
		assertEquals(32, summons("click 32", "click Spawn Multiple", "tick 6"));
		assertEquals(8, summons("key ESCAPE", "tick 10"));
	}

	/** Entity Spawn queue: one over 1000 drains while the page is open and is dropped on close or Back. */
	@Test
	void spawnQueue_over1000DroppedOnCloseOrBack()
	{
		spawnForm(true, "1001");
		run("click 16");
		assertEquals(32, summons("click Spawn Multiple", "tick 7"));
		assertEquals(0, summons("key ESCAPE", "tick 30"));
		spawnForm(true, "1001");
		assertEquals(0, summons("click Spawn Multiple", "click Back", "tick 30"));
	}

	/** Job 16: hostile and peaceful lists from the config, Clear Ground Items and Custom Mob, radius in chunks x 16 (no number sends nothing). */
	@Test
	void job16_executeWithinRadius()
	{
		List<String> out = run("/act", "click Execute", "click Execute Hostile Mobs", "click Execute Peaceful Mobs",
			"click Radius in chunks", "key BACKSPACE", "type 2", "click Clear Ground Items", "click Execute Custom Mob");
		String k = "execute if entity @e[type=minecraft:%s,distance=..%d] run kill @e[type=minecraft:%1$s,distance=..%2$d]";
		assertEquals(List.of(k.formatted("zombie", 64), k.formatted("husk", 64), k.formatted("cow", 64),
			"kill @e[type=item,distance=..32]", k.formatted("cow", 32)), sent(out));
		assertEquals(List.of(), sent(run("click Radius in chunks", "type x", "click Execute Hostile Mobs",
			"click Execute Peaceful Mobs", "click Clear Ground Items", "click Execute Custom Mob")));
	}
}
