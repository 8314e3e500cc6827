// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.level.gamerules;

public interface GameRuleTypeVisitor
{
	default void visitBoolean(GameRule<Boolean> rule)
	{
	}

	default void visitInteger(GameRule<Integer> rule)
	{
	}
}
