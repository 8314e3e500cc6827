// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.level.gamerules;

import java.util.List;

/**
 * The rules of a world; the visitor is called for each with its type.
 */
public class GameRules
{
	private final List<GameRule<?>> rules;

	public GameRules(List<GameRule<?>> rules)
	{
		this.rules = List.copyOf(rules);
	}

	@SuppressWarnings("unchecked")
	public void visitGameRuleTypes(GameRuleTypeVisitor visitor)
	{
		for(GameRule<?> rule : this.rules)
		{
			if(rule.defaultValue() instanceof Boolean) visitor.visitBoolean((GameRule<Boolean>) rule);
			else visitor.visitInteger((GameRule<Integer>) rule);
		}
	}
}
