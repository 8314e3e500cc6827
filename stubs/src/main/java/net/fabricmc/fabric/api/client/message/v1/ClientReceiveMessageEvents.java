// Part of the stand-in for Fabric API, not the real thing.
package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.network.chat.Component;

public final class ClientReceiveMessageEvents
{
	/**
	 * A game message is shown only when every listener allows it.
	 */
	public static final Event<AllowGame> ALLOW_GAME = new Event<>(listeners -> (message, overlay) ->
	{
		boolean allowed = true;
		for(AllowGame listener : listeners) allowed &= listener.allowReceiveGameMessage(message, overlay);
		return allowed;
	});

	@FunctionalInterface
	public interface AllowGame
	{
		boolean allowReceiveGameMessage(Component message, boolean overlay);
	}

	private ClientReceiveMessageEvents() {}
}
