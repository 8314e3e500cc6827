package belbenia.admincommandtool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;

/**
 * Starts the stand-in client once in this test JVM, as its Main starts it (the mod is loaded through
 * its fabric.mod.json), and gives it console lines. Each test class runs in its own JVM.
 */
public final class StandInClient
{
	public static final Path GAME_DIR = Path.of("run").toAbsolutePath();
	public static final Path CONFIG = GAME_DIR.resolve("config").resolve("admincommandtool.json");
	private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
	private static boolean started;

	/**
	 * Starts the client with a new game directory, holding the given config file when it is not
	 * null.
	 */
	public static synchronized void start(String config, String... args)
	{
		if(started) return;
		try
		{
			if(Files.exists(GAME_DIR))
			{
				try(Stream<Path> paths = Files.walk(GAME_DIR))
				{
					for(Path path : paths.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(path);
				}
			}
			if(config != null)
			{
				Files.createDirectories(CONFIG.getParent());
				Files.writeString(CONFIG, config);
			}
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
		PrintStream console = System.out;
		System.setOut(new PrintStream(new OutputStream()
		{
			@Override
			public void write(int b)
			{
				console.write(b);
				OUTPUT.write(b);
			}
		}, true, StandardCharsets.UTF_8));
		Main.start(args);
		started = true;
	}

	/**
	 * Runs console lines and returns the output lines they printed.
	 */
	public static synchronized List<String> run(String... lines)
	{
		int from = OUTPUT.size();
		for(String line : lines) Main.run(line);
		byte[] all = OUTPUT.toByteArray();
		String printed = new String(all, from, all.length - from, StandardCharsets.UTF_8);
		return printed.isEmpty() ? List.of() : Arrays.asList(printed.split("\n"));
	}

	private StandInClient() {}
}
