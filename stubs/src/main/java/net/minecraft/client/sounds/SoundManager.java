// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;

/**
 * Sound is not rebuilt: playing does nothing.
 */
public class SoundManager
{
	public void play(SimpleSoundInstance sound)
	{
	}
}
