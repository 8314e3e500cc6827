// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import java.util.List;

public class ClientSuggestionProvider
{
	private final List<String> onlinePlayerNames;

	public ClientSuggestionProvider(List<String> onlinePlayerNames)
	{
		this.onlinePlayerNames = List.copyOf(onlinePlayerNames);
	}

	public Collection<String> getOnlinePlayerNames()
	{
		return this.onlinePlayerNames;
	}
}
