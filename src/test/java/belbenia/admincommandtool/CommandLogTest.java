package belbenia.admincommandtool;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The command log panel (rows from y 42, 12 px apart; 40 fit; Clear at 930 28; LOG button at 938 11). */
class CommandLogTest
{
	static final String HEADER = "[text] 766 24 \"COMMAND LOG\"";

	@BeforeAll
	static void start()
	{
		StandInClient.start(null);
	}

	/** The hub with the panel open and the log empty. */
	@BeforeEach
	void openEmptyLog()
	{
		if(!StandInClient.run("/act", "screen").contains(HEADER)) StandInClient.run("key F12");
		StandInClient.run("click 930 28");
	}

	/** Clicks the given time buttons, then weather Clear n times, then runs the lines and prints the screen. */
	static List<String> run(List<String> times, int clears, String... lines)
	{
		List<String> all = new ArrayList<>(times.stream().map(t -> "click " + t).toList());
		all.addAll(Collections.nCopies(clears, "click Clear"));
		all.addAll(List.of(lines));
		all.add("screen");
		return StandInClient.run(all.toArray(String[]::new));
	}

	static boolean top(List<String> out, String command)
	{
		return out.contains("[text] 766 42 \"" + command + "\"");
	}

	/** Job 8: F12 and LOG toggle the panel; rows newest last; a click copies; Clear empties. */
	@Test
	void job8_commandLog()
	{
		assertFalse(StandInClient.run("key F12", "click Day", "click Noon", "screen").contains(HEADER));
		List<String> out = StandInClient.run("key F12", "screen");
		assertTrue(out.contains("[text] 766 42 \"/time set 1000\"") && out.contains("[text] 766 54 \"/time set 6000\""));
		assertTrue(out.contains("[text] 766 528 \"2 commands\""));
		out = StandInClient.run("click 800 46");
		assertTrue(out.contains("[clipboard] /time set 1000") && out.contains("[chat] Copied to clipboard: /time set 1000"));
		assertFalse(StandInClient.run("click 938 11", "screen").contains(HEADER));
		assertTrue(StandInClient.run("click 938 11", "click 930 28", "screen").contains("[text] 766 528 \"0 commands\""));
	}

	/** 45 entries, 40 visible: wheel up and Up show older rows; scrolling stops at 0 and at 5, by wheel and by arrow keys. */
	@Test
	void scrollClampedAtBothEnds()
	{
		assertTrue(top(run(List.of("Sunrise", "Day", "Noon", "Sunset", "Night"), 40, "scroll 800 100 10", "scroll 800 100 -1"), "/time set 1000"));
		assertTrue(top(StandInClient.run("scroll 800 100 -10", "scroll 800 100 1", "screen"), "/time set 13000"));
		String[] down = Collections.nCopies(7, "key DOWN").toArray(String[]::new);
		String[] up = Collections.nCopies(7, "key UP").toArray(String[]::new);
		StandInClient.run(up);
		assertTrue(top(StandInClient.run("key DOWN", "screen"), "/time set 1000"));
		StandInClient.run(down);
		assertTrue(top(StandInClient.run("key UP", "screen"), "/time set 13000"));
	}

	/** 101 commands: the oldest is dropped, the next oldest stays. */
	@Test
	void logCappedAt100()
	{
		List<String> out = run(List.of("Sunrise", "Day"), 99, "scroll 800 100 100");
		assertTrue(out.contains("[text] 766 528 \"100 commands\""));
		assertTrue(top(out, "/time set 1000"));
	}
}
