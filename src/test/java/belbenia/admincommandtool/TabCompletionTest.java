package belbenia.admincommandtool;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Ghost text and Tab completion (SuggestionManager) in the tool's boxes. */
class TabCompletionTest
{
	@BeforeAll
	static void start()
	{
		StandInClient.start(null, "--players", "Alex,Steve");
	}

	static String box(List<String> out, String name)
	{
		return out.stream().filter(l -> l.startsWith("[box]") && l.contains(" \"" + name + "\" ")).findFirst().orElseThrow();
	}

	/** Erases some characters of the focused box, types text and returns the box's line. */
	static String retype(String name, int erase, String text)
	{
		StandInClient.run(Collections.nCopies(erase, "key BACKSPACE").toArray(String[]::new));
		return box(StandInClient.run("type " + text, "screen"), name);
	}

	/** Job 20: the hub's target box shows the best player as ghost text; Tab fills it in and cycles, ending after the last. */
	@Test
	void job20_targetBoxCompletesAndCyclesPlayers()
	{
		StandInClient.run("key ESCAPE", "key G", "click Target player");
		assertTrue(retype("Target player", 0, "e").contains("value=\"e\" ghost=\" Alex\""));
		assertTrue(box(StandInClient.run("key TAB", "screen"), "Target player").contains("value=\"Alex\" ghost=\" Dev\""));
		String target = box(StandInClient.run("key TAB", "key TAB", "key TAB", "key TAB", "screen"), "Target player");
		assertTrue(target.contains("value=\"Steve\"") && !target.contains("ghost="));
	}

	/** Several words match in order on the path only; the best match is a path prefix before a mere contains. */
	@Test
	void biomeSuggestionsMatchWordsInOrderAndPreferPathPrefix()
	{
		StandInClient.run("key ESCAPE", "key G", "click Teleport", "click Biome ID");
		assertTrue(retype("Biome ID", 6, "man sw").contains("ghost=\" minecraft:mangrove_swamp\""));
		assertFalse(retype("Biome ID", 6, "sw man").contains("ghost="));
		assertFalse(retype("Biome ID", 6, "minecraft:man sw").contains("ghost="));
		assertTrue(retype("Biome ID", 16, "forest").contains("ghost=\" minecraft:forest\""));
	}

	/**
	 * A single word matches the full id and the ghost is the rest of it; while cycling the ghost is
	 * the rest of the next id; Tab fills in the whole id, however long.
	 */
	@Test
	void recipeGhostTextAndTabFillInTheWholeId()
	{
		StandInClient.run("key ESCAPE", "key G", "click Recipes", "click Recipe ID");
		assertTrue(retype("Recipe ID", 0, "minecraft:stone_s").contains("ghost=\"lab\""));
		assertTrue(box(StandInClient.run("key TAB", "screen"), "Recipe ID").contains("value=\"minecraft:stone_slab\" ghost=\"_from_stone_stonecutting\""));
		assertTrue(box(StandInClient.run("key TAB", "screen"), "Recipe ID").contains("value=\"minecraft:stone_slab_from_stone_stonecutting\""));
	}
}
