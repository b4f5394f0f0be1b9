// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.storage.loot.LootTable;

/** Beetroots: a crop with four ages. */
public class BeetrootBlock extends CropBlock {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);

    public BeetrootBlock(Function<Block, LootTable> loot) {
        super(loot);
    }

    @Override
    protected IntegerProperty getAgeProperty() {
        return AGE;
    }
}
