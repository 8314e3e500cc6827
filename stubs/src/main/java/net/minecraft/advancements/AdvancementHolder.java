// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Advancement value)
{
}
