package belbenia.admincommandtool;

import static belbenia.admincommandtool.ClientConsole.run;
import static belbenia.admincommandtool.ClientConsole.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class CustomCommandKeyRepeatTest
{
	@BeforeAll
	static void start()
	{
		StandInClient.start("{\"customCommands\":[{\"title\":\"Hi\",\"command\":\"say hi\",\"key\":75,\"repeatInterval\":1,\"repeatCount\":2},"
			+ "{\"title\":\"Loop\",\"command\":\"say loop\",\"repeatInterval\":1}]}");
	}

	/** Job 10: the bound key (K) sends the command once per press, not once per tick held, nor while typing in a screen. */
	@Test
	void job10_keySendsOncePerPress()
	{
		assertEquals(List.of("say hi", "say hi"), sent(run("key ESCAPE", "hold K", "tick 5", "release K", "tick", "key K", "tick 3")));
		assertEquals(List.of(), sent(run("/act", "click Target player", "key K", "key BACKSPACE", "key ESCAPE", "tick")));
	}

	/** Job 11: Activate with count 0 repeats every interval until Stop; the hub marks it with "> ". */
	@Test
	void job11_autoRepeatUntilStop()
	{
		List<String> out = run("/act", "click R #2", "click Activate", "tick 60", "click < Back", "screen");
		assertEquals(List.of("say loop", "say loop", "say loop"), sent(out));
		assertTrue(out.stream().anyMatch(l -> l.contains("\"> Loop\"")));
		out = run("click R #2", "click Stop", "tick 40", "click < Back", "screen");
		assertEquals(List.of(), sent(out));
		assertTrue(out.stream().anyMatch(l -> l.contains("\"Loop\"")));
	}

	/**
	 * RepeatProcessor: the first send comes one full interval after Activate, then one each interval,
	 * counted one per tick with the repeat screen open and with no screen; it stops after the count.
	 */
	@Test
	void repeat_intervalAndCountWithScreenOpenAndClosed()
	{
		assertEquals(List.of(), sent(run("/act", "click R", "click Activate", "tick 19")));
		assertEquals(List.of("say hi"), sent(run("tick")));
		assertEquals(List.of(), sent(run("click < Back", "click Back", "tick 19")));
		assertEquals(List.of("say hi"), sent(run("tick")));
		assertEquals(List.of(), sent(run("tick 60")));
	}
}
