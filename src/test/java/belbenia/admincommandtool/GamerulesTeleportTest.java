package belbenia.admincommandtool;

import static belbenia.admincommandtool.ClientConsole.boxes;
import static belbenia.admincommandtool.ClientConsole.run;
import static belbenia.admincommandtool.ClientConsole.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Singleplayer: game rules and players come from the integrated server. */
class GamerulesTeleportTest
{
	@BeforeAll
	static void start()
	{
		StandInClient.start(null, "--players", "Alex");
	}

	/** Job 17: sorted boolean rules with True/False and paging; numeric Set, paging, value remembered on reopening. */
	@Test
	void job17_gamerulesSingleplayer()
	{
		List<String> out = run("/act", "click Gamerules", "click True", "click False #2", "click Next >>", "click True",
			"click Next >> #2", "click Value", "key BACKSPACE", "type 5", "click Set", "click Back", "click Gamerules",
			"click Next >> #2", "screen");
		assertEquals(List.of("gamerule advance_time true", "gamerule immediate_respawn false", "gamerule spawn_patrols true",
			"gamerule random_tick_speed 5"), sent(out));
		assertEquals(List.of("5", "10"), boxes(out, "Value"));
	}

	/**
	 * Job 18: TP to coordinates (missing parts ~), spawns, TP to/from a player, Get Player Location
	 * (local, integrated server, not found), Locate and TP Biome through the chat reply.
	 */
	@Test
	void job18_teleportSingleplayer()
	{
		List<String> out = run("/act", "click Teleport", "click Coords (x y z)", "key BACKSPACE", "key BACKSPACE",
			"key BACKSPACE", "key BACKSPACE", "key BACKSPACE", "type 1 2", "click TP", "click Set Player Spawn",
			"click Set World Spawn", "click Get Player Location", "screen", "click Player name", "type Zed",
			"click Get Player Location", "screen", "click Player name", "key BACKSPACE", "key BACKSPACE", "key BACKSPACE",
			"type Alex", "click TP to Player", "click TP Player to Me", "click Get Player Location", "screen",
			"click Locate Biome", "click Locate Structure", "click TP Biome",
			"chat The nearest minecraft:plains is at [120, 64, -340] (400 blocks away)");
		assertEquals(List.of("tp @p 1 2 ~", "spawnpoint @p", "setworldspawn", "tp @p Alex", "tp Alex @p",
			"locate biome minecraft:plains", "locate structure minecraft:village", "locate biome minecraft:plains",
			"tp @p 120 64 -340"), sent(out));
		assertEquals(List.of("12.5  64.0  -3.5", "Player not found", "0.5  65.0  0.5"), boxes(out, "Coordinates"));
	}
}
