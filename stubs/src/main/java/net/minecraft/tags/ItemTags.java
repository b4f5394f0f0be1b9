// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.tags;

import java.util.stream.Stream;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;

/** The item tags the stand-in knows, as fixed sets. */
public final class ItemTags {
    private static final String[] TIERS = {"wooden", "stone", "iron", "golden", "diamond", "netherite"};
    private static final String[] WOODS = {"oak", "spruce", "birch", "jungle", "acacia", "dark_oak", "cherry", "mangrove"};
    public static final TagKey<Item> LOGS = TagKey.of(Registries.ITEM, "logs", Stream.concat(Stream.of(WOODS).map(w -> w + "_log"),
            Stream.of(WOODS).map(w -> "stripped_" + w + "_log")).toArray(String[]::new));
    public static final TagKey<Item> PLANKS = TagKey.of(Registries.ITEM, "planks", Stream.of(WOODS).map(w -> w + "_planks").toArray(String[]::new));
    public static final TagKey<Item> PICKAXES = tools("pickaxes", "pickaxe");
    public static final TagKey<Item> AXES = tools("axes", "axe");
    public static final TagKey<Item> SHOVELS = tools("shovels", "shovel");
    public static final TagKey<Item> HOES = tools("hoes", "hoe");
    public static final TagKey<Item> SWORDS = tools("swords", "sword");
    /**
     * The game's mining tag also takes shears, which this fixed set leaves out.
     */
    public static final TagKey<Item> MINING_ENCHANTABLE = TagKey.of(Registries.ITEM, "enchantable/mining", Stream.of("pickaxe", "axe", "shovel", "hoe")
            .flatMap(tool -> Stream.of(TIERS).map(tier -> tier + "_" + tool)).toArray(String[]::new));
    public static final TagKey<Item> BOW_ENCHANTABLE = TagKey.of(Registries.ITEM, "enchantable/bow", "bow");
    public static final TagKey<Item> FISHING_ENCHANTABLE = TagKey.of(Registries.ITEM, "enchantable/fishing", "fishing_rod");
    /**
     * The game's armor tags hold every helmet, chestplate, leggings and boots material; these sets
     * name only netherite pieces and the turtle helmet.
     */
    public static final TagKey<Item> HEAD_ARMOR = TagKey.of(Registries.ITEM, "head_armor", "netherite_helmet", "turtle_helmet");
    public static final TagKey<Item> CHEST_ARMOR = TagKey.of(Registries.ITEM, "chest_armor", "netherite_chestplate");
    public static final TagKey<Item> LEG_ARMOR = TagKey.of(Registries.ITEM, "leg_armor", "netherite_leggings");
    public static final TagKey<Item> FOOT_ARMOR = TagKey.of(Registries.ITEM, "foot_armor", "netherite_boots");
    public static final TagKey<Item> ARMOR_ENCHANTABLE = TagKey.of(Registries.ITEM, "enchantable/armor",
            "netherite_helmet", "turtle_helmet", "netherite_chestplate", "netherite_leggings", "netherite_boots");

    private ItemTags() {
    }

    private static TagKey<Item> tools(String name, String tool) {
        return TagKey.of(Registries.ITEM, name, Stream.of(TIERS).map(tier -> tier + "_" + tool).toArray(String[]::new));
    }
}
