/*
 * Starts one client over a hand-edited config file (only day set among the times, empty mob lists,
 * a non-hex separator colour), then checks both the config the client writes back and the lines
 * its console prints. Every test shares that client and its config file. Each screen test first
 * presses Escape and runs /act, so it does not depend on the screen an earlier test left open.
 */
package belbenia.admincommandtool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A later launch over a config the user edited (day changed, other times missing, empty mob lists, bad colour). */
class LaterLaunchConfigTest
{
	@BeforeAll
	static void start()
	{
		// The file is written before the client starts. "zz" is not a hex colour, and no time
		// other than day is present.
		StandInClient.start("{\"timeValues\": {\"day\": 2000}, \"hostileMobs\": [], \"peacefulMobs\": [], \"separatorColor\": \"zz\"}");
	}

	static JsonObject config() throws Exception
	{
		// Rereads the file on every call, so it shows what the client last saved, such as a new
		// uiScale.
		return JsonParser.parseString(Files.readString(StandInClient.CONFIG)).getAsJsonObject();
	}

	/** Job 1: keeps the user's value, regains the missing default, refills the hostile list. */
	@Test
	void job1_laterLaunchMergesDefaults() throws Exception
	{
		JsonObject config = config();
		assertEquals(2000, config.getAsJsonObject("timeValues").get("day").getAsInt());
		// noon is absent from the written file, so 6000 must come from the merged defaults.
		assertEquals(6000, config.getAsJsonObject("timeValues").get("noon").getAsInt());
		assertEquals("zombie", config.getAsJsonArray("hostileMobs").get(0).getAsString());
	}

	@Test
	void emptyPeacefulMobsRefilled() throws Exception
	{
		assertEquals("cow", config().getAsJsonArray("peacefulMobs").get(0).getAsString());
	}

	@Test
	void nonHexSeparatorColourFallsBack()
	{
		// AA00AA is the colour the TIME header is expected to fall back to when the config holds
		// "zz".
		assertTrue(StandInClient.run("key ESCAPE", "/act", "screen").stream()
			.anyMatch(l -> l.contains("\"TIME\" color=AA00AA")));
	}

	/** Job 4: time from the config, tick rate, weather and difficulty. */
	@Test
	void job4_worldColumnSendsCommands()
	{
		// 2x speed gives 40, and each 1/2 speed halves the current rate (40 to 20, then 20 to 10).
		// Reset returns to 20.
		List<String> out = StandInClient.run("key ESCAPE", "/act", "click Day", "click Sunrise", "click 2x speed",
			"click 1/2 speed", "click 1/2 speed", "click Reset tick rate", "click Thunder", "click Hard");
		assertEquals(List.of("[command] /time set 2000", "[command] /time set 23000", "[command] /tick rate 40",
			"[command] /tick rate 20", "[command] /tick rate 10", "[command] /tick rate 20",
			"[command] /weather thunder", "[command] /difficulty hard"),
			out.stream().filter(l -> l.startsWith("[command]")).toList());
	}

	/** Settings' UI scale box clamps to 2.0 and 0.2. */
	@Test
	void uiScaleClamped() throws Exception
	{
		// Typing 5 gives a value above the 2.0 maximum. "Set #2" is the second Set button, the one
		// for UI Scale.
		List<String> out = StandInClient.run("key ESCAPE", "/act", "click Settings", "click UI Scale", "type 5",
			"click Set #2", "screen");
		assertTrue(out.stream().anyMatch(l -> l.contains("\"UI Scale\" value=\"2\"")));
		assertEquals(2.0f, config().get("uiScale").getAsFloat());
		// One Backspace erases the "2" left in the box. 0.1 lies below the 0.2 minimum and is
		// raised to it.
		out = StandInClient.run("click UI Scale", "key BACKSPACE", "type 0.1", "click Set #2", "screen");
		assertTrue(out.stream().anyMatch(l -> l.contains("\"UI Scale\" value=\"0.2\"")));
		assertEquals(0.2f, config().get("uiScale").getAsFloat());
	}
}
