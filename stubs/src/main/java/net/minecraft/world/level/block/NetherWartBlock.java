// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level.block;

import java.util.List;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.LootTable;

/** Nether wart: grows from age 0 to 3 on random ticks; bone meal does nothing. */
public class NetherWartBlock extends Block {
    public static final IntegerProperty AGE = IntegerProperty.create("age", 0, 3);

    public NetherWartBlock(Function<Block, LootTable> loot) {
        super(loot);
    }

    @Override
    protected List<Property<?>> properties() {
        return List.of(AGE);
    }

    @Override
    public boolean isRandomlyTicking(BlockState state) {
        return state.getValue(AGE) < 3;
    }

    @Override
    public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Nether wart grows on every random tick, unlike Minecraft, where each random tick grows
        // it only with a chance of one in ten.
        if (state.getValue(AGE) < 3) {
            level.setBlock(pos, state.setValue(AGE, state.getValue(AGE) + 1), 2);
        }
    }
}
