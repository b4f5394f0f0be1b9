package com.example.mixin;

import com.example.LumberjackDataAccessor;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemStack.class)
public class ItemStackMixin {

    /**
     * Runs at the head of mineBlock, before the tool's own mining handling.
     */
    @Inject(method = "mineBlock", at = @At("HEAD"), cancellable = true)
    private void onMineBlock(net.minecraft.world.level.Level level, net.minecraft.world.level.block.state.BlockState state, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.player.Player player, CallbackInfo ci) {
        if (player instanceof LumberjackDataAccessor accessor) {
            if (accessor.getLumberjackLevel() >= 10 && accessor.isLumberjackSkillEnabled(0)) {
                // If it's leaves, prevent durability loss
                if (state.is(net.minecraft.tags.BlockTags.LEAVES)) {
                    // Cancelling skips the rest of mineBlock, so breaking leaves with skill 0 at
                    // level 10+ skips the tool's handling, including durability loss.
                    ci.cancel();
                }
            }
        }
    }
}
