// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Read access to blocks. */
public interface LevelReader {
    BlockState getBlockState(BlockPos pos);
}
