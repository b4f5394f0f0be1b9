// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.world.level.storage.loot.LootTable;

/** Seagrass. */
public class SeagrassBlock extends Block {
    public SeagrassBlock(Function<Block, LootTable> loot) {
        super(loot);
    }
}
