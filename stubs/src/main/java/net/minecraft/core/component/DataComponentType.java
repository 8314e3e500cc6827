// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.core.component;

/**
 * The type of a piece of item data; compared by identity.
 */
public final class DataComponentType<T>
{
}
