package belbenia.admincommandtool;

import static belbenia.admincommandtool.ClientConsole.only;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HubTest
{
	@BeforeAll
	static void start()
	{
		StandInClient.start(null);
	}

	/**
	 * Putting ESCAPE and then /act first makes each call start from a freshly opened hub, whatever
	 * screen the last call left.
	 */
	static List<String> hub(String... lines)
	{
		return StandInClient.run(Stream.concat(Stream.of("key ESCAPE", "/act"), Stream.of(lines)).toArray(String[]::new));
	}

	static String[] times(int n, String line)
	{
		return Collections.nCopies(n, line).toArray(String[]::new);
	}

	/** Job 2: /act and /act display open the hub; help and version print. */
	@Test
	void job2_actCommand()
	{
		assertTrue(StandInClient.run("key ESCAPE", "/act").contains("[screen] Container"));
		assertTrue(StandInClient.run("key ESCAPE", "/act display").contains("[screen] Container"));
		List<String> out = StandInClient.run("/act help", "/act version");
		assertTrue(out.contains("[chat] Admin Command Tool - Commands: /act display, /act help, /act version"));
		assertTrue(out.contains("[chat] Admin Command Tool version 1.0.0 for Minecraft 1.21.11"));
	}

	/** Job 3: G opens the hub and closes it again. */
	@Test
	void job3_gKeyToggles()
	{
		assertTrue(StandInClient.run("key ESCAPE", "key G").contains("[screen] Container"));
		assertTrue(StandInClient.run("key G").contains("[screen] none"));
	}

	/** Container: a window resize builds the open page again at the new size. */
	@Test
	void resizeRebuildsTheOpenPage()
	{
		StandInClient.run("key ESCAPE", "/act", "click Teleport");
		// The resize to 800 by 450 must rebuild the Teleport page. Back is 100 wide at x 350, so
		// its centre is at 400, half the width, and it sits at y 420, 30 above the bottom.
		Minecraft.getInstance().gui.screen().resize(800, 450);
		assertTrue(StandInClient.run("screen").contains("[button] 350 420 100 20 \"Back\""));
	}

	/** Job 5: target box (empty is @p), gamemodes, Heal, Feed, Kill, Add XP (empty or - sends nothing), Reset XP. */
	@Test
	void job5_playerColumn()
	{
		// Survival is clicked before any target is typed, so it goes to @p. The two backspaces
		// empty the XP amount box, and Add XP then sends nothing, both when the box is empty and
		// when it holds only "-". Reset XP's two commands are therefore the last.
		List<String> out = hub("click Survival", "click Target player", "type Alex", "click Creative",
			"click Adventure", "click Spectator", "click Heal", "click Feed", "click Kill", "click Add XP",
			"click Reset XP", "click XP amount", "key BACKSPACE", "key BACKSPACE", "click Add XP", "type -",
			"click Add XP");
		assertEquals(List.of("[command] /gamemode survival @p", "[command] /gamemode creative Alex",
			"[command] /gamemode adventure Alex", "[command] /gamemode spectator Alex",
			"[command] /effect give Alex minecraft:instant_health 1 4",
			"[command] /effect give Alex minecraft:saturation 1 255", "[command] /kill Alex",
			"[command] /xp add Alex 10 levels", "[command] /xp set Alex 0 levels", "[command] /xp set Alex 0 points"),
			only(out, "[command]"));
	}

	/** Job 6: the stat labels follow the player each tick; XP is the total over all three level bands. */
	@Test
	void job6_statsFollowPlayer()
	{
		assertTrue(hub("screen").stream().anyMatch(l -> l.contains("\"XP: 33\"")));
		LocalPlayer p = Minecraft.getInstance().player;
		p.setHealth(7);
		p.getFoodData().setFoodLevel(3);
		p.setArmorValue(9);
		// Level 31 with half a level: by the game's formula for levels 31 and up, 4.5·31² −
		// 162.5·31 + 2220 = 1507. Adding half of the 121 points that level needs, 60.5, gives the
		// 1567 that must be shown.
		p.experienceLevel = 31;
		p.experienceProgress = 0.5f;
		String shown = String.join("\n", StandInClient.run("tick 1", "screen"));
		for(String label : List.of("\"HP: 7/20\"", "\"Food: 3\"", "\"Armor: 9\"", "\"XP: 1567\"")) assertTrue(shown.contains(label), label);
	}

	/** Job 7: Reload re-reads the file, Config Folder, Back; Scale -, + (one tenth each) and the label (1.0) save. */
	@Test
	void job7_footer() throws Exception
	{
		// Changes day on disk while the game runs. Only Reload makes Day send 1234.
		Files.writeString(StandInClient.CONFIG, Files.readString(StandInClient.CONFIG).replace("\"day\": 1000", "\"day\": 1234"));
		List<String> out = hub("click Reload", "click Day", "click Config Folder", "click Back");
		assertTrue(out.contains("[chat] Config reloaded"));
		assertTrue(out.contains("[command] /time set 1234"));
		assertTrue(out.contains("[open] " + StandInClient.CONFIG.getParent()));
		assertTrue(out.contains("[screen] none"));
		// Each - or + moves the scale by a tenth: 1.0, 0.9, 0.8, then back to 0.9. The new value
		// is also written to the config as uiScale.
		out = hub("click -", "click -", "click +", "screen");
		assertTrue(out.stream().anyMatch(l -> l.contains("\"Scale: 0.9x\"")), "1.0 - - + should be 0.9");
		assertEquals(0.9f, JsonParser.parseString(Files.readString(StandInClient.CONFIG)).getAsJsonObject().get("uiScale").getAsFloat());
		out = StandInClient.run("click Scale: 0.9x", "screen");
		assertTrue(out.stream().anyMatch(l -> l.contains("\"Scale: 1.0x\"")));
	}

	@Test
	void tickRateCappedAt10000()
	{
		// Resetting first makes the doublings start from the same rate each time. There are ten
		// commands in all, and the last is at the 10000 cap.
		List<String> out = only(hub(Stream.concat(Stream.of("click Reset tick rate"), Stream.of(times(10, "click 2x speed"))).toArray(String[]::new)), "[command]");
		assertEquals("[command] /tick rate 10000", out.get(out.size() - 1));
		assertEquals(10, out.size());
	}

	@Test
	void tickRateFloorIs1()
	{
		// Halving from the reset rate reaches 1, which is sent at least twice in a row and never
		// goes down to 0.
		List<String> out = only(hub(Stream.concat(Stream.of("click Reset tick rate"), Stream.of(times(6, "click 1/2 speed"))).toArray(String[]::new)), "[command]");
		assertEquals(List.of("[command] /tick rate 1", "[command] /tick rate 1"), out.subList(5, 7));
		assertFalse(out.contains("[command] /tick rate 0"));
	}
}
