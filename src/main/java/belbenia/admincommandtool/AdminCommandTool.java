package belbenia.admincommandtool;

import belbenia.admincommandtool.command.CommandACT;
import belbenia.admincommandtool.config.Config;
import belbenia.admincommandtool.gui.ContentTeleport;
import belbenia.admincommandtool.keybind.KeyHandler;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

/**
 * Admin Command Tool - Client-side Fabric mod.
 * Provides an in-game GUI for common admin commands (give, gamemode, teleport, etc.).
 */
public class AdminCommandTool implements ClientModInitializer {

    /**
     * Loads the config first, creating the file on first launch, before the keybinds and command
     * that read it are registered.
     */
    @Override
    public void onInitializeClient() {
        // Load config on init
        Config.getInstance();

        // Register keybinds
        KeyHandler.register();

        // Register /act client command
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, buildContext) ->
                CommandACT.register(dispatcher, buildContext));

        // Forward game messages to the teleport screen; never blocks the message
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> {
            // Receives every game message as plain text, overlay messages included, since the
            // overlay flag is ignored.
            ContentTeleport.handleChatMessage(message.getString());
            return true;
        });
    }
}
