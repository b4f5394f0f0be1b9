// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.server;

import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

/** The data-pack registries; the stand-in's hold the two fishing loot tables. */
public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {
    }

    /** The loot tables by id. */
    public static class Holder {
        /**
         * Only these two tables exist here, fixed in code; the game loads every loot table from
         * data packs, and its fishing table draws from fish, junk and treasure sub-tables rather
         * than one flat list.
         */
        private final Map<ResourceKey<LootTable>, LootTable> lootTables = Map.of(
                BuiltInLootTables.FISHING, LootTable.oneOf(
                        LootTable.entry(Items.COD, 1, 1).weight(60), LootTable.entry(Items.SALMON, 1, 1).weight(25),
                        LootTable.entry(Items.PUFFERFISH, 1, 1).weight(13), LootTable.entry(Items.TROPICAL_FISH, 1, 1).weight(2),
                        LootTable.entry(Items.STICK, 1, 1).weight(5), LootTable.entry(Items.STRING, 1, 1).weight(5),
                        LootTable.entry(Items.BOOK, 1, 1).weight(5), LootTable.entry(Items.BOW, 1, 1).weight(1)),
                BuiltInLootTables.FISHING_TREASURE, LootTable.oneOf(
                        LootTable.entry(Items.BOW, 1, 1), LootTable.entry(Items.ENCHANTED_BOOK, 1, 1),
                        LootTable.entry(Items.FISHING_ROD, 1, 1), LootTable.entry(Items.NAME_TAG, 1, 1),
                        LootTable.entry(Items.NAUTILUS_SHELL, 1, 1), LootTable.entry(Items.SADDLE, 1, 1)));

        public LootTable getLootTable(ResourceKey<LootTable> key) {
            return lootTables.getOrDefault(key, LootTable.EMPTY);
        }
    }
}
