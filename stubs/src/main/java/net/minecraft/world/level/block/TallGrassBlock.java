// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.world.level.storage.loot.LootTable;

/** Short grass and ferns. */
public class TallGrassBlock extends Block {
    public TallGrassBlock(Function<Block, LootTable> loot) {
        super(loot);
    }
}
