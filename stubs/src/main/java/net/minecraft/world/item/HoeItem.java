// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A hoe: tills grass, dirt and paths with air above into farmland. */
public class HoeItem extends Item {
    public HoeItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        BlockState state = level.getBlockState(pos);
        // Coarse and rooted dirt and the clicked face are not checked here; the game's hoe handles
        // those and refuses the bottom face.
        if ((state.is(Blocks.GRASS_BLOCK) || state.is(Blocks.DIRT) || state.is(Blocks.DIRT_PATH)) && level.isEmptyBlock(pos.above())) {
            level.setBlock(pos, Blocks.FARMLAND.defaultBlockState(), 11);
            level.playSound(context.getPlayer(), pos, SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0f, 1.0f);
            context.getItemInHand().hurtAndBreak(1, context.getPlayer(), context.getPlayer().getEquipmentSlotForItem(context.getItemInHand()));
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }
}
