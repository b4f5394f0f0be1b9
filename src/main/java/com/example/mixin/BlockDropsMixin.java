/*
 * Rewrites the drops a block yields when a player with farmer data breaks it, by taking the list
 * Block.getDrops has already built and returning an edited copy. Two farmer skills apply in order.
 * At level 30 with skill 2 enabled, leaves, tall grass and seagrass yield one bone meal instead of
 * their normal drops. At level 50 with skill 4 enabled, mature crops, fully grown nether wart,
 * melons and pumpkins have every stack count doubled. Level and skill flags come from the player
 * through FarmerDataAccessor, and the vanilla list stays in place when neither rule fires.
 */
package com.example.mixin;

import com.example.FarmerDataAccessor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.SeagrassBlock;
import net.minecraft.world.level.block.TallGrassBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Block.class)
public class BlockDropsMixin {

    /**
     * Runs at the return of the static getDrops, so the computed list is available through cir and
     * can be swapped for a new one.
     */
    @Inject(method = "getDrops", at = @At("RETURN"), cancellable = true)
    private static void modifyDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool, CallbackInfoReturnable<List<ItemStack>> cir) {
        // Only players that also carry farmer data are handled; other breakers, including a null
        // entity, keep the vanilla drops.
        if (entity instanceof Player player && player instanceof FarmerDataAccessor farmerAccessor) {
            int farmerLevel = farmerAccessor.getFarmerLevel();
            List<ItemStack> originalDrops = cir.getReturnValue();
            if (originalDrops == null) return;

            // Edits go into a copy, so the list getDrops built is left as it was and is only
            // replaced.
            List<ItemStack> newDrops = new ArrayList<>(originalDrops);
            boolean changed = false;

            // Lv 30+: Grass
            if (farmerLevel >= 30 && farmerAccessor.isFarmerSkillEnabled(2)) {
                // Any block in the leaves tag also counts here, not only grass-type blocks.
                if (state.is(BlockTags.LEAVES) || state.getBlock() instanceof TallGrassBlock || state.getBlock() instanceof SeagrassBlock) {
                    // The whole drop list is dropped, so for example leaves that would give a
                    // sapling and sticks now give just one bone meal.
                    newDrops.clear();
                    newDrops.add(new ItemStack(Items.BONE_MEAL, 1));
                    changed = true;
                }
            }

            // Lv 50+: Double Harvest
            if (farmerLevel >= 50 && farmerAccessor.isFarmerSkillEnabled(4)) {
                boolean isMature = false;
                Block block = state.getBlock();
                if (block instanceof CropBlock crop) {
                    isMature = crop.isMaxAge(state);
                } else if (block instanceof NetherWartBlock) {
                    // Nether wart has no isMaxAge check here, so its age property is read directly
                    // and 3 is treated as fully grown.
                    isMature = state.getValue(NetherWartBlock.AGE) >= 3;
                } else if (block == Blocks.MELON || block == Blocks.PUMPKIN) {
                    // Melon and pumpkin blocks have no growth stage, so breaking one always counts
                    // as a mature harvest.
                    isMature = true;
                }

                if (isMature) {
                    List<ItemStack> doubledDrops = new ArrayList<>();
                    // Doubling runs on newDrops, after the bone meal rule, so it sees whatever
                    // that rule left.
                    for (ItemStack drop : newDrops) {
                        ItemStack copy = drop.copy();
                        // Each copy gets twice the original count, for example 1 wheat and 2 seeds
                        // become 2 wheat and 4 seeds.
                        copy.setCount(drop.getCount() * 2);
                        doubledDrops.add(copy);
                    }
                    newDrops = doubledDrops;
                    changed = true;
                }
            }

            // The return value is only replaced when a rule fired, so untouched breaks keep the
            // exact list getDrops produced.
            if (changed) {
                cir.setReturnValue(newDrops);
            }
        }
    }
}
