package belbenia.admincommandtool.data;

import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;

public class RecipeData {
    /**
     * Returns the ids of the recipes the integrated server holds, such as "minecraft:stone_slab",
     * sorted. A multiplayer server gives the client no recipe ids, so the list is then empty.
     */
    public static List<String> getRecipeIds() {
        IntegratedServer server = Minecraft.getInstance().getSingleplayerServer();
        if (server == null) return List.of();
        return server.getRecipeManager().getRecipes().stream()
                .map(holder -> holder.id().identifier().toString())
                .sorted()
                .collect(Collectors.toList());
    }

    private RecipeData() {}
}
