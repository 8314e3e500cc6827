// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.advancements;

import java.util.List;

public class AdvancementTree
{
	private final List<AdvancementNode> roots;

	public AdvancementTree(List<AdvancementNode> roots)
	{
		this.roots = List.copyOf(roots);
	}

	public Iterable<AdvancementNode> roots()
	{
		return this.roots;
	}
}
