// Part of the stand-in for Fabric API, not the real thing.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper
{
	/**
	 * Adds the mapping to those that key presses click while no screen is open.
	 */
	public static KeyMapping registerKeyMapping(KeyMapping keyMapping)
	{
		KeyMapping.REGISTERED.add(keyMapping);
		return keyMapping;
	}

	private KeyMappingHelper() {}
}
