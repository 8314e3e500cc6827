// Part of the stand-in for Fabric Loader, not the real thing.
package net.fabricmc.api;

public interface ClientModInitializer
{
	void onInitializeClient();
}
