// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.input;

/**
 * A left click at GUI coordinates.
 */
public record MouseButtonEvent(double x, double y)
{
	/**
	 * GLFW's left button (0), the only one the stand-in clicks.
	 */
	public int button()
	{
		return 0;
	}
}
