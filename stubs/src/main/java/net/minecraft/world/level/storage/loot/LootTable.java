// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Block;

/** Rolls item stacks: every entry on its own, or one entry picked by weight. */
public class LootTable {
    public static final LootTable EMPTY = all();
    private final boolean pickOne;
    private final List<Entry> entries;

    private LootTable(boolean pickOne, List<Entry> entries) {
        this.pickOne = pickOne;
        this.entries = entries;
    }

    /** A table that rolls each entry that applies. */
    public static LootTable all(Entry... entries) {
        return new LootTable(false, List.of(entries));
    }

    /** A table that picks one entry that applies, by weight. */
    public static LootTable oneOf(Entry... entries) {
        return new LootTable(true, List.of(entries));
    }

    /** The table of a block that drops itself, or nothing when it has no item. */
    public static LootTable dropsSelf(Block block) {
        return block.asItem() == Items.AIR ? EMPTY : all(Entry.of(block, 1, 1));
    }

    public static Entry entry(ItemLike item, int min, int max) {
        return Entry.of(item, min, max);
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootParams params) {
        RandomSource random = params.getLevel().getRandom();
        ObjectArrayList<ItemStack> items = new ObjectArrayList<>();
        List<Entry> usable = entries.stream().filter(e -> e.when().test(params)).toList();
        if (pickOne) {
            int roll = usable.isEmpty() ? 0 : random.nextInt(usable.stream().mapToInt(Entry::weight).sum());
            for (Entry entry : usable) {
                roll -= entry.weight();
                if (roll < 0) {
                    items.add(entry.roll(random));
                    break;
                }
            }
        } else {
            for (Entry entry : usable) {
                if (random.nextFloat() < entry.chance()) {
                    items.add(entry.roll(random));
                }
            }
        }
        return items;
    }

    /** An item with a count range, a weight, a chance and a condition. */
    public record Entry(ItemLike item, int min, int max, int weight, float chance, Predicate<LootParams> when) {
        static Entry of(ItemLike item, int min, int max) {
            return new Entry(item, min, max, 1, 1.0f, params -> true);
        }

        public Entry weight(int weight) {
            return new Entry(item, min, max, weight, chance, when);
        }

        public Entry chance(float chance) {
            return new Entry(item, min, max, weight, chance, when);
        }

        public Entry when(Predicate<LootParams> when) {
            return new Entry(item, min, max, weight, chance, when);
        }

        ItemStack roll(RandomSource random) {
            return new ItemStack(item, min + random.nextInt(max - min + 1));
        }
    }
}
