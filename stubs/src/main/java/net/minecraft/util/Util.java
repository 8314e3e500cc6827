// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.util;

import java.nio.file.Path;

public final class Util
{
	public static OS getPlatform()
	{
		return OS.LINUX;
	}

	public enum OS
	{
		LINUX;

		/**
		 * Prints the folder that the game would open in the desktop's file manager.
		 */
		public void openPath(Path path)
		{
			System.out.println("[open] " + path);
		}
	}

	private Util() {}
}
