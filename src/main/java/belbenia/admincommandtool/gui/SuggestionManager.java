package belbenia.admincommandtool.gui;

import belbenia.admincommandtool.data.RecipeData;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ClientSuggestionProvider;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

import org.lwjgl.glfw.GLFW;

/**
 * Ghost-text autocompletion for an {@link EditBox}.
 *
 * <p>Candidates are loaded for the configured {@link SuggestionType}, filtered
 * on the full identifier string as well as its path, and shown via
 * setSuggestion(). Tab fills in the current match and cycles through the rest.
 */
public class SuggestionManager
{
	/**
	 * Ghost text is always shown in this box, and Tab writes the chosen completion into it.
	 */
	private final EditBox target;
	private final SuggestionType type;
	private List<String> allSuggestions;
	private List<String> filtered = List.of();
	private int cycleIndex = 0; // index of the NEXT suggestion to show (first is always index 0)
	private boolean active;
	/**
	 * While this is set, update() returns at once. cycle() sets it around its own setValue so that
	 * a responder calling update() cannot re-filter the list and reset cycleIndex halfway through
	 * a Tab cycle.
	 */
	private boolean suppressUpdate;

	public enum SuggestionType
	{
		/** Online player names from the client connection. */
		PLAYER_NAMES,
		/** Item identifiers from the vanilla registry. */
		ITEM_IDS,
		/** Enchantment identifiers from the dynamic registry. */
		ENCHANTMENT_IDS,
		/** Biome identifiers from the dynamic registry. */
		BIOME_IDS,
		/** Structure identifiers from the dynamic registry. */
		STRUCTURE_IDS,
		/** Entity type identifiers from the vanilla registry. */
		ENTITY_TYPE_IDS,
		/** Recipe identifiers from RecipeData. */
		RECIPE_IDS
	}

	public SuggestionManager(EditBox target, SuggestionType type)
	{
		this.target = target;
		this.type = type;
		this.allSuggestions = loadSuggestions();
	}

	/** Updates suggestions based on the current editbox content. */
	public void update(String input)
	{
		if (this.suppressUpdate)
		{
			return;
		}

		// The trimmed, lowercased copy is used only for matching and scoring. The raw input still
		// decides the ghost text below.
		String trimmed = input.trim().toLowerCase(Locale.ROOT);

		if (trimmed.isEmpty())
		{
			this.clear();
			return;
		}

		// Player names and recipes can change, so they are reloaded on each update
		if (this.type == SuggestionType.PLAYER_NAMES || this.type == SuggestionType.RECIPE_IDS)
		{
			this.allSuggestions = this.loadSuggestions();
		}
		// Best score first, then alphabetical. A multi-word query such as "dia sw" is scored as
		// one string with its space, so it usually scores 0 and ends up sorted alphabetically.
		this.filtered = this.allSuggestions.stream()
				.filter(s -> this.matches(s, trimmed))
				.sorted((a, b) ->
				{
					int pa = this.score(a, trimmed), pb = this.score(b, trimmed);
					return pa != pb ? Integer.compare(pb, pa) : a.compareTo(b);
				})
				.collect(Collectors.toList());

		if (!this.filtered.isEmpty())
		{
			this.active = true;
			// Every edit restarts Tab cycling at the best match.
			this.cycleIndex = 0;
			String completion = this.filtered.get(0);
			this.target.setSuggestion(this.suggestionText(completion, input));
		}
		else
		{
			this.clear();
		}
	}

	/** Clears suggestions if the editbox is no longer focused. */
	public void tick()
	{
		if (this.active && !this.target.isFocused())
		{
			this.clear();
		}
	}

	/** Handles a key press. Returns true if this manager consumed the event. */
	public boolean handleKeyPressed(int keyCode)
	{
		if (keyCode == GLFW.GLFW_KEY_TAB && this.active)
		{
			this.cycle();
			return true;
		}
		return false;
	}

	private void cycle()
	{
		if (this.filtered.isEmpty())
		{
			return;
		}

		// Tab after the last match ends the cycle. Because active is then false, further Tabs are
		// not consumed until the next edit.
		if (this.cycleIndex >= this.filtered.size())
		{
			this.clear();
			return;
		}

		this.suppressUpdate = true;
		String currentVal = this.filtered.get(this.cycleIndex);
		this.target.setValue(currentVal);
		this.cycleIndex++;

		if (this.cycleIndex < this.filtered.size())
		{
			String nextVal = this.filtered.get(this.cycleIndex);
			// Ghost text is drawn after the new value. When current is "minecraft:stone" and next
			// is "minecraft:stone_slab", only "_slab" is shown; otherwise the whole next id
			// follows a space.
			if (nextVal.startsWith(currentVal))
			{
				this.target.setSuggestion(nextVal.substring(currentVal.length()));
			}
			else
			{
				this.target.setSuggestion(" " + nextVal);
			}
		}
		else
		{
			this.target.setSuggestion(null);
		}
		this.suppressUpdate = false;
	}

	/**
	 * Checks if the id matches the input query using tokenized path matching.
	 * Query fragments must appear in order but don't need to be contiguous.
	 */
	private boolean matches(String id, String lowerInput)
	{
		String lowerId = id.toLowerCase(Locale.ROOT);
		int colon = lowerId.indexOf(':');
		String path = colon >= 0 ? lowerId.substring(colon + 1) : lowerId;

		// Input is already trimmed, so there is no leading empty fragment.
		String[] fragments = lowerInput.split("\\s+");

		if (fragments.length == 1)
		{
			String word = fragments[0];
			return lowerId.contains(word) || path.contains(word);
		}

		// Fragments are matched in order against the path only, each starting after the previous
		// one. For "dia sw" on "diamond_sword", "dia" matches at 0, the search resumes at 3, and
		// "sw" matches at 8. "sw dia" does not match.
		int pos = 0;
		for (String frag : fragments)
		{
			int idx = path.indexOf(frag, pos);
			if (idx < 0)
			{
				return false;
			}
			pos = idx + frag.length();
		}
		return true;
	}

	/**
	 * Scores a suggestion against the query; higher is better.
	 * 4 = full-id prefix, 3 = path prefix, 2 = full-id contains, 1 = path contains, 0 = no match.
	 */
	private int score(String id, String lowerInput)
	{
		String lowerId = id.toLowerCase(Locale.ROOT);
		int colon = lowerId.indexOf(':');
		String path = colon >= 0 ? lowerId.substring(colon + 1) : lowerId;

		// The path is a suffix of the full id, so a full-id match is checked first. On
		// "minecraft:stone", "minecraft:st" scores 4 and "st" scores 3.
		if (lowerId.startsWith(lowerInput))
		{
			return 4;
		}
		if (path.startsWith(lowerInput))
		{
			return 3;
		}
		if (lowerId.contains(lowerInput))
		{
			return 2;
		}
		if (path.contains(lowerInput))
		{
			return 1;
		}
		return 0;
	}

	/** Returns the ghost text to display for a given completion and input. */
	private String suggestionText(String completion, String input)
	{
		// The prefix test ignores case but cuts by input length. Input "Minecraft:dia" against
		// "minecraft:diamond" leaves "mond".
		if (completion.toLowerCase(Locale.ROOT).startsWith(input.toLowerCase(Locale.ROOT)))
		{
			return completion.substring(input.length());
		}
		return " " + completion;
	}

	private void clear()
	{
		this.active = false;
		this.cycleIndex = 0;
		this.target.setSuggestion(null);
	}

	/** Loads all suggestion candidates for the configured type. */
	private List<String> loadSuggestions()
	{
		// This switch expression must cover every SuggestionType, so a new constant will not
		// compile without its loader here.
		return switch (this.type)
		{
			case PLAYER_NAMES -> this.loadPlayerNames();
			case ITEM_IDS -> this.loadItemIds();
			case ENCHANTMENT_IDS -> this.loadDynamicRegistryIds(Registries.ENCHANTMENT);
			case BIOME_IDS -> this.loadDynamicRegistryIds(Registries.BIOME);
			case STRUCTURE_IDS -> this.loadDynamicRegistryIds(Registries.STRUCTURE);
			case ENTITY_TYPE_IDS -> this.loadEntityTypeIds();
			case RECIPE_IDS -> this.loadRecipeIds();
		};
	}

	/**
	 * Fetches player names from the client's command suggestion provider.
	 */
	private List<String> loadPlayerNames()
	{
		// There is no connection outside a world, so there are no names.
		ClientPacketListener connection = Minecraft.getInstance().getConnection();

		if (connection == null)
		{
			return List.of();
		}

		ClientSuggestionProvider provider = connection.getSuggestionsProvider();

		if (provider == null)
		{
			return List.of();
		}

		// This is a fixed snapshot; update() reloads player names on every edit.
		return List.copyOf(provider.getOnlinePlayerNames());
	}

	/** Loads item identifiers from the vanilla item registry, sorted alphabetically. */
	private List<String> loadItemIds()
	{
		return BuiltInRegistries.ITEM.keySet().stream()
				.map(Identifier::toString)
				.sorted()
				.collect(Collectors.toList());
	}

	/** Loads entity type identifiers from the vanilla entity type registry, sorted alphabetically. */
	private List<String> loadEntityTypeIds()
	{
		return BuiltInRegistries.ENTITY_TYPE.keySet().stream()
				.map(Identifier::toString)
				.sorted()
				.collect(Collectors.toList());
	}

	/** Returns recipe identifiers from RecipeData. */
	private List<String> loadRecipeIds()
	{
		return RecipeData.getRecipeIds();
	}

	/**
	 * Loads identifier strings from a dynamic registry accessed via the client's
	 * best available {@link RegistryAccess}. Returns an empty list when no registry access
	 * is reachable or the key is absent.
	 */
	private <T> List<String> loadDynamicRegistryIds(ResourceKey<? extends Registry<? extends T>> registryKey)
	{
		// Dynamic registries load only once, in the constructor. A manager created with no
		// reachable registry access keeps an empty list.
		RegistryAccess access = bestRegistryAccess();
		if (access == null)
		{
			return List.of();
		}
		// Any failure while reading the registry gives an empty list instead of an error in the
		// GUI.
		try
		{
			Optional<? extends Registry<? extends T>> optional = access.lookup(registryKey);
			if (optional.isPresent())
			{
				Registry<? extends T> registry = optional.get();
				return registry.keySet().stream()
						.map(Identifier::toString)
						.sorted()
						.collect(Collectors.toList());
			}
		}
		catch (Exception e)
		{
		}
		return List.of();
	}

	/** Returns the best reachable RegistryAccess: local server > local player > connection. */
	private RegistryAccess bestRegistryAccess()
	{
		Minecraft mc = Minecraft.getInstance();
		if (mc.hasSingleplayerServer())
		{
			IntegratedServer server = mc.getSingleplayerServer();
			if (server != null)
			{
				RegistryAccess access = server.registryAccess();
				if (access != null)
				{
					return access;
				}
			}
		}

		LocalPlayer player = mc.player;
		if (player != null)
		{
			RegistryAccess access = player.registryAccess();
			if (access != null)
			{
				return access;
			}
		}

		ClientPacketListener connection = mc.getConnection();
		// Returns null when no world is loaded, which loadDynamicRegistryIds checks for.
		return connection != null ? connection.registryAccess() : null;
	}

	/** Passes the key to each manager until one consumes it. */
	public static boolean handleKeyPressed(int keyCode, List<SuggestionManager> managers)
	{
		// The first manager that consumes the key stops the loop. Only an active manager consumes
		// Tab, so order matters only when several are active.
		for (SuggestionManager mgr : managers)
		{
			if (mgr.handleKeyPressed(keyCode))
			{
				return true;
			}
		}
		return false;
	}

	/** Resets this manager by clearing its suggestions. */
	public void reset()
	{
		this.clear();
	}
}
