package belbenia.admincommandtool;

import static belbenia.admincommandtool.ClientConsole.run;
import static belbenia.admincommandtool.ClientConsole.sent;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A launch over a config file the user left with a JSON syntax error. */
class BrokenConfigTest
{
	static final String BROKEN = "{\"timeValues\": {\"day\": 2000,}";

	@BeforeAll
	static void start()
	{
		StandInClient.start(BROKEN);
	}

	/** Job 1: the mod starts on the defaults and leaves the user's file as it is. */
	@Test
	void job1_brokenConfigStartsOnDefaultsAndKeepsTheFile() throws Exception
	{
		assertEquals(List.of("time set 1000"), sent(run("/act", "click Day")));
		assertEquals(BROKEN, Files.readString(StandInClient.CONFIG));
	}
}
