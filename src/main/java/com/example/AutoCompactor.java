/*
 * Packs loose materials in a player's hotbar and main inventory into their nine-to-one compact
 * forms. A static map pairs each input item with its result, and the first call to
 * compactInventory also walks the item registry once to add any item whose path is copper_nugget.
 * compactInventory totals each mappable item over slots 0 to 35, removes whole multiples of nine
 * from those slots, and gives the player the resulting blocks or ingots. It drops them at the
 * player when the inventory refuses them.
 */
package com.example;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class AutoCompactor {

    /**
     * Keys are inputs and values are what nine inputs become. Iron and gold ingots are both values
     * and keys, and counts are taken before any output is added, so nuggets reach blocks only over
     * two calls.
     */
    private static final Map<Item, Item> COMPACT_MAP = new HashMap<>();

    static {
        COMPACT_MAP.put(Items.COAL, Items.COAL_BLOCK);
        COMPACT_MAP.put(Items.RAW_IRON, Items.RAW_IRON_BLOCK);
        COMPACT_MAP.put(Items.RAW_COPPER, Items.RAW_COPPER_BLOCK);
        COMPACT_MAP.put(Items.RAW_GOLD, Items.RAW_GOLD_BLOCK);
        COMPACT_MAP.put(Items.EMERALD, Items.EMERALD_BLOCK);
        COMPACT_MAP.put(Items.LAPIS_LAZULI, Items.LAPIS_BLOCK);
        COMPACT_MAP.put(Items.REDSTONE, Items.REDSTONE_BLOCK);
        COMPACT_MAP.put(Items.DIAMOND, Items.DIAMOND_BLOCK);
        COMPACT_MAP.put(Items.IRON_NUGGET, Items.IRON_INGOT);
        COMPACT_MAP.put(Items.GOLD_NUGGET, Items.GOLD_INGOT);
        COMPACT_MAP.put(Items.IRON_INGOT, Items.IRON_BLOCK);
        COMPACT_MAP.put(Items.GOLD_INGOT, Items.GOLD_BLOCK);
        COMPACT_MAP.put(Items.COPPER_INGOT, Items.COPPER_BLOCK);
        COMPACT_MAP.put(Items.NETHERITE_INGOT, Items.NETHERITE_BLOCK);
    }

    private static boolean initializedModItems = false;

    /**
     * The flag is set before the scan, so the registry walk runs on the first call only;
     * putIfAbsent leaves any existing mapping for a matching item untouched.
     */
    private static void ensureModItemsLoaded() {
        if (!initializedModItems) {
            initializedModItems = true;
            for (Item item : BuiltInRegistries.ITEM) {
                Identifier id = BuiltInRegistries.ITEM.getKey(item);
                if (id != null && id.getPath().equals("copper_nugget")) {
                    COMPACT_MAP.putIfAbsent(item, Items.COPPER_INGOT);
                }
            }
        }
    }

    public static void compactInventory(Player player) {
        ensureModItemsLoaded();
        // Scan hotbar and main inventory (slots 0 to 35)
        Map<Item, Integer> counts = new HashMap<>();

        for (int i = 0; i < 36; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && COMPACT_MAP.containsKey(stack.getItem())) {
                counts.put(stack.getItem(), counts.getOrDefault(stack.getItem(), 0) + stack.getCount());
            }
        }

        for (Map.Entry<Item, Integer> entry : counts.entrySet()) {
            int amount = entry.getValue();
            // Example: 23 coal split into stacks of 16 and 7 gives 2 blocks. The loop removes 18
            // in slot order, taking all 16 and then 2 of the 7, which leaves 5.
            if (amount >= 9) {
                int blocksToAdd = amount / 9;
                int itemsToRemove = blocksToAdd * 9;

                Item itemToRemove = entry.getKey();
                int remainingToRemove = itemsToRemove;

                for (int i = 0; i < 36; i++) {
                    ItemStack stack = player.getInventory().getItem(i);
                    if (!stack.isEmpty() && stack.is(itemToRemove)) {
                        int take = Math.min(stack.getCount(), remainingToRemove);
                        stack.shrink(take);
                        remainingToRemove -= take;
                        if (remainingToRemove <= 0) break;
                    }
                }

                Item blockItem = COMPACT_MAP.get(itemToRemove);
                ItemStack blockStack = new ItemStack(blockItem, blocksToAdd);

                // When add reports failure, the block stack is dropped at the player instead.
                if (!player.getInventory().add(blockStack)) {
                    player.drop(blockStack, false);
                }
            }
        }
    }
}
