// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.resources;

/**
 * A namespaced id such as minecraft:stone.
 */
public record Identifier(String namespace, String path)
{
	/**
	 * An id without a namespace gets "minecraft".
	 */
	public static Identifier parse(String id)
	{
		int colon = id.indexOf(':');
		return colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
	}

	public String getPath()
	{
		return this.path;
	}

	@Override
	public String toString()
	{
		return this.namespace + ":" + this.path;
	}
}
