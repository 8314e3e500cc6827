// Part of the stand-in for Fabric API, not the real thing.
package net.fabricmc.fabric.api.client.command.v2;

import net.minecraft.network.chat.Component;

/**
 * The source of a client command; feedback is shown in this client's chat only.
 */
@FunctionalInterface
public interface FabricClientCommandSource
{
	void sendFeedback(Component message);
}
