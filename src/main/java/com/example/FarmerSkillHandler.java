/*
 * Turns right-clicks by an experienced farmer into 3x3 field work on the server. The use-block
 * listener requires farmer level 10 and skill index 0. It then runs four independent stages
 * against the held stack and the clicked block: hoe tilling, seed planting and bone meal on the
 * eight surrounding positions, and harvesting of the full 3x3 when the clicked block is itself a
 * mature crop. Only a harvest that collects something returns SUCCESS. Every other path returns
 * PASS, so normal use of the item on the clicked block still goes ahead, and the first three
 * stages leave the centre to it.
 */
package com.example;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

public class FarmerSkillHandler {
    public static void init() {
        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            if (world.isClientSide()) return InteractionResult.PASS;

            if (!(player instanceof FarmerDataAccessor accessor)) return InteractionResult.PASS;

            // Skill index 0 gates all area work. Level 20 plus index 1 is checked separately,
            // during harvest, for sending drops to the inventory.
            if (accessor.getFarmerLevel() < 10 || !accessor.isFarmerSkillEnabled(0)) return InteractionResult.PASS;

            ItemStack stack = player.getItemInHand(hand);
            BlockPos centerPos = hitResult.getBlockPos();
            BlockState centerState = world.getBlockState(centerPos);

            // --- 1. AOE HOE TILLING ---
            if (stack.getItem() instanceof HoeItem) {
                // Grass, dirt and dirt path on the clicked block's layer become farmland only when
                // the block above is air. Flag value 11 combines the neighbour-update, client-sync
                // and immediate-render flags.
                boolean tilledAny = false;
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dz == 0) continue;
                        BlockPos targetPos = centerPos.offset(dx, 0, dz);
                        BlockState targetState = world.getBlockState(targetPos);
                        if ((targetState.is(Blocks.GRASS_BLOCK) || targetState.is(Blocks.DIRT) || targetState.is(Blocks.DIRT_PATH)) && world.isEmptyBlock(targetPos.above())) {
                            world.setBlock(targetPos, Blocks.FARMLAND.defaultBlockState(), 11);
                            tilledAny = true;
                        }
                    }
                }
                // The hoe loses one durability per use however many blocks were tilled, and none
                // in creative mode.
                if (tilledAny) {
                    world.playSound(null, centerPos, SoundEvents.HOE_TILL, SoundSource.BLOCKS, 1.0f, 1.0f);
                    if (!player.isCreative()) {
                        stack.hurtAndBreak(1, player, player.getEquipmentSlotForItem(stack));
                    }
                }
            }

            // --- 2. AOE SEED PLANTING ---
            if (isSeed(stack)) {
                Block blockToPlant = getBlockFromSeed(stack);
                // The clicked block must be farmland, or soul sand when planting nether wart;
                // otherwise no ring planting happens.
                if (blockToPlant != null && (centerState.is(Blocks.FARMLAND) || (blockToPlant == Blocks.NETHER_WART && centerState.is(Blocks.SOUL_SAND)))) {
                    boolean plantedAny = false;
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            if (dx == 0 && dz == 0) continue;
                            BlockPos groundPos = centerPos.offset(dx, 0, dz);
                            BlockState groundState = world.getBlockState(groundPos);
                            BlockPos plantPos = groundPos.above();

                            if (world.isEmptyBlock(plantPos)) {
                                // Plants go one block above the ground ring, which must be air.
                                // Wart needs soul sand, and every other seed, including melon and
                                // pumpkin stems, needs farmland.
                                boolean canPlant = false;
                                if (blockToPlant == Blocks.NETHER_WART && groundState.is(Blocks.SOUL_SAND)) canPlant = true;
                                else if (blockToPlant != Blocks.NETHER_WART && groundState.is(Blocks.FARMLAND)) canPlant = true;

                                // The empty check stops planting when the stack runs out mid-ring.
                                // For example, three seeds beside eight free farmland blocks plant
                                // the first three in loop order. Creative players keep their
                                // seeds.
                                if (canPlant && !stack.isEmpty()) {
                                    world.setBlock(plantPos, blockToPlant.defaultBlockState(), 11);
                                    if (!player.isCreative()) {
                                        stack.shrink(1);
                                    }
                                    plantedAny = true;
                                }
                            }
                        }
                    }
                    if (plantedAny) {
                        world.playSound(null, centerPos.above(), SoundEvents.CROP_PLANTED, SoundSource.BLOCKS, 1.0f, 1.0f);
                    }
                }
            }

            // --- 3. AOE BONEMEAL ---
            if (stack.is(Items.BONE_MEAL)) {
                // Only the ring is fertilised. Each position costs one bone meal only when the
                // random success roll passes, and the empty check stops once the stack is used up.
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dz == 0) continue;
                        BlockPos plantPos = centerPos.offset(dx, 0, dz);
                        BlockState plantState = world.getBlockState(plantPos);
                        Block plantBlock = plantState.getBlock();

                        if (plantBlock instanceof BonemealableBlock bonemealable) {
                            if (bonemealable.isValidBonemealTarget(world, plantPos, plantState) && !stack.isEmpty()) {
                                if (bonemealable.isBonemealSuccess(world, world.getRandom(), plantPos, plantState)) {
                                    // The cast relies on the client-side return at the start of
                                    // the listener, so the level here is a server level.
                                    bonemealable.performBonemeal((net.minecraft.server.level.ServerLevel) world, world.getRandom(), plantPos, plantState);
                                    if (world instanceof net.minecraft.server.level.ServerLevel sl) {
                                        sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, plantPos.getX() + 0.5, plantPos.getY() + 0.5, plantPos.getZ() + 0.5, 5, 0.3, 0.3, 0.3, 0.05);
                                    }
                                    if (!player.isCreative()) {
                                        stack.shrink(1);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // --- 4. AOE HARVESTING ---
            if (isMatureCrop(centerState)) {
                // Harvesting runs only when the clicked block is a mature crop, and then covers
                // the full 3x3 including the centre.
                int harvestedCount = 0;
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        BlockPos harvestPos = centerPos.offset(dx, 0, dz);
                        BlockState harvestState = world.getBlockState(harvestPos);

                        if (isMatureCrop(harvestState)) {
                            Block cropBlock = harvestState.getBlock();

                            // Collect normal drops
                            net.minecraft.world.level.block.entity.BlockEntity blockEntity = world.getBlockEntity(harvestPos);
                            // Drops are computed from the mature state with the held stack before
                            // the block is replaced, since replanting or destroying it changes
                            // what stands there.
                            java.util.List<ItemStack> drops = Block.getDrops(harvestState, (net.minecraft.server.level.ServerLevel) world, harvestPos, blockEntity, player, stack);

                            // Replant
                            if (cropBlock instanceof CropBlock cb) {
                                // Crops and nether wart are reset to age 0 in place. Melon and
                                // pumpkin blocks are removed without drops, and the drops gathered
                                // above stand in for them.
                                world.setBlock(harvestPos, cb.getStateForAge(0), 11);
                            } else if (cropBlock instanceof net.minecraft.world.level.block.NetherWartBlock nwb) {
                                world.setBlock(harvestPos, nwb.defaultBlockState().setValue(net.minecraft.world.level.block.NetherWartBlock.AGE, 0), 11);
                            } else if (cropBlock == Blocks.MELON || cropBlock == Blocks.PUMPKIN) {
                                world.destroyBlock(harvestPos, false, player);
                            }

                            // Deduct seed if present in drops
                            boolean deductedSeed = false;
                            // One matching seed is taken out of the drops to pay for the replant.
                            // Melons and pumpkins are not replanted and keep everything. If the
                            // drops hold no seed, the replant costs nothing.
                            if (cropBlock != Blocks.MELON && cropBlock != Blocks.PUMPKIN) {
                                for (ItemStack drop : drops) {
                                    if (!deductedSeed && isSeedForCrop(drop, cropBlock)) {
                                        if (drop.getCount() > 0) {
                                            drop.shrink(1);
                                            deductedSeed = true;
                                        }
                                    }
                                }
                            }

                            // With the Leyline skill (level 20) drops go to the inventory, otherwise they are dropped
                            boolean hasLeyline = accessor.getFarmerLevel() >= 20 && accessor.isFarmerSkillEnabled(1);
                            // Stacks the inventory cannot take are dropped at the crop's position.
                            // Empty stacks, such as a seed drop reduced to zero, are skipped.
                            for (ItemStack drop : drops) {
                                if (drop.isEmpty()) continue;
                                if (hasLeyline) {
                                    if (!player.getInventory().add(drop)) {
                                        Block.popResource(world, harvestPos, drop);
                                    }
                                } else {
                                    Block.popResource(world, harvestPos, drop);
                                }
                            }

                            harvestedCount++;
                            String blockName = BuiltInRegistries.BLOCK.getKey(cropBlock).getPath();
                            if (FarmerExpHandler.EXP_MAP.containsKey(blockName)) {
                                // Each harvested block awards its own experience through the
                                // shared handler, so a full 3x3 of ripe wheat gives nine awards of
                                // 10.
                                FarmerExpHandler.addExp(player, FarmerExpHandler.EXP_MAP.get(blockName));
                            }
                        }
                    }
                }
                if (harvestedCount > 0) {
                    world.playSound(null, centerPos, SoundEvents.CROP_BREAK, SoundSource.BLOCKS, 1.0f, 1.0f);
                    // SUCCESS stops further handling of the click, so the clicked crop is not also
                    // used normally.
                    return InteractionResult.SUCCESS;
                }
            }

            return InteractionResult.PASS;
        });
    }

    /**
     * Items the planting stage accepts; carrot and potato are planted as their own seeds.
     */
    private static boolean isSeed(ItemStack stack) {
        return stack.is(Items.WHEAT_SEEDS) || stack.is(Items.BEETROOT_SEEDS) ||
                stack.is(Items.CARROT) || stack.is(Items.POTATO) ||
                stack.is(Items.NETHER_WART) || stack.is(Items.MELON_SEEDS) ||
                stack.is(Items.PUMPKIN_SEEDS);
    }

    /**
     * Returns null for any stack isSeed rejects, which the caller treats as nothing to plant.
     */
    private static Block getBlockFromSeed(ItemStack stack) {
        if (stack.is(Items.WHEAT_SEEDS)) return Blocks.WHEAT;
        if (stack.is(Items.BEETROOT_SEEDS)) return Blocks.BEETROOTS;
        if (stack.is(Items.CARROT)) return Blocks.CARROTS;
        if (stack.is(Items.POTATO)) return Blocks.POTATOES;
        if (stack.is(Items.NETHER_WART)) return Blocks.NETHER_WART;
        if (stack.is(Items.MELON_SEEDS)) return Blocks.MELON_STEM;
        if (stack.is(Items.PUMPKIN_SEEDS)) return Blocks.PUMPKIN_STEM;
        return null;
    }

    /**
     * Melon and pumpkin blocks always count as ready, so clicking one with any item starts a
     * harvest once the level and skill checks pass.
     */
    private static boolean isMatureCrop(BlockState state) {
        Block block = state.getBlock();
        if (block instanceof CropBlock cropBlock) {
            return cropBlock.isMaxAge(state);
        }
        if (block instanceof net.minecraft.world.level.block.NetherWartBlock) {
            return state.getValue(net.minecraft.world.level.block.NetherWartBlock.AGE) >= 3;
        }
        if (block == Blocks.MELON || block == Blocks.PUMPKIN) {
            return true;
        }
        return false;
    }

    /**
     * Only the five replantable crops have a seed to deduct; stems and any other block return
     * false.
     */
    private static boolean isSeedForCrop(ItemStack drop, Block cropBlock) {
        if (cropBlock == Blocks.WHEAT && drop.is(Items.WHEAT_SEEDS)) return true;
        if (cropBlock == Blocks.BEETROOTS && drop.is(Items.BEETROOT_SEEDS)) return true;
        if (cropBlock == Blocks.CARROTS && drop.is(Items.CARROT)) return true;
        if (cropBlock == Blocks.POTATOES && drop.is(Items.POTATO)) return true;
        if (cropBlock == Blocks.NETHER_WART && drop.is(Items.NETHER_WART)) return true;
        return false;
    }
}
