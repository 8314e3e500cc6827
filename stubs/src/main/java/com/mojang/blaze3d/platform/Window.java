// Part of the stand-in for the game (Minecraft), not the real thing.
package com.mojang.blaze3d.platform;

import org.lwjgl.glfw.GLFW;

/**
 * A real GLFW window with its OpenGL context current on the calling thread. The GUI scale is 1, so
 * the GUI size is the window size.
 */
public class Window
{
	private final long handle;
	private final int width;
	private final int height;

	public Window(int width, int height, String title)
	{
		if(!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start: is there an X display?");
		this.handle = GLFW.glfwCreateWindow(width, height, title, 0L, 0L);
		if(this.handle == 0L) throw new IllegalStateException("GLFW could not create a window");
		GLFW.glfwMakeContextCurrent(this.handle);
		this.width = width;
		this.height = height;
	}

	public long handle()
	{
		return this.handle;
	}

	public int getGuiScaledWidth()
	{
		return this.width;
	}

	public int getGuiScaledHeight()
	{
		return this.height;
	}
}
