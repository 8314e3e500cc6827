// Part of the stand-in for Fabric Loader, not the real thing.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FabricLoader
{
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance()
	{
		return INSTANCE;
	}

	/**
	 * The config folder of the game directory, which is run/ under the working directory. It is
	 * created when missing.
	 */
	public Path getConfigDir()
	{
		Path dir = Path.of("run", "config").toAbsolutePath();
		try
		{
			Files.createDirectories(dir);
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return dir;
	}
}
