/*
 * Rewrites the item list a loot table returns whenever the loot context carries both an entity and
 * a block state. For a player, ore drops are doubled in place when miner data shows level 50 and
 * skill 4. Separately, farmer data at level 30 with skill 2 gives hoe-broken leaves and grasses a
 * 20% chance to drop only bone meal. Both checks work on the same returned list, with mining
 * first.
 */
package com.example.mixin;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LootTable.class)
public class LootTableMixin {

    @Inject(method = "getRandomItems(Lnet/minecraft/world/level/storage/loot/LootParams;)Lit/unimi/dsi/fastutil/objects/ObjectArrayList;", at = @At("RETURN"), cancellable = true)
    private void modifyBlockDrops(LootParams params, CallbackInfoReturnable<ObjectArrayList<ItemStack>> cir) {
        // Both parameters are required here, so the later state.is calls in the farmer branch can
        // rely on a block state being present.
        if (params.contextMap().has(LootContextParams.THIS_ENTITY)
                && params.contextMap().has(LootContextParams.BLOCK_STATE)) {
            Entity entity = params.contextMap().getOptional(LootContextParams.THIS_ENTITY);
            BlockState state = params.contextMap().getOptional(LootContextParams.BLOCK_STATE);

            // Ore membership is decided by block tag, so any block in these eight tags counts.
            boolean isOre = state != null && (state.is(BlockTags.COAL_ORES) || state.is(BlockTags.IRON_ORES) ||
                    state.is(BlockTags.GOLD_ORES) || state.is(BlockTags.REDSTONE_ORES) ||
                    state.is(BlockTags.LAPIS_ORES) || state.is(BlockTags.DIAMOND_ORES) ||
                    state.is(BlockTags.EMERALD_ORES) || state.is(BlockTags.COPPER_ORES));

            if (entity instanceof Player player) {

                if (isOre && player instanceof com.example.MinerDataAccessor dataAccessor) {
                    if (dataAccessor.getMinerLevel() >= 50 && dataAccessor.isSkillEnabled(4)) {
                        ObjectArrayList<ItemStack> oldList = cir.getReturnValue();
                        if (oldList != null && !oldList.isEmpty()) {
                            // Counts are changed on the existing stacks, so the list returned to
                            // the caller changes without being replaced. For example, 3 raw copper
                            // becomes 6.
                            for (ItemStack stack : oldList) {
                                // The ore block itself (e.g. silk touch) is not doubled
                                if (stack.getItem() != state.getBlock().asItem()) {
                                    stack.setCount(stack.getCount() * 2);
                                }
                            }
                        }
                    }
                }

                if (player instanceof com.example.FarmerDataAccessor farmerAccessor) {
                    int farmerLevel = farmerAccessor.getFarmerLevel();
                    ObjectArrayList<ItemStack> oldList = cir.getReturnValue();

                    if (farmerLevel >= 30 && farmerAccessor.isFarmerSkillEnabled(2)) {
                        boolean isGrass = state.is(BlockTags.LEAVES)
                                || state.getBlock() instanceof net.minecraft.world.level.block.TallGrassBlock
                                || state.getBlock() == Blocks.SHORT_GRASS || state.getBlock() == Blocks.FERN
                                || state.getBlock() == Blocks.LARGE_FERN
                                || state.getBlock() instanceof net.minecraft.world.level.block.SeagrassBlock;

                        if (isGrass && player.getMainHandItem().is(net.minecraft.tags.ItemTags.HOES)) {

                            // On success the normal drops are discarded for a single bone meal. A
                            // null list is replaced with a new one, so this path never returns
                            // null.
                            if (player.getRandom().nextFloat() < 0.20f) {
                                if (oldList != null) {
                                    oldList.clear();
                                } else {
                                    oldList = new ObjectArrayList<>();
                                }
                                oldList.add(new ItemStack(Items.BONE_MEAL, 1));
                                cir.setReturnValue(oldList);
                            }
                        }
                    }
                }
            }
        }
    }
}
