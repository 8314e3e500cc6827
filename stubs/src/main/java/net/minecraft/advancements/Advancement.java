// Part of the stand-in for the game (Minecraft), not the real thing.
package net.minecraft.advancements;

import java.util.Optional;

public record Advancement(Optional<DisplayInfo> display)
{
}
