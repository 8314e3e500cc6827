/*
 * Sends commands through the local player's connection and records each sent one in an in-memory
 * log, which the tool's screen reads for display and for copying.
 */
package belbenia.admincommandtool.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

public class CommandLogger {
    private static final int MAX_LOG_SIZE = 100;
    private static final List<String> commandLog = new ArrayList<>();

    /**
     * The command goes out without a leading slash and is logged with one. With no player in the
     * world, nothing is sent or logged.
     */
    public static void sendCommand(String command) {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player != null) {
            player.connection.sendCommand(command);
            log("/" + command);
        }
    }

    /**
     * At capacity the oldest entry at index 0 is dropped first, so the log never holds more than
     * 100 entries.
     */
    public static void log(String command) {
        if (commandLog.size() >= MAX_LOG_SIZE) {
            commandLog.remove(0);
        }
        commandLog.add(command);
    }

    /**
     * Returns the live list rather than a copy, so callers see later additions and clears.
     */
    public static List<String> getLog() {
        return commandLog;
    }

    public static void clearLog() {
        commandLog.clear();
    }
}
