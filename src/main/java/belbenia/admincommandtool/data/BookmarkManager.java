/*
 * Stores bookmarks as a pretty-printed JSON list, with one file per world under the config
 * folder's admincommandtool/bookmarks directory. The world is named by an identifier taken from
 * the server address or the singleplayer save folder. Save, delete and rename each work the same
 * way: they read the whole file through loadBookmarks, change the list in memory and write the
 * whole list back. The write depends on the failure flag that this load just set, so a change must
 * always load before it writes. A bookmark's title is the key that all three operations match on.
 */
package belbenia.admincommandtool.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.world.level.storage.LevelResource;

public class BookmarkManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path BOOKMARKS_DIR = FabricLoader.getInstance().getConfigDir().resolve("admincommandtool").resolve("bookmarks");
    /**
     * Set when the last load found a file it could not read, so the write that follows keeps it.
     */
    private static boolean lastLoadFailed;

    /**
     * Creates the directory tree if it is missing. A failure is only printed and the path is still
     * returned, so the read or write that follows may fail instead.
     */
    private static Path ensureDir() {
        try {
            Files.createDirectories(BOOKMARKS_DIR);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return BOOKMARKS_DIR;
    }

    /**
     * Returns a world-specific identifier for the current server/world.
     */
    public static String getCurrentWorldId() {
        Minecraft mc = Minecraft.getInstance();
        ServerData serverData = mc.getCurrentServer();
        if (serverData != null) {
            return serverData.ip.replaceAll("[^a-zA-Z0-9._-]", "_");
        }
        if (mc.getSingleplayerServer() != null) {
            // The save's folder name, unlike its display name, differs between saves.
            String name = mc.getSingleplayerServer().getWorldPath(LevelResource.ROOT).normalize().getFileName().toString();
            if (name != null && !name.isEmpty()) {
                return "sp_" + name.replaceAll("[^a-zA-Z0-9._-]", "_");
            }
        }
        // Used when there is neither a server address nor a non-empty folder name.
        return "singleplayer";
    }

    /**
     * The flag is reset on every load. A missing file gives an empty list with the flag clear, so
     * a later write creates the file. A read or parse error gives an empty list with the flag set,
     * which blocks the next write.
     */
    public static List<Bookmark> loadBookmarks() {
        String worldId = getCurrentWorldId();
        Path file = ensureDir().resolve(worldId + ".json");
        lastLoadFailed = false;
        if (!Files.exists(file)) return new ArrayList<>();
        try (FileReader reader = new FileReader(file.toFile())) {
            List<Bookmark> bookmarks = GSON.fromJson(reader, new TypeToken<List<Bookmark>>(){}.getType());
            // An empty file parses to null
            return bookmarks != null ? bookmarks : new ArrayList<>();
        } catch (Exception e) {
            lastLoadFailed = true;
            return new ArrayList<>();
        }
    }

    /**
     * Every bookmark with the same title is removed before the new one is appended, so saving an
     * existing title replaces it and moves it to the end of the list.
     */
    public static void saveBookmark(Bookmark bookmark) {
        String worldId = getCurrentWorldId();
        Path file = ensureDir().resolve(worldId + ".json");
        List<Bookmark> bookmarks = loadBookmarks();
        bookmarks.removeIf(b -> b.getTitle().equals(bookmark.getTitle()));
        bookmarks.add(bookmark);
        writeBookmarks(file, bookmarks);
    }

    /**
     * Removes every entry with that title; if none matches, the file is still rewritten unchanged.
     */
    public static void deleteBookmark(String title) {
        String worldId = getCurrentWorldId();
        Path file = ensureDir().resolve(worldId + ".json");
        List<Bookmark> bookmarks = loadBookmarks();
        bookmarks.removeIf(b -> b.getTitle().equals(title));
        writeBookmarks(file, bookmarks);
    }

    /**
     * Only the first entry with the old title is renamed. The new title is not checked against
     * existing ones, so a later save with that title replaces both entries.
     */
    public static void renameBookmark(String oldTitle, String newTitle) {
        String worldId = getCurrentWorldId();
        Path file = ensureDir().resolve(worldId + ".json");
        List<Bookmark> bookmarks = loadBookmarks();
        for (Bookmark b : bookmarks) {
            if (b.getTitle().equals(oldTitle)) {
                b.setTitle(newTitle);
                break;
            }
        }
        writeBookmarks(file, bookmarks);
    }

    /**
     * Overwrites the file with the full list. Write errors are only printed, so the caller does
     * not learn that the save failed.
     */
    private static void writeBookmarks(Path file, List<Bookmark> bookmarks) {
        // A file that could not be read is not written over with what was loaded in its place.
        if (lastLoadFailed) return;
        try (FileWriter writer = new FileWriter(file.toFile())) {
            GSON.toJson(bookmarks, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
