// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance
{
	private SimpleSoundInstance() {}

	public static SimpleSoundInstance forUI(SoundEvent sound, float pitch)
	{
		return new SimpleSoundInstance();
	}
}
