/*
 * Extends an ore break into a vein-mining chain on the server. init registers an after-break
 * listener that acts only when four conditions hold: the player has miner level 30 or more, skill
 * index 2 is enabled, a pickaxe is in the main hand, and the block's registry path contains "ore".
 * chainMine then spreads outward from the broken block, breaking connected blocks of the same type
 * with drops, particles and sound. It reports the summed miner experience once at the end.
 */
package com.example;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ChainMiningHandler {
    public static void init() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world.isClientSide()) return;

            if (player instanceof MinerDataAccessor accessor) {
                if (accessor.getMinerLevel() >= 30 && accessor.isSkillEnabled(2)) {
                    if (player.getMainHandItem().is(ItemTags.PICKAXES)) {
                        String blockName = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
                        if (blockName.contains("ore")) {
                            chainMine(world, player, pos, state);
                        }
                    }
                }
            }
        });
    }

    /**
     * Breadth-first search over all 26 surrounding positions, diagonals included. Positions are
     * marked visited when queued, so each is read at most once. A position holding a different
     * block is skipped and not expanded, which keeps the chain inside the vein.
     */
    private static void chainMine(Level world, Player player, BlockPos startPos, BlockState targetState) {
        Queue<BlockPos> queue = new LinkedList<>();
        Set<BlockPos> visited = new HashSet<>();
        queue.add(startPos);
        visited.add(startPos);

        int brokenCount = 0;
        int maxBlocks = 64; // Max chain length

        int totalExpGained = 0;
        String targetBlockName = BuiltInRegistries.BLOCK.getKey(targetState.getBlock()).getPath();
        // Experience per block comes from the miner table, looked up by registry path. An unlisted
        // ore yields 0, so nothing is reported.
        int expPerBlock = MinerExpHandler.EXP_MAP.getOrDefault(targetBlockName, 0);

        // Stops once 64 extra blocks are broken, even if matching positions are still queued.
        while (!queue.isEmpty() && brokenCount < maxBlocks) {
            BlockPos currentPos = queue.poll();

            // The player has already broken the start block, so it is only expanded, never
            // re-checked or counted.
            if (!currentPos.equals(startPos)) {
                BlockState currentState = world.getBlockState(currentPos);
                if (currentState.is(targetState.getBlock())) {
                    if (world instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                        ItemStack tool = player.getMainHandItem();
                        net.minecraft.world.level.block.entity.BlockEntity blockEntity = world.getBlockEntity(currentPos);
                        // Drops are computed from the still-present state with the held tool
                        // before the block is removed. They are then spawned by hand because
                        // destroyBlock is told not to drop.
                        java.util.List<ItemStack> drops = net.minecraft.world.level.block.Block.getDrops(currentState, serverLevel, currentPos, blockEntity, player, tool);

                        world.destroyBlock(currentPos, false, player);

                        for (ItemStack drop : drops) {
                            net.minecraft.world.level.block.Block.popResource(world, currentPos, drop);
                        }
                    } else {
                        world.destroyBlock(currentPos, true, player);
                    }

                    totalExpGained += expPerBlock;

                    if (world instanceof net.minecraft.server.level.ServerLevel serverWorld) {
                        serverWorld.sendParticles(
                                net.minecraft.core.particles.ParticleTypes.END_ROD,
                                currentPos.getX() + 0.5, currentPos.getY() + 0.5, currentPos.getZ() + 0.5,
                                5, // count
                                0.2, 0.2, 0.2, // spread
                                0.05 // speed
                        );

                        world.playSound(null, currentPos, SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.BLOCKS, 1.0F, 1.2F);
                    }

                    brokenCount++;
                } else {
                    continue;
                }
            }

            // Check 26 neighbors
            for (int dx = -1; dx <= 1; dx++) {
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dz = -1; dz <= 1; dz++) {
                        if (dx == 0 && dy == 0 && dz == 0) continue;

                        BlockPos neighbor = currentPos.offset(dx, dy, dz);
                        if (!visited.contains(neighbor)) {
                            visited.add(neighbor);
                            queue.add(neighbor);
                        }
                    }
                }
            }
        }

        if (totalExpGained > 0) {
            // The displayed total adds one more block's worth for the starting block, which the
            // loop does not count. For example, four extra blocks at N each award 4N and display
            // 5N.
            int displayTotal = totalExpGained + expPerBlock;
            MinerExpHandler.addExp(player, totalExpGained, true, displayTotal);
        }
    }
}
