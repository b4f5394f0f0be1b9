// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Bone meal: makes the block it is used on grow. */
public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        BlockPos pos = context.getClickedPos();
        BlockState state = context.getLevel().getBlockState(pos);
        if (context.getLevel() instanceof ServerLevel level && state.getBlock() instanceof BonemealableBlock block
                && block.isValidBonemealTarget(level, pos, state)) {
            if (block.isBonemealSuccess(level, level.getRandom(), pos, state)) {
                block.performBonemeal(level, level.getRandom(), pos, state);
            }
            context.getItemInHand().shrink(1);
            return InteractionResult.SUCCESS;
        }
        // On the client this gives PASS, where the game reports success for a valid target and
        // shows growth particles.
        return InteractionResult.PASS;
    }
}
