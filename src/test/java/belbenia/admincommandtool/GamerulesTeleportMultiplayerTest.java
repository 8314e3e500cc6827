package belbenia.admincommandtool;

import static belbenia.admincommandtool.ClientConsole.boxes;
import static belbenia.admincommandtool.ClientConsole.run;
import static belbenia.admincommandtool.ClientConsole.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Multiplayer server: no integrated server, so the fallback rule lists and chat replies are used. */
class GamerulesTeleportMultiplayerTest
{
	@BeforeAll
	static void start()
	{
		StandInClient.start(null, "--server", "localhost:25565", "--players", "Alex");
	}

	/** Job 17 (multiplayer): the fallback boolean list in its order, 3 pages; fallback numeric values. */
	@Test
	void job17_gamerulesFallbackLists()
	{
		List<String> out = run("/act", "click Gamerules", "screen", "click True", "click Set");
		assertEquals(List.of("gamerule keep_inventory true", "gamerule random_tick_speed 3"), sent(out));
		assertEquals(2, out.stream().filter(l -> l.contains("\"1/3\"")).count());
	}

	/** Job 18 (multiplayer): Get Player Location sends data get and fills the box from the chat reply. */
	@Test
	void job18_playerLocationThroughChat()
	{
		List<String> out = run("/act", "click Teleport", "click Player name", "type Alex", "click Get Player Location",
			"chat Alex has the following entity data: [1.5d, 70.0d, -20.25d]", "screen");
		assertEquals(List.of("data get entity Alex Pos"), sent(out));
		assertEquals(List.of("1.5  70.0  -20.3"), boxes(out, "Coordinates"));
	}

	/**
	 * ContentTeleport chat replies: "No entity was found" and a line without a position settle a
	 * query; a locate reply teleports, an unrelated line ends a pending locate without teleporting.
	 */
	@Test
	void teleport_chatReplyParsing()
	{
		List<String> out = run("/act", "click Teleport", "click Player name", "type Zed", "click Get Player Location",
			"chat No entity was found", "screen", "click Get Player Location", "chat Unknown command", "screen",
			"chat [1.0d, 2.0d, 3.0d]", "screen", "click TP Structure", "chat Something else",
			"chat The nearest minecraft:village is at [1, 2, 3] (9 blocks away)", "click TP Structure",
			"chat The nearest minecraft:village_desert is at [-240, ~, 352] (425 blocks away)");
		assertEquals(List.of("data get entity Zed Pos", "data get entity Zed Pos", "locate structure minecraft:village",
			"locate structure minecraft:village", "tp @p -240 ~ 352"), sent(out));
		assertEquals(List.of("Player not found", "Failed to parse", "Failed to parse"), boxes(out, "Coordinates"));
		assertTrue(out.contains("[chat] Something else"));
	}
}
