// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.advancements;

public record AdvancementNode(AdvancementHolder holder)
{
	public Advancement advancement()
	{
		return this.holder.value();
	}
}
