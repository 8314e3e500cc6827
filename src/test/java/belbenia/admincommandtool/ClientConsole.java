package belbenia.admincommandtool;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

/** Console helpers: run lines (failing on console misuse), pick out sent commands and box values. */
final class ClientConsole
{
	static List<String> run(String... lines)
	{
		List<String> out = StandInClient.run(lines);
		assertFalse(out.stream().anyMatch(l -> l.startsWith("[error]")), () -> String.join("\n", out));
		return out;
	}

	/** The output lines that start with prefix. */
	static List<String> only(List<String> out, String prefix)
	{
		return out.stream().filter(l -> l.startsWith(prefix)).toList();
	}

	/** Commands sent to the server, without the slash. */
	static List<String> sent(List<String> out)
	{
		return out.stream().filter(l -> l.startsWith("[command] /")).map(l -> l.substring(11)).toList();
	}

	/** Values of the boxes with this name, in the order they were printed. */
	static List<String> boxes(List<String> out, String name)
	{
		String key = "\"" + name + "\" value=\"";
		return out.stream().filter(l -> l.startsWith("[box]") && l.contains(key))
			.map(l -> l.substring(l.indexOf(key) + key.length())).map(v -> v.substring(0, v.indexOf('"'))).toList();
	}

	private ClientConsole() {}
}
