// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;

/**
 * The recipes a server has loaded.
 */
public class RecipeManager
{
	private final List<RecipeHolder<?>> recipes;

	public RecipeManager(List<RecipeHolder<?>> recipes)
	{
		this.recipes = List.copyOf(recipes);
	}

	public Collection<RecipeHolder<?>> getRecipes()
	{
		return this.recipes;
	}
}
