package com.example;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** What a test player does in the world, through the host's own calls. */
final class Play {
    private Play() {
    }

    /** A position relative to the block the player stands in. */
    static BlockPos at(ServerPlayer player, int dx, int dy, int dz) {
        return player.blockPosition().offset(dx, dy, dz);
    }

    static BlockPos set(BlockPos pos, Block block) {
        return set(pos, block.defaultBlockState());
    }

    static BlockPos set(BlockPos pos, BlockState state) {
        Game.LEVEL.setBlock(pos, state, 3);
        return pos;
    }

    static ItemStack hold(ServerPlayer player, Item item, int count) {
        ItemStack stack = new ItemStack(item, count);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    static void breakBlock(ServerPlayer player, BlockPos pos) {
        player.gameMode.destroyBlock(pos);
    }

    /** Right-clicks the top of a block with the held item. */
    static void use(ServerPlayer player, BlockPos pos) {
        player.gameMode.useItemOn(player, Game.LEVEL, player.getMainHandItem(), InteractionHand.MAIN_HAND,
                new BlockHitResult(pos.getCenter(), Direction.UP, pos));
    }

    static int count(ServerPlayer player, Item item) {
        return player.getInventory().countItem(item);
    }

    /** How many of an item lie on the ground within 8 blocks of the player. */
    static int dropped(ServerPlayer player, Item item) {
        return Game.LEVEL.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(8.0), e -> e.getItem().is(item))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
    }
}
