// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import java.util.function.Predicate;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/** The game's blocks, registered under their ids, with plain loot tables. */
public final class Blocks {
    /**
     * Only leaves set a hardness here; every other block keeps Block's default of 1, where the
     * game gives stone 1.5, dirt 0.5 and ores 3.
     */
    public static final Block AIR = register("air", new AirBlock());
    /**
     * Stone and grass block always drop their fixed item in this stub, where in the game Silk
     * Touch makes them drop themselves.
     */
    public static final Block STONE = register("stone", new Block(b -> LootTable.all(LootTable.entry(Items.COBBLESTONE, 1, 1))));
    public static final Block DIRT = register("dirt", new Block());
    public static final Block GRASS_BLOCK = register("grass_block", new Block(b -> LootTable.all(LootTable.entry(Items.DIRT, 1, 1))));
    public static final Block DIRT_PATH = register("dirt_path", new Block(b -> LootTable.all(LootTable.entry(Items.DIRT, 1, 1))));
    public static final Block FARMLAND = register("farmland", new Block(b -> LootTable.all(LootTable.entry(Items.DIRT, 1, 1))));
    public static final Block SOUL_SAND = register("soul_sand", new Block());
    public static final Block WATER = register("water", new Block(b -> LootTable.EMPTY));
    public static final Block SHORT_GRASS = register("short_grass", new TallGrassBlock(b -> seeds()));
    public static final Block FERN = register("fern", new TallGrassBlock(b -> seeds()));
    public static final Block LARGE_FERN = register("large_fern", new TallGrassBlock(b -> seeds()));
    public static final Block WHEAT = register("wheat", new CropBlock(b -> crop(b, Items.WHEAT, 1, 1, Items.WHEAT_SEEDS)));
    public static final Block CARROTS = register("carrots", new CropBlock(b -> crop(b, Items.CARROT, 2, 5, Items.CARROT)));
    public static final Block POTATOES = register("potatoes", new CropBlock(b -> crop(b, Items.POTATO, 2, 5, Items.POTATO)));
    public static final Block BEETROOTS = register("beetroots", new BeetrootBlock(b -> crop(b, Items.BEETROOT, 1, 1, Items.BEETROOT_SEEDS)));
    public static final Block NETHER_WART = register("nether_wart", new NetherWartBlock(b -> crop(b, Items.NETHER_WART, 2, 4, Items.NETHER_WART)));
    public static final Block MELON_STEM = register("melon_stem", new StemBlock(b -> LootTable.all(LootTable.entry(Items.MELON_SEEDS, 1, 1))));
    public static final Block PUMPKIN_STEM = register("pumpkin_stem", new StemBlock(b -> LootTable.all(LootTable.entry(Items.PUMPKIN_SEEDS, 1, 1))));
    public static final Block MELON = register("melon", new Block(b -> LootTable.all(LootTable.entry(Items.MELON_SLICE, 3, 7))));
    public static final Block PUMPKIN = register("pumpkin", new Block());
    public static final Block OAK_LOG = register("oak_log", new Block());
    public static final Block SPRUCE_LOG = register("spruce_log", new Block());
    public static final Block BIRCH_LOG = register("birch_log", new Block());
    public static final Block JUNGLE_LOG = register("jungle_log", new Block());
    public static final Block ACACIA_LOG = register("acacia_log", new Block());
    public static final Block DARK_OAK_LOG = register("dark_oak_log", new Block());
    public static final Block CHERRY_LOG = register("cherry_log", new Block());
    public static final Block MANGROVE_LOG = register("mangrove_log", new Block());
    public static final Block STRIPPED_OAK_LOG = register("stripped_oak_log", new Block());
    public static final Block STRIPPED_SPRUCE_LOG = register("stripped_spruce_log", new Block());
    public static final Block STRIPPED_BIRCH_LOG = register("stripped_birch_log", new Block());
    public static final Block STRIPPED_JUNGLE_LOG = register("stripped_jungle_log", new Block());
    public static final Block STRIPPED_ACACIA_LOG = register("stripped_acacia_log", new Block());
    public static final Block STRIPPED_DARK_OAK_LOG = register("stripped_dark_oak_log", new Block());
    public static final Block STRIPPED_CHERRY_LOG = register("stripped_cherry_log", new Block());
    public static final Block STRIPPED_MANGROVE_LOG = register("stripped_mangrove_log", new Block());
    public static final Block OAK_SAPLING = register("oak_sapling", new Block());
    public static final Block SPRUCE_SAPLING = register("spruce_sapling", new Block());
    public static final Block BIRCH_SAPLING = register("birch_sapling", new Block());
    public static final Block JUNGLE_SAPLING = register("jungle_sapling", new Block());
    public static final Block ACACIA_SAPLING = register("acacia_sapling", new Block());
    public static final Block DARK_OAK_SAPLING = register("dark_oak_sapling", new Block());
    public static final Block CHERRY_SAPLING = register("cherry_sapling", new Block());
    public static final Block MANGROVE_PROPAGULE = register("mangrove_propagule", new Block());
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(b -> leaves(OAK_SAPLING)).strength(0.2f));
    public static final Block SPRUCE_LEAVES = register("spruce_leaves", new Block(b -> leaves(SPRUCE_SAPLING)).strength(0.2f));
    public static final Block BIRCH_LEAVES = register("birch_leaves", new Block(b -> leaves(BIRCH_SAPLING)).strength(0.2f));
    public static final Block JUNGLE_LEAVES = register("jungle_leaves", new Block(b -> leaves(JUNGLE_SAPLING)).strength(0.2f));
    public static final Block ACACIA_LEAVES = register("acacia_leaves", new Block(b -> leaves(ACACIA_SAPLING)).strength(0.2f));
    public static final Block DARK_OAK_LEAVES = register("dark_oak_leaves", new Block(b -> leaves(DARK_OAK_SAPLING)).strength(0.2f));
    public static final Block CHERRY_LEAVES = register("cherry_leaves", new Block(b -> leaves(CHERRY_SAPLING)).strength(0.2f));
    public static final Block MANGROVE_LEAVES = register("mangrove_leaves", new Block(b -> leaves(MANGROVE_PROPAGULE)).strength(0.2f));
    public static final Block COAL_ORE = register("coal_ore", ore(() -> Items.COAL, 1, 1));
    public static final Block DEEPSLATE_COAL_ORE = register("deepslate_coal_ore", ore(() -> Items.COAL, 1, 1));
    public static final Block COPPER_ORE = register("copper_ore", ore(() -> Items.RAW_COPPER, 2, 5));
    public static final Block DEEPSLATE_COPPER_ORE = register("deepslate_copper_ore", ore(() -> Items.RAW_COPPER, 2, 5));
    public static final Block IRON_ORE = register("iron_ore", ore(() -> Items.RAW_IRON, 1, 1));
    public static final Block DEEPSLATE_IRON_ORE = register("deepslate_iron_ore", ore(() -> Items.RAW_IRON, 1, 1));
    public static final Block GOLD_ORE = register("gold_ore", ore(() -> Items.RAW_GOLD, 1, 1));
    public static final Block DEEPSLATE_GOLD_ORE = register("deepslate_gold_ore", ore(() -> Items.RAW_GOLD, 1, 1));
    public static final Block NETHER_GOLD_ORE = register("nether_gold_ore", ore(() -> Items.GOLD_NUGGET, 2, 6));
    public static final Block REDSTONE_ORE = register("redstone_ore", ore(() -> Items.REDSTONE, 4, 5));
    public static final Block DEEPSLATE_REDSTONE_ORE = register("deepslate_redstone_ore", ore(() -> Items.REDSTONE, 4, 5));
    public static final Block LAPIS_ORE = register("lapis_ore", ore(() -> Items.LAPIS_LAZULI, 4, 9));
    public static final Block DEEPSLATE_LAPIS_ORE = register("deepslate_lapis_ore", ore(() -> Items.LAPIS_LAZULI, 4, 9));
    public static final Block DIAMOND_ORE = register("diamond_ore", ore(() -> Items.DIAMOND, 1, 1));
    public static final Block DEEPSLATE_DIAMOND_ORE = register("deepslate_diamond_ore", ore(() -> Items.DIAMOND, 1, 1));
    public static final Block EMERALD_ORE = register("emerald_ore", ore(() -> Items.EMERALD, 1, 1));
    public static final Block DEEPSLATE_EMERALD_ORE = register("deepslate_emerald_ore", ore(() -> Items.EMERALD, 1, 1));
    public static final Block NETHER_QUARTZ_ORE = register("nether_quartz_ore", ore(() -> Items.QUARTZ, 1, 1));
    public static final Block ANCIENT_DEBRIS = register("ancient_debris", new Block());

    private Blocks() {
    }

    private static Block register(String path, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, path, block);
    }

    /**
     * Ore tables drop a flat count from min to max; in the game Silk Touch drops the ore block
     * itself and Fortune raises the count.
     */
    private static Block ore(Supplier<ItemLike> drop, int min, int max) {
        return new Block(b -> LootTable.all(LootTable.entry(drop.get(), min, max)));
    }

    /**
     * Short grass and ferns drop seeds at a flat one-in-eight chance; in the game shears drop the
     * plant itself and Fortune adds to the seeds.
     */
    private static LootTable seeds() {
        return LootTable.all(LootTable.entry(Items.WHEAT_SEEDS, 1, 1).chance(0.125f));
    }

    /**
     * In the game leaves also drop themselves with shears or Silk Touch, Fortune raises the
     * sapling and stick chances, and oak and dark oak leaves can drop apples.
     */
    private static LootTable leaves(Block sapling) {
        return LootTable.all(LootTable.entry(sapling, 1, 1).chance(0.05f), LootTable.entry(Items.STICK, 1, 2).chance(0.02f));
    }

    /** A grown crop drops its produce and its seed; a young one drops only the seed. */
    private static LootTable crop(Block block, ItemLike produce, int min, int max,
            ItemLike seed) {
        Predicate<LootParams> grown = params -> isGrown(params.contextMap().getOptional(LootContextParams.BLOCK_STATE));
        return LootTable.all(LootTable.entry(produce, min, max).when(grown),
                LootTable.entry(seed, 1, 1).when(grown.negate()),
                LootTable.entry(seed, 0, 3).when(grown.and(params -> produce != seed)));
    }

    private static boolean isGrown(BlockState state) {
        IntegerProperty age = state.getBlock() instanceof BeetrootBlock ? BeetrootBlock.AGE
                : state.getBlock() instanceof NetherWartBlock ? NetherWartBlock.AGE : CropBlock.AGE;
        return state.getValue(age) >= age.getMax();
    }
}
