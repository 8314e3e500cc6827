/*
 * Builds the list of attributes the local player's entity type has by default, for display in the
 * tool. The method that builds the list walks every registered attribute and keeps those the
 * type's default supplier defines, along with each one's default value. It labels each kept
 * attribute with a readable name made from its identifier path and sorts the list by that label. A
 * separate helper turns a default value into a short display string. Everything is static, and no
 * state is kept between calls.
 */
package belbenia.admincommandtool.data;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;

public class AttributeData {
    /**
     * Represents an attribute entry from the player's actual supplier.
     */
    public record AttrEntry(String displayName, String attributeId, double defaultValue) {}

    /**
     * Returns all attributes available to the player's entity type (e.g. minecraft:player),
     * sorted by display name. Uses DefaultAttributes to get the supplier for that type.
     */
    public static List<AttrEntry> getPlayerAttributes() {
        List<AttrEntry> entries = new ArrayList<>();
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return entries;

        AttributeSupplier supplier = DefaultAttributes.getSupplier(player.getType());
        if (supplier == null) return entries;

        // The supplier is queried by holder, so each registry key's identifier is looked up again
        // to get its holder; an identifier with no holder is skipped.
        for (var entry : BuiltInRegistries.ATTRIBUTE.entrySet()) {
            ResourceKey<Attribute> key = entry.getKey();
            Identifier id = key.identifier();

            Optional<Holder.Reference<Attribute>> holderOpt =
                    BuiltInRegistries.ATTRIBUTE.get(id);
            if (holderOpt.isEmpty()) continue;

            var holder = holderOpt.get();
            // Only attributes the player's entity type defines are kept, and the value recorded is
            // the supplier's default for that type.
            if (!supplier.hasAttribute(holder)) continue;

            entries.add(new AttrEntry(
                    formatName(id.getPath()),
                    id.toString(),
                    supplier.getValue(holder)
            ));
        }

        entries.sort(Comparator.comparing(e -> e.displayName));
        return entries;
    }

    /**
     * Formats a double value for display: strips trailing zeros, max 5 decimal places.
     */
    public static String formatDefault(double val) {
        // Whole numbers print with no decimal point, so 20.0 gives "20".
        if (val == (long) val) return String.valueOf((long) val);
        // Locale.ROOT keeps '.' as the separator, so the two patterns work: 0.1 gives "0.10000",
        // then "0.1"; 0.123456 rounds to "0.12346".
        return String.format(Locale.ROOT, "%.5f", val).replaceAll("0*$", "").replaceAll("\\.$", "");
    }

    /**
     * Underscores and dots become spaces and the next character is uppercased; for example
     * "attack_damage" gives "Attack Damage". Other characters are kept as they are.
     */
    private static String formatName(String path) {
        StringBuilder sb = new StringBuilder();
        boolean cap = true;
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c == '_' || c == '.') { sb.append(' '); cap = true; }
            else { sb.append(cap ? Character.toUpperCase(c) : c); cap = false; }
        }
        return sb.toString();
    }

    private AttributeData() {}
}
