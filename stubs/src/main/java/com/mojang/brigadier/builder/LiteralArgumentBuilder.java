// Part of the stand-in for Brigadier, not the real thing.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A literal node: a word, the command it runs and its child literals.
 */
public class LiteralArgumentBuilder<S>
{
	private final String literal;
	private final Map<String, LiteralArgumentBuilder<S>> children = new LinkedHashMap<>();
	private Command<S> command;

	private LiteralArgumentBuilder(String literal)
	{
		this.literal = literal;
	}

	public static <S> LiteralArgumentBuilder<S> literal(String name)
	{
		return new LiteralArgumentBuilder<>(name);
	}

	public LiteralArgumentBuilder<S> then(LiteralArgumentBuilder<S> child)
	{
		this.children.put(child.getLiteral(), child);
		return this;
	}

	public LiteralArgumentBuilder<S> executes(Command<S> command)
	{
		this.command = command;
		return this;
	}

	public String getLiteral()
	{
		return this.literal;
	}

	public Command<S> getCommand()
	{
		return this.command;
	}

	public LiteralArgumentBuilder<S> getChild(String literal)
	{
		return this.children.get(literal);
	}
}
