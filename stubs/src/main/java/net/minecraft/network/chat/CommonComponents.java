// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.network.chat;

public final class CommonComponents
{
	public static final Component GUI_BACK = Component.literal("Back");

	private CommonComponents() {}
}
