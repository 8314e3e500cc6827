package belbenia.admincommandtool;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Bookmarks on a multiplayer server. */
class BookmarkServerFileTest
{
	@BeforeAll
	static void start()
	{
		StandInClient.start(null, "--server", "localhost:25565");
	}

	/** BookmarkManager: the file is named after the server address. */
	@Test
	void bookmarkFileIsNamedAfterTheServerAddress()
	{
		StandInClient.run("key G", "click Teleport", "click Bookmark title", "type Base", "click Save");
		assertTrue(Files.exists(StandInClient.GAME_DIR.resolve("config/admincommandtool/bookmarks/localhost_25565.json")));
	}
}
