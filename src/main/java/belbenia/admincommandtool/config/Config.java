/*
 * Holds the mod's settings as one cached instance, read from and written to admincommandtool.json
 * in the Fabric config directory with pretty-printed Gson. The constructor fills in the defaults,
 * getInstance loads on first use, and load merges newer defaults into an existing file and writes
 * the result back. Scalar settings have setters, while the maps and lists are handed out as the
 * live objects, and nothing reaches the file until save is called. The _com string fields are
 * serialized under keys starting with "//", so each section of the written JSON carries its own
 * explanatory line.
 */
package belbenia.admincommandtool.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.lwjgl.glfw.GLFW;

/**
 * Config manager for ACT.
 * Stores enchantment defaults, time values, custom commands, and mob lists.
 * Config file is created automatically on first launch.
 */
public class Config
{
    /**
     * Null until the first getInstance call, then replaced only by reload.
     */
    private static Config INSTANCE;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Resolved during class initialization, so FabricLoader must already be usable whenever Config
     * is first touched.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance().getConfigDir().resolve("admincommandtool.json");

    // --- Enchantment Defaults ---
    @SerializedName("// Enchantment defaults")
    private String _com1 = "Default level when you click an enchantment. Edit the number value for each enchantment ID.";
    /**
     * LinkedHashMap keeps insertion order, so this map, timeValues and sectionHotkeys are written
     * to the JSON in the order the constructor fills them.
     */
    private Map<String, Integer> enchantmentDefaults = new LinkedHashMap<>();

    // --- Time Values ---
    @SerializedName("// Time values")
    private String _com2 = "Tick values for the time shortcut buttons in the main hub.";
    private Map<String, Integer> timeValues = new LinkedHashMap<>();

    // --- Hostile Mobs List ---
    @SerializedName("// Hostile mobs")
    private String _com3 = "Mobs killed by the Execute Hostile Mobs button. Add or remove mob IDs.";
    /**
     * A list read from the file replaces this one entirely; load falls back to the constructor's
     * list only when the file's list is missing or empty.
     */
    private List<String> hostileMobs = new ArrayList<>();

    // --- Peaceful Mobs List ---
    @SerializedName("// Peaceful mobs")
    private String _com4 = "Mobs killed by the Execute Peaceful Mobs button. Add or remove mob IDs.";
    private List<String> peacefulMobs = new ArrayList<>();

    // --- Separator Color ---
    @SerializedName("// Separator color")
    private String _com5 = "Hex color for section header buttons (e.g. AA00AA). Change the string value.";
    private String separatorColor = "00AA90";

    // --- UI Scale ---
    @SerializedName("// UI scale")
    private String _com6 = "UI scaling factor (0.2-2.0). Lower = smaller layout. Restart screen to apply to open screens.";
    private float uiScale = 1.0f;

    // --- Custom Commands ---
    @SerializedName("// Custom commands")
    private String _com7 = "User-defined command buttons. Add entries with title and command (without /).";
    /**
     * Starts empty and load has no defaults to merge into it, so whatever list the file holds is
     * kept as is.
     */
    private List<CustomCommand> customCommands = new ArrayList<>();

    // --- Section Hotkeys ---
    @SerializedName("// Section hotkeys")
    private String _com8 = "Keyboard shortcuts to directly open mod sections. Key code or -1 to disable.";
    /**
     * Load does not merge this map, but a section missing from an older file still reads as -1
     * through getSectionHotkey's fallback.
     */
    private Map<String, Integer> sectionHotkeys = new LinkedHashMap<>();

    // --- Instant Give ---
    @SerializedName("// Instant Give")
    private String _com9 = "Click item icons to instantly give items. Click = 1, Shift+Click = stack.";
    private boolean instantGive = false;

    // --- Mini Mode ---
    @SerializedName("// Mini Mode")
    private String _com10 = "Compact HUD with game mode and time shortcuts. Enable hotkey in settings.";
    private boolean miniModeEnabled = false;

    @SerializedName("// Mini Mode Key")
    private String _com11 = "GLFW key code for the mini mode toggle.";
    private int miniModeKey = GLFW.GLFW_KEY_M;

    /**
     * Gson uses this no-argument constructor when reading the file, so every field starts at these
     * defaults and only keys present in the JSON overwrite them; load also builds a second
     * instance purely as the source of defaults.
     */
    public Config()
    {
        // Default enchantment levels
        this.enchantmentDefaults.put("sharpness", 5);
        this.enchantmentDefaults.put("smite", 5);
        this.enchantmentDefaults.put("bane_of_arthropods", 5);
        this.enchantmentDefaults.put("fire_aspect", 2);
        this.enchantmentDefaults.put("knockback", 2);
        this.enchantmentDefaults.put("looting", 3);
        this.enchantmentDefaults.put("sweeping_edge", 3);
        this.enchantmentDefaults.put("efficiency", 5);
        this.enchantmentDefaults.put("fortune", 3);
        this.enchantmentDefaults.put("silk_touch", 1);
        this.enchantmentDefaults.put("protection", 4);
        this.enchantmentDefaults.put("fire_protection", 4);
        this.enchantmentDefaults.put("blast_protection", 4);
        this.enchantmentDefaults.put("projectile_protection", 4);
        this.enchantmentDefaults.put("feather_falling", 4);
        this.enchantmentDefaults.put("thorns", 3);
        this.enchantmentDefaults.put("respiration", 3);
        this.enchantmentDefaults.put("aqua_affinity", 1);
        this.enchantmentDefaults.put("depth_strider", 3);
        this.enchantmentDefaults.put("frost_walker", 2);
        this.enchantmentDefaults.put("soul_speed", 3);
        this.enchantmentDefaults.put("power", 5);
        this.enchantmentDefaults.put("punch", 2);
        this.enchantmentDefaults.put("flame", 1);
        this.enchantmentDefaults.put("infinity", 1);
        this.enchantmentDefaults.put("luck_of_the_sea", 3);
        this.enchantmentDefaults.put("lure", 3);
        this.enchantmentDefaults.put("unbreaking", 3);
        this.enchantmentDefaults.put("mending", 1);
        this.enchantmentDefaults.put("swift_sneak", 3);
        this.enchantmentDefaults.put("density", 5);
        this.enchantmentDefaults.put("breach", 4);
        this.enchantmentDefaults.put("wind_burst", 2);

        // Default time values
        this.timeValues.put("day", 1000);
        this.timeValues.put("noon", 6000);
        this.timeValues.put("night", 13000);
        this.timeValues.put("midnight", 18000);
        this.timeValues.put("sunset", 12000);
        this.timeValues.put("sunrise", 23000);

        // Default hostile mobs
        this.hostileMobs.add("zombie");
        this.hostileMobs.add("creeper");
        this.hostileMobs.add("skeleton");
        this.hostileMobs.add("spider");
        this.hostileMobs.add("enderman");
        this.hostileMobs.add("witch");
        this.hostileMobs.add("blaze");
        this.hostileMobs.add("ghast");
        this.hostileMobs.add("magma_cube");
        this.hostileMobs.add("slime");
        this.hostileMobs.add("phantom");
        this.hostileMobs.add("drowned");
        this.hostileMobs.add("husk");
        this.hostileMobs.add("stray");
        this.hostileMobs.add("wither_skeleton");
        this.hostileMobs.add("piglin_brute");
        this.hostileMobs.add("evoker");
        this.hostileMobs.add("vindicator");
        this.hostileMobs.add("pillager");
        this.hostileMobs.add("ravager");
        this.hostileMobs.add("vex");
        this.hostileMobs.add("guardian");
        this.hostileMobs.add("elder_guardian");
        this.hostileMobs.add("shulker");
        this.hostileMobs.add("silverfish");
        this.hostileMobs.add("endermite");
        this.hostileMobs.add("cave_spider");
        this.hostileMobs.add("hoglin");
        this.hostileMobs.add("zoglin");
        this.hostileMobs.add("piglin");
        this.hostileMobs.add("bogged");

        // Default peaceful mobs
        this.peacefulMobs.add("cow");
        this.peacefulMobs.add("pig");
        this.peacefulMobs.add("sheep");
        this.peacefulMobs.add("chicken");
        this.peacefulMobs.add("rabbit");
        this.peacefulMobs.add("horse");
        this.peacefulMobs.add("donkey");
        this.peacefulMobs.add("mule");
        this.peacefulMobs.add("llama");
        this.peacefulMobs.add("wolf");
        this.peacefulMobs.add("cat");
        this.peacefulMobs.add("ocelot");
        this.peacefulMobs.add("fox");
        this.peacefulMobs.add("bee");
        this.peacefulMobs.add("mooshroom");
        this.peacefulMobs.add("turtle");
        this.peacefulMobs.add("dolphin");
        this.peacefulMobs.add("squid");
        this.peacefulMobs.add("glow_squid");
        this.peacefulMobs.add("panda");
        this.peacefulMobs.add("polar_bear");
        this.peacefulMobs.add("parrot");
        this.peacefulMobs.add("villager");
        this.peacefulMobs.add("wandering_trader");
        this.peacefulMobs.add("goat");
        this.peacefulMobs.add("axolotl");
        this.peacefulMobs.add("frog");
        this.peacefulMobs.add("allay");
        this.peacefulMobs.add("camel");
        this.peacefulMobs.add("sniffer");
        this.peacefulMobs.add("armadillo");

        // Default section hotkeys (-1 = not set)
        this.sectionHotkeys.put("items", -1);
        this.sectionHotkeys.put("enchantments", -1);
        this.sectionHotkeys.put("teleport", -1);
        this.sectionHotkeys.put("effects", -1);
        this.sectionHotkeys.put("execute", -1);
        this.sectionHotkeys.put("entity_spawn", -1);
        this.sectionHotkeys.put("gamerules", -1);
        this.sectionHotkeys.put("stats", -1);
        this.sectionHotkeys.put("recipes", -1);
        this.sectionHotkeys.put("custom_commands", -1);
        this.sectionHotkeys.put("settings", -1);
    }

    /**
     * Gets the singleton instance, loading config if needed.
     */
    public static Config getInstance()
    {
        // The first call reads or creates the file; later calls return the cached object until
        // reload swaps it.
        if(INSTANCE == null)
        {
            INSTANCE = load();
        }

        return INSTANCE;
    }

    /**
     * Loads config from file, or creates default if not found.
     */
    private static Config load()
    {
        if(CONFIG_PATH.toFile().exists())
        {
            try(FileReader reader = new FileReader(CONFIG_PATH.toFile()))
            {
                // Gson returns null rather than throwing when the reader is already at end of
                // input, as with an empty file, which the next check turns into defaults.
                Config config = GSON.fromJson(reader, Config.class);

                if(config == null)
                {
                    config = new Config();
                }

                // Merge new defaults into existing config
                Config defaults = new Config();

                // Adds only enchantment IDs missing from the file, so levels the user changed are
                // kept; a file holding just "sharpness": 10 ends up with sharpness 10 plus the
                // other 32 IDs at their constructor levels.
                for(Map.Entry<String, Integer> entry : defaults.enchantmentDefaults.entrySet())
                {
                    config.enchantmentDefaults.putIfAbsent(entry.getKey(), entry.getValue());
                }

                // The same merge for time labels, so a custom label added in the file survives
                // next to any restored defaults.
                for(Map.Entry<String, Integer> entry : defaults.timeValues.entrySet())
                {
                    config.timeValues.putIfAbsent(entry.getKey(), entry.getValue());
                }

                // An emptied list counts as missing and is refilled with every default, so this
                // list cannot be left empty through the file; shrinking it works only while at
                // least one ID remains.
                if(config.hostileMobs == null || config.hostileMobs.isEmpty())
                {
                    config.hostileMobs = new ArrayList<>(defaults.hostileMobs);
                }

                // Same refill rule as the hostile list.
                if(config.peacefulMobs == null || config.peacefulMobs.isEmpty())
                {
                    config.peacefulMobs = new ArrayList<>(defaults.peacefulMobs);
                }

                // Update config file with any new defaults
                config.save();

                return config;
            }
            catch(IOException | JsonParseException e)
            {
                // A file that cannot be read or parsed is left as it is for the user, and this
                // session runs on the defaults.
                e.printStackTrace();
                return new Config();
            }
        }

        // Reached only when no file exists; writing the defaults right away gives the user a
        // complete file to edit.
        Config config = new Config();
        config.save();
        return config;
    }

    /**
     * Reloads config from file.
     */
    public static void reload()
    {
        // Replaces the cached instance without saving the old one, so unsaved in-memory changes
        // are dropped and any code still holding the previous object keeps reading its old values.
        INSTANCE = load();
    }

    /**
     * Saves config to file.
     */
    public void save()
    {
        // FileWriter truncates and rewrites the whole file; on an IOException the stack trace is
        // printed, the in-memory values stay as they are, and the caller receives no signal.
        try(FileWriter writer = new FileWriter(CONFIG_PATH.toFile()))
        {
            GSON.toJson(this, writer);
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Gets the default level for an enchantment.
     */
    public int getEnchantmentDefault(String enchantId)
    {
        // An ID absent from the map yields 5 rather than an error, e.g.
        // getEnchantmentDefault("unknown") returns 5.
        return this.enchantmentDefaults.getOrDefault(enchantId, 5);
    }

    /**
     * Gets the tick value for a time label.
     */
    public int getTimeValue(String key)
    {
        // A label absent from the map yields 1000, the same tick stored for "day".
        return this.timeValues.getOrDefault(key, 1000);
    }

    /**
     * Gets the list of hostile mob IDs.
     */
    public List<String> getHostileMobs()
    {
        // Returns the live list, so edits made through it change this config and reach the file on
        // the next save.
        return hostileMobs;
    }

    /**
     * Gets the list of peaceful mob IDs.
     */
    public List<String> getPeacefulMobs()
    {
        return peacefulMobs;
    }

    /**
     * Gets the custom commands list.
     */
    public List<CustomCommand> getCustomCommands()
    {
        // Also the live list; CustomCommand objects in it are edited in place through their
        // setters.
        return customCommands;
    }

    /**
     * Returns the stored value as is; the 0.2 to 2.0 range is applied only to values passed
     * through setUiScale, not to one read from the file.
     */
    public float getUiScale()
    {
        return uiScale;
    }

    public void setUiScale(float scale)
    {
        // For example 3.0 becomes 2.0, 0.1 becomes 0.2 and 1.5 is kept.
        this.uiScale = Math.max(0.2f, Math.min(2.0f, scale));
    }

    public int getSeparatorColor()
    {
        try {
            // Parses the string as hex and forces full alpha: "00AA90" gives 0x00AA90, which
            // becomes 0xFF00AA90. A null string, one with a leading "#", or one above 7FFFFFFF
            // such as "FFAA00AA" makes parseInt throw, so the fallback is used.
            return 0xFF000000 | Integer.parseInt(separatorColor, 16);
        } catch(NumberFormatException e) {
            return 0xFFAA00AA; // fallback: dark magenta
        }
    }

    public String getSeparatorColorString()
    {
        return separatorColor;
    }

    public void setSeparatorColorString(String hex)
    {
        // Stored without checking; an unparseable string only shows up later as the fallback color
        // from getSeparatorColor.
        this.separatorColor = hex;
    }

    public Map<String, Integer> getSectionHotkeys()
    {
        return sectionHotkeys;
    }

    public int getSectionHotkey(String section)
    {
        // A section absent from the map reads as -1, the same value the constructor stores for
        // "not set".
        return sectionHotkeys.getOrDefault(section, -1);
    }

    public void setSectionHotkey(String section, int key)
    {
        // Adds a new section key as readily as it changes an existing one, and the map writes it
        // out on the next save.
        sectionHotkeys.put(section, key);
    }

    public boolean isInstantGive()
    {
        return instantGive;
    }

    public void setInstantGive(boolean enabled)
    {
        this.instantGive = enabled;
    }

    public boolean isMiniModeEnabled()
    {
        return miniModeEnabled;
    }

    public void setMiniModeEnabled(boolean enabled)
    {
        this.miniModeEnabled = enabled;
    }

    public int getMiniModeKey()
    {
        return miniModeKey;
    }

    public void setMiniModeKey(int key)
    {
        this.miniModeKey = key;
    }

    /**
     * A user-defined custom command button.
     */
    public static class CustomCommand
    {
        private String title = "";
        private String command = "";
        private int repeatInterval = 0;
        private int repeatCount = 0;

        /**
         * Used by Gson for each customCommands entry; a field absent from an entry keeps its
         * initializer, e.g. an entry with only a title gets an empty command, zero repeat values
         * and key -1.
         */
        public CustomCommand()
        {
        }

        /**
         * Leaves repeatInterval and repeatCount at 0 and key at -1.
         */
        public CustomCommand(String title, String command)
        {
            this.title = title;
            this.command = command;
        }

        public String getTitle()
        {
            return title;
        }

        public String getCommand()
        {
            return command;
        }

        /**
         * Declared after the constructors, but Java runs all field initializers before either
         * constructor body, so both constructors start with -1 here.
         */
        private int key = -1; // -1 = not set

        public int getRepeatInterval()
        {
            return repeatInterval;
        }

        public int getRepeatCount()
        {
            return repeatCount;
        }

        public int getKey()
        {
            return key;
        }

        public void setRepeatInterval(int interval)
        {
            this.repeatInterval = interval;
        }

        public void setRepeatCount(int count)
        {
            this.repeatCount = count;
        }

        public void setKey(int key)
        {
            this.key = key;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setCommand(String command)
        {
            this.command = command;
        }
    }
}
