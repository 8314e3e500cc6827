// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.sounds;

public final class SoundEvents
{
	public static final SoundEvent UI_BUTTON_CLICK = new SoundEvent();

	private SoundEvents() {}
}
