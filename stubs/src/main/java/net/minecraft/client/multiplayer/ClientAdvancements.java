// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.client.multiplayer;

import net.minecraft.advancements.AdvancementTree;

public class ClientAdvancements
{
	private final AdvancementTree tree;

	public ClientAdvancements(AdvancementTree tree)
	{
		this.tree = tree;
	}

	public AdvancementTree getTree()
	{
		return this.tree;
	}
}
