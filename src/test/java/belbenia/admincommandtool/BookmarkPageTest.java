package belbenia.admincommandtool;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Bookmarks on the Teleport page of the singleplayer world "New World". */
class BookmarkPageTest
{
	static final Path FILE = StandInClient.GAME_DIR.resolve("config/admincommandtool/bookmarks/sp_New_World.json");

	@BeforeAll
	static void start()
	{
		// A locale that writes decimals with a comma, which commands must not take.
		Locale.setDefault(Locale.GERMANY);
		StandInClient.start(null);
	}

	@BeforeEach
	void openTeleportWithNoBookmarks() throws Exception
	{
		Files.deleteIfExists(FILE);
		StandInClient.run("key ESCAPE", "key G", "click Teleport");
	}

	static List<String> save(String title)
	{
		return StandInClient.run("click Bookmark title", "key BACKSPACE", "type " + title, "click Save", "screen");
	}

	static String button(List<String> out, String label)
	{
		return out.stream().filter(l -> l.startsWith("[button]") && l.contains(" \"" + label + "\"")).findFirst().orElse(null);
	}

	/** Job 19: Save writes the position to the world's file, its slot teleports there, X deletes it. */
	@Test
	void job19_saveTeleportAndDeleteBookmark() throws Exception
	{
		save("Home");
		assertTrue(Files.readString(FILE).contains("\"title\": \"Home\""));
		assertTrue(StandInClient.run("click Home").contains("[command] /execute in minecraft:overworld run tp @p 12.5 64.0 -3.5"));
		assertNull(button(StandInClient.run("click X", "screen"), "Home"));
		assertFalse(Files.readString(FILE).contains("Home"));
	}

	/** BookmarkManager: a file it cannot read is kept, not written over, when a bookmark is saved. */
	@Test
	void unreadableFileIsNotWrittenOver() throws Exception
	{
		Files.writeString(FILE, "[{\"title\": ");
		save("Home");
		assertEquals("[{\"title\": ", Files.readString(FILE));
	}

	/** BookmarkManager: saving a title again keeps one entry with it, moved to the end. */
	@Test
	void savingATitleAgainReplacesItAtTheEnd() throws Exception
	{
		save("a");
		save("b");
		save("a");
		List<String> titles = new ArrayList<>();
		JsonParser.parseString(Files.readString(FILE)).getAsJsonArray().forEach(e -> titles.add(e.getAsJsonObject().get("title").getAsString()));
		assertEquals(List.of("b", "a"), titles);
	}

	/** Five bookmarks a page with Prev/Next; deleting the only one of the last page steps back. */
	@Test
	void fiveBookmarksAPageWithPrevAndNext()
	{
		for(String title : "a b c d e".split(" ")) save(title);
		List<String> out = save("f");
		assertTrue(button(out, "e") != null && button(out, "f") == null);
		assertTrue(button(out, "< Prev").contains("inactive") && !button(out, "Next >").contains("inactive"));
		out = StandInClient.run("click Next >", "screen");
		assertTrue(button(out, "f") != null && button(out, "a") == null);
		assertTrue(!button(out, "< Prev").contains("inactive") && button(out, "Next >").contains("inactive"));
		assertTrue(button(StandInClient.run("click < Prev", "screen"), "a") != null);
		out = StandInClient.run("click Next >", "click X", "screen");
		assertTrue(button(out, "a") != null && button(out, "f") == null);
		assertTrue(button(out, "Next >").contains("inactive"));
	}
}
