// Part of the stand-in for Fabric API, not the real thing.
package net.fabricmc.fabric.api.client.command.v2;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

public final class ClientCommands
{
	public static LiteralArgumentBuilder<FabricClientCommandSource> literal(String name)
	{
		return LiteralArgumentBuilder.literal(name);
	}

	private ClientCommands() {}
}
