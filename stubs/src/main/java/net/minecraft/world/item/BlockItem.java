// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** A seed-like item that plants its block on farmland (nether wart: on soul sand). */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // Only planting on farmland or soul sand is done; the game's block item places its block
        // against any clicked face.
        boolean soil = block == Blocks.NETHER_WART ? level.getBlockState(pos).is(Blocks.SOUL_SAND) : level.getBlockState(pos).is(Blocks.FARMLAND);
        if (soil && level.isEmptyBlock(pos.above())) {
            level.setBlock(pos.above(), block.defaultBlockState(), 11);
            if (!context.getPlayer().isCreative()) {
                context.getItemInHand().shrink(1);
            }
            return InteractionResult.SUCCESS;
        }
        return super.useOn(context);
    }
}
