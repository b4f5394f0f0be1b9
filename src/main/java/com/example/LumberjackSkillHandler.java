/*
 * Grants lumberjack skill drops on the server after a block break, gated by the player's
 * lumberjack level and skill toggles. The break listener spawns extra item entities at the centre
 * of the broken block. Breaking leaves bare-handed yields a sapling, an apple for oak and dark
 * oak, and a stick, while breaking logs can roll golden apples. Lookup helpers map leaf blocks to
 * their sapling and log blocks to their stripped form.
 */
package com.example;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class LumberjackSkillHandler {

    public static void init() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world.isClientSide()) return;
            // The cast relies on the client-side return above, so only server worlds reach here.
            ServerLevel serverLevel = (ServerLevel) world;

            if (player instanceof LumberjackDataAccessor accessor) {
                // Level 10, skill 0: bare-handed leaf breaking drops sapling, apple (oak/dark oak) and stick
                if (accessor.getLumberjackLevel() >= 10 && accessor.isLumberjackSkillEnabled(0)) {
                    // Needs an empty main hand; breaking leaves with any item held gives none of
                    // these drops.
                    if (state.is(BlockTags.LEAVES) && player.getMainHandItem().isEmpty()) {
                        Block sapling = getSaplingForLeaf(state.getBlock());
                        // Leaves outside the eight mapped kinds give no sapling but still give the
                        // stick.
                        if (sapling != null) {
                            spawnItem(serverLevel, pos, new ItemStack(sapling));
                        }

                        if (state.is(Blocks.OAK_LEAVES) || state.is(Blocks.DARK_OAK_LEAVES)) {
                            spawnItem(serverLevel, pos, new ItemStack(Items.APPLE));
                        }
                        spawnItem(serverLevel, pos, new ItemStack(Items.STICK));
                    }
                }

                // Level 40, skill 3: logs may drop golden apples
                if (state.is(BlockTags.LOGS) && accessor.getLumberjackLevel() >= 40 && accessor.isLumberjackSkillEnabled(3)) {
                    // These are two independent rolls, 5% for a golden apple and 1% for an
                    // enchanted one, so both can drop from one log with a 0.05% chance.
                    if (world.getRandom().nextFloat() < 0.05f) {
                        spawnItem(serverLevel, pos, new ItemStack(Items.GOLDEN_APPLE));
                    }
                    if (world.getRandom().nextFloat() < 0.01f) {
                        spawnItem(serverLevel, pos, new ItemStack(Items.ENCHANTED_GOLDEN_APPLE));
                    }
                }
            }
        });
    }

    /**
     * Uses exact identity checks against eight vanilla leaf blocks; mangrove yields its propagule
     * and anything else returns null.
     */
    private static Block getSaplingForLeaf(Block leafBlock) {
        if (leafBlock == Blocks.OAK_LEAVES) return Blocks.OAK_SAPLING;
        if (leafBlock == Blocks.SPRUCE_LEAVES) return Blocks.SPRUCE_SAPLING;
        if (leafBlock == Blocks.BIRCH_LEAVES) return Blocks.BIRCH_SAPLING;
        if (leafBlock == Blocks.JUNGLE_LEAVES) return Blocks.JUNGLE_SAPLING;
        if (leafBlock == Blocks.ACACIA_LEAVES) return Blocks.ACACIA_SAPLING;
        if (leafBlock == Blocks.DARK_OAK_LEAVES) return Blocks.DARK_OAK_SAPLING;
        if (leafBlock == Blocks.CHERRY_LEAVES) return Blocks.CHERRY_SAPLING;
        if (leafBlock == Blocks.MANGROVE_LEAVES) return Blocks.MANGROVE_PROPAGULE;
        return null;
    }

    /**
     * Follows the same pattern for eight vanilla log blocks, returning the stripped variant or
     * null.
     */
    private static Block getStrippedLog(Block logBlock) {
        if (logBlock == Blocks.OAK_LOG) return Blocks.STRIPPED_OAK_LOG;
        if (logBlock == Blocks.SPRUCE_LOG) return Blocks.STRIPPED_SPRUCE_LOG;
        if (logBlock == Blocks.BIRCH_LOG) return Blocks.STRIPPED_BIRCH_LOG;
        if (logBlock == Blocks.JUNGLE_LOG) return Blocks.STRIPPED_JUNGLE_LOG;
        if (logBlock == Blocks.ACACIA_LOG) return Blocks.STRIPPED_ACACIA_LOG;
        if (logBlock == Blocks.DARK_OAK_LOG) return Blocks.STRIPPED_DARK_OAK_LOG;
        if (logBlock == Blocks.CHERRY_LOG) return Blocks.STRIPPED_CHERRY_LOG;
        if (logBlock == Blocks.MANGROVE_LOG) return Blocks.STRIPPED_MANGROVE_LOG;
        return null;
    }

    private static void spawnItem(ServerLevel level, BlockPos pos, ItemStack stack) {
        // Empty stacks are skipped so no empty item entity is added.
        if (!stack.isEmpty()) {
            // The drop spawns at the block centre and gets the default pickup delay before being
            // added to the level.
            ItemEntity itemEntity = new ItemEntity(
                    level, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
            itemEntity.setDefaultPickUpDelay();
            level.addFreshEntity(itemEntity);
        }
    }
}
