// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;

/**
 * The client's connection to the server. Commands are printed, not run: the server is not rebuilt.
 */
public class ClientPacketListener
{
	private final ClientSuggestionProvider suggestionsProvider;
	private final RegistryAccess registryAccess;
	private final ClientAdvancements advancements;

	public ClientPacketListener(ClientSuggestionProvider suggestionsProvider, RegistryAccess registryAccess, ClientAdvancements advancements)
	{
		this.suggestionsProvider = suggestionsProvider;
		this.registryAccess = registryAccess;
		this.advancements = advancements;
	}

	public void sendCommand(String command)
	{
		System.out.println("[command] /" + command);
	}

	public ClientSuggestionProvider getSuggestionsProvider()
	{
		return this.suggestionsProvider;
	}

	public RegistryAccess registryAccess()
	{
		return this.registryAccess;
	}

	public ClientAdvancements getAdvancements()
	{
		return this.advancements;
	}
}
