// Part of the stand-in for Brigadier, not the real thing.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds literal command trees and runs a command by walking its words down the tree.
 */
public class CommandDispatcher<S>
{
	private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

	public void register(LiteralArgumentBuilder<S> command)
	{
		this.roots.put(command.getLiteral(), command);
	}

	public boolean hasRoot(String literal)
	{
		return this.roots.containsKey(literal);
	}

	/**
	 * Runs the command the words of input lead to; throws when a word matches no node or the last
	 * node has no command.
	 */
	public int execute(String input, S source)
	{
		String[] words = input.trim().split("\\s+");
		LiteralArgumentBuilder<S> node = this.roots.get(words[0]);
		for(int i = 1; node != null && i < words.length; i++) node = node.getChild(words[i]);
		if(node == null || node.getCommand() == null) throw new IllegalArgumentException("Unknown or incomplete command: " + input);
		return node.getCommand().run(new CommandContext<>(source));
	}
}
