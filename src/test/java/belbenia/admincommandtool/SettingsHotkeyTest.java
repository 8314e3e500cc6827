package belbenia.admincommandtool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Settings page and the section hotkeys. "Set #3" is the Items row, #4 Enchantments, #5 Teleport, #6 Effects. */
class SettingsHotkeyTest
{
	@BeforeAll
	static void start()
	{
		StandInClient.start(null);
	}

	/** Opens a fresh Settings page (the first Escape may only end a capture) and runs the lines. */
	static List<String> settings(String... lines)
	{
		StandInClient.run("key ESCAPE", "key ESCAPE", "key G", "click Settings");
		return StandInClient.run(lines);
	}

	static List<String> erase(int count)
	{
		return StandInClient.run(Collections.nCopies(count, "key BACKSPACE").toArray(String[]::new));
	}

	/** The first widget line whose label starts with the given text. */
	static String widget(List<String> out, String label)
	{
		return out.stream().filter(l -> l.matches("\\[(button|box)\\] .*") && l.contains(" \"" + label)).findFirst().orElseThrow();
	}

	/** The key button of a row: the widget after the row's name. */
	static String keyOf(List<String> out, String row)
	{
		return out.get(out.indexOf(widget(out, row)) + 1);
	}

	/** A click at the centre of the widget of a printed line. */
	static String clickOn(String line)
	{
		String[] p = line.split(" ");
		return "click " + (Integer.parseInt(p[1]) + Integer.parseInt(p[3]) / 2) + " " + (Integer.parseInt(p[2]) + Integer.parseInt(p[4]) / 2);
	}

	/** Job 24: colour by preset and hex, UI scale by box (clamped) and preset, Instant Give, Mini Mode and its key, Reset to Defaults. */
	@Test
	void job24_settingsPage()
	{
		assertTrue(widget(settings("click Gold", "click Hex color", "screen"), "HEADER COLOR").contains("color=FFAA00"));
		erase(6);
		List<String> out = StandInClient.run("type 123456", "click Set", "click UI Scale", "key BACKSPACE", "type 3", "click Set #2", "screen");
		assertTrue(widget(out, "HEADER COLOR").contains("color=123456"));
		assertTrue(widget(out, "UI Scale").contains("value=\"2\""));
		out = StandInClient.run("click 0.8x", "click Instant Give: OFF", "click Mini Mode: OFF", "screen");
		assertTrue(widget(out, "UI Scale").contains("value=\"0.8\""));
		assertTrue(widget(out, "Instant Give: ON") != null && widget(out, "Mini Mode: ON") != null);
		out = StandInClient.run(clickOn(keyOf(out, "Mini Mode:")), "key N", "screen");
		assertTrue(keyOf(out, "Mini Mode:").contains("\"n\""));
		out = StandInClient.run("click Reset to Defaults", "screen");
		assertTrue(widget(out, "HEADER COLOR").contains("color=00AA90") && widget(out, "UI Scale").contains("value=\"1\""));
	}

	/** The header colour Set ignores a value that is not 6 characters long. */
	@Test
	void colourSetIgnoresOtherLengths()
	{
		String before = widget(settings("click Hex color", "screen"), "HEADER COLOR");
		erase(6);
		assertEquals(before, widget(StandInClient.run("type 12345", "click Set", "screen"), "HEADER COLOR"));
	}

	/** Job 25: a section hotkey set in Settings opens its section when no screen is open. */
	@Test
	void job25_sectionHotkeyOpensItsSection()
	{
		settings("click Set #3", "key I");
		List<String> out = StandInClient.run("key ESCAPE", "tick", "key I", "screen");
		assertTrue(out.contains("[screen] Container") && out.stream().anyMatch(l -> l.endsWith("\"Items - Custom Item\"")));
	}

	/** ContentSettings: G always conflicts, and a key used by two sections shows red on both. */
	@Test
	void sectionKeyConflictsShowRed()
	{
		assertTrue(keyOf(settings("click Set #3", "key G", "screen"), "Items").contains("\"g\" color=FF5555"));
		assertTrue(keyOf(StandInClient.run("click Set #3", "key J", "screen"), "Items").contains("\"j\" color=FFFFFF"));
		List<String> out = StandInClient.run("click Set #4", "key J", "screen");
		assertTrue(keyOf(out, "Items").contains("\"j\" color=FF5555") && keyOf(out, "Enchantments").contains("\"j\" color=FF5555"));
	}

	/** ContentSettings: the mini-mode key refuses a key in use and keeps its own. */
	@Test
	void miniModeKeyRefusesAConflictingKey()
	{
		String mini = keyOf(settings("click Set #6", "key L", "screen"), "Mini Mode:");
		assertEquals(mini, keyOf(StandInClient.run(clickOn(mini), "key L", "screen"), "Mini Mode:"));
	}

	/** ContentSettings: Escape cancels a capture (the key and the screen stay), X clears the key. */
	@Test
	void escapeCancelsACaptureAndXClears()
	{
		List<String> out = settings("click Set #5", "key K", "click Set #5", "key ESCAPE", "screen");
		assertTrue(keyOf(out, "Teleport").contains("\"k\"") && !out.contains("[screen] none"));
		assertTrue(keyOf(StandInClient.run("click X #3", "screen"), "Teleport").contains("\"---\""));
	}
}
