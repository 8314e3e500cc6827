package belbenia.admincommandtool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FirstLaunchTest
{
	@BeforeAll
	static void start()
	{
		StandInClient.start(null);
	}

	/** Job 1: the loader runs the client entrypoint, which writes the default config. */
	@Test
	void firstLaunchWritesDefaultConfig() throws Exception
	{
		// The file must exist right after start, before any screen has been opened.
		assertTrue(Files.exists(StandInClient.CONFIG));
		JsonObject config = JsonParser.parseString(Files.readString(StandInClient.CONFIG)).getAsJsonObject();
		assertEquals(5, config.getAsJsonObject("enchantmentDefaults").get("sharpness").getAsInt());
		assertEquals(1000, config.getAsJsonObject("timeValues").get("day").getAsInt());
		assertEquals("zombie", config.getAsJsonArray("hostileMobs").get(0).getAsString());
		// Bogged has to be in the hostile list and not in the peaceful one.
		assertTrue(config.getAsJsonArray("hostileMobs").contains(new JsonPrimitive("bogged")));
		assertFalse(config.getAsJsonArray("peacefulMobs").contains(new JsonPrimitive("bogged")));
		assertEquals("00AA90", config.get("separatorColor").getAsString());
		assertEquals(77, config.get("miniModeKey").getAsInt());
	}
}
