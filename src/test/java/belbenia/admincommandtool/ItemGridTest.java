package belbenia.admincommandtool;

import static belbenia.admincommandtool.ClientConsole.only;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The Items page at UI scale 2.0 (so the grid scrolls) with Instant Give on. */
class ItemGridTest
{
	@BeforeAll
	static void start()
	{
		StandInClient.start("{\"uiScale\": 2.0, \"instantGive\": true}");
	}

	/** Job 21: the grid scrolls, search filters it, icon clicks give 1 or (shift) a stack, the give buttons send theirs. */
	@Test
	void job21_itemsPageGivesFiltersAndScrolls()
	{
		String top = only(StandInClient.run("key G", "click Items", "screen"), "[item]").get(0);
		assertNotEquals(top, only(StandInClient.run("scroll 600 300 -1", "screen"), "[item]").get(0));
		List<String> out = StandInClient.run("click Give Item", "click Search items", "type ender_pearl", "click 398 138", "hold LEFT_SHIFT", "click 398 138",
			"release LEFT_SHIFT", "click Give Stack", "click Fill Inventory", "click Clear Inventory", "screen");
		assertEquals(List.of("[command] /give @p minecraft:diamond 1", "[command] /give @p minecraft:ender_pearl 1",
			"[command] /give @p minecraft:ender_pearl 16", "[command] /give @p minecraft:ender_pearl 16",
			"[command] /give @p minecraft:ender_pearl 512", "[command] /clear @p"), only(out, "[command]"));
		assertEquals(List.of("[item] 390 130 minecraft:ender_pearl"), only(out, "[item]"));
	}
}
