/*
 * Registers the client-side /act command tree with Brigadier through the Fabric client command
 * API. Bare /act and /act display both open the Container screen, while help and version only
 * print a fixed line to the local chat via sendFeedback.
 */
package belbenia.admincommandtool.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import belbenia.admincommandtool.gui.Container;

import net.fabricmc.fabric.api.client.command.v2.ClientCommands;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.network.chat.Component;

/**
 * Client-side /act command.
 * Opens the ACT hub, shows help, or shows version.
 * This registers as a CLIENT command via Fabric Client Command V2.
 */
public class CommandACT
{
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher, CommandBuildContext buildContext)
    {
        // The root is built with the generic Brigadier builder and the children with
        // ClientCommands.literal; both produce literal nodes typed for FabricClientCommandSource,
        // so they attach to the same dispatcher.
        dispatcher.register(
            LiteralArgumentBuilder.<FabricClientCommandSource>literal("act")
                .then(ClientCommands.literal("display")
                    .executes(context -> {
                        Minecraft.getInstance().gui.setScreen(new Container());
                        // Brigadier reads the returned int as the command's success count; every
                        // branch here reports 1.
                        return 1;
                    })
                )
                .then(ClientCommands.literal("help")
                    .executes(context -> {
                        context.getSource().sendFeedback(
                                Component.literal("Admin Command Tool - Commands: /act display, /act help, /act version"));
                        return 1;
                    })
                )
                .then(ClientCommands.literal("version")
                    .executes(context -> {
                        context.getSource().sendFeedback(
                                Component.literal("Admin Command Tool version 1.0.0 for Minecraft 1.21.11"));
                        return 1;
                    })
                )
                .executes(context -> {
                    Minecraft.getInstance().gui.setScreen(new Container());
                    return 1;
                })
        );
    }
}
