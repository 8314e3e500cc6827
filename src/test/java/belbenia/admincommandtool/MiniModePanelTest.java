package belbenia.admincommandtool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Mini mode, enabled in the config, with its default key M. */
class MiniModePanelTest
{
	@BeforeAll
	static void start()
	{
		StandInClient.start("{\"miniModeEnabled\": true}");
	}

	/** Job 26: M opens and closes the panel; a button and the C key send and close it; the gear opens Settings. */
	@Test
	void job26_miniPanel()
	{
		List<String> out = StandInClient.run("key M", "screen", "tick", "key M");
		assertTrue(out.stream().anyMatch(l -> l.endsWith("\"Mini Mode\"")));
		assertEquals("[screen] none", out.get(out.size() - 1));
		out = StandInClient.run("tick", "key M", "click \u2600", "tick", "key M", "key C");
		assertEquals(List.of("[screen] Container", "[command] /time set 23000", "[screen] none",
			"[screen] Container", "[command] /gamemode creative @p", "[screen] none"), out);
		out = StandInClient.run("tick", "key M", "click \u2699", "screen");
		assertTrue(out.contains("[screen] Container") && out.stream().anyMatch(l -> l.startsWith("[text]") && l.endsWith("\"Settings\"")));
	}
}
