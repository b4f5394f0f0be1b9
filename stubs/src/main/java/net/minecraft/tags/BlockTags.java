// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.tags;

import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

/** The block tags the stand-in knows, as fixed sets. */
public final class BlockTags {
    private static final String[] WOODS = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "cherry", "mangrove"};
    /**
     * Members are fixed in code here, while the game reads tags from data packs; its logs tag also
     * holds the wood blocks and the nether stems.
     */
    public static final TagKey<Block> LOGS = TagKey.of(Registries.BLOCK, "logs", Stream.concat(Stream.of(WOODS).map(w -> w + "_log"),
            Stream.of(WOODS).map(w -> "stripped_" + w + "_log")).toArray(String[]::new));
    public static final TagKey<Block> LEAVES = TagKey.of(Registries.BLOCK, "leaves", Stream.of(WOODS).map(w -> w + "_leaves").toArray(String[]::new));
    public static final TagKey<Block> REPLACEABLE = TagKey.of(Registries.BLOCK, "replaceable", "air", "water", "short_grass", "fern", "large_fern", "seagrass");
    public static final TagKey<Block> COAL_ORES = ores("coal");
    public static final TagKey<Block> IRON_ORES = ores("iron");
    public static final TagKey<Block> COPPER_ORES = ores("copper");
    public static final TagKey<Block> GOLD_ORES = TagKey.of(Registries.BLOCK, "gold_ores", "gold_ore", "deepslate_gold_ore", "nether_gold_ore");
    public static final TagKey<Block> REDSTONE_ORES = ores("redstone");
    public static final TagKey<Block> LAPIS_ORES = ores("lapis");
    public static final TagKey<Block> DIAMOND_ORES = ores("diamond");
    public static final TagKey<Block> EMERALD_ORES = ores("emerald");

    private BlockTags() {
    }

    private static TagKey<Block> ores(String ore) {
        return TagKey.of(Registries.BLOCK, ore + "_ores", ore + "_ore", "deepslate_" + ore + "_ore");
    }
}
