// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceKey;

/**
 * A recipe known by its id; the stand-in holds no ingredients or results.
 */
public record RecipeHolder<T extends Recipe<?>>(ResourceKey<Recipe<?>> id)
{
}
