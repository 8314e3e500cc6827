package belbenia.admincommandtool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Starts with commands A and B on K, C on W (a game key) and D on J. */
class CustomCommandsTest
{
	@BeforeAll
	static void start()
	{
		StandInClient.start("{\"customCommands\": [{\"title\": \"A\", \"command\": \"say a\", \"key\": 75},"
			+ " {\"title\": \"B\", \"command\": \"say b\", \"key\": 75}, {\"title\": \"C\", \"command\": \"say c\", \"key\": 87},"
			+ " {\"title\": \"D\", \"command\": \"say d\", \"key\": 74}]}");
	}

	/** Job 9: blank input ignored; add, edit, bind (Escape cancels), hub button sends; delete. */
	@Test
	void job9_setupCommands()
	{
		List<String> out = StandInClient.run("key ESCAPE", "/act", "click Setup", "click Button title", "type Hi",
			"click Add", "screen");
		assertFalse(out.stream().anyMatch(l -> l.startsWith("[button] 24 260")));
		out = StandInClient.run("click Command", "type say hello to everyone on this world, hi", "click Add", "click Edit #5", "click Command",
			"key BACKSPACE", "key BACKSPACE", "type yo", "click Save", "click - - -", "key ESCAPE", "screen");
		assertTrue(out.contains("[button] 100 260 34 20 \"- - -\""));
		out = StandInClient.run("click - - -", "key L", "click < Back", "click [l] Hi");
		assertEquals(List.of("[command] /say hello to everyone on this world, yo"), out.stream().filter(l -> l.startsWith("[command]")).toList());
		out = StandInClient.run("click Setup", "click x #5", "click < Back", "screen");
		assertFalse(out.stream().anyMatch(l -> l.contains("Hi\"")));
		assertTrue(out.stream().anyMatch(l -> l.contains("\"[j] D\"")));
	}

	/** Setup list: another command's key and a game key are red; a free key has the separator colour. */
	@Test
	void keyConflictsShownInRed()
	{
		List<String> out = StandInClient.run("key ESCAPE", "/act", "click Setup", "screen");
		assertTrue(out.contains("[button] 24 164 72 20 \"k A\" color=FF5555"));
		assertTrue(out.contains("[button] 24 212 72 20 \"w C\" color=FF5555"));
		assertTrue(out.contains("[button] 24 236 72 20 \"j D\" color=00AA90"));
	}
}
