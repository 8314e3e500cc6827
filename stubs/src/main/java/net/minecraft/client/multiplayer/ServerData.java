// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.multiplayer;

public class ServerData
{
	public String name;
	public String ip;

	public ServerData(String name, String ip)
	{
		this.name = name;
		this.ip = ip;
	}
}
