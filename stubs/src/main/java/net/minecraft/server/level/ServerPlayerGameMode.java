// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** What a player does to the world: break blocks, use items on blocks and in the air. */
public class ServerPlayerGameMode {
    private final ServerPlayer player;
    private GameType gameType = GameType.SURVIVAL;
    private BlockPos destroyPos;
    private float destroyProgress;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameType;
    }

    public void changeGameModeForPlayer(GameType gameType) {
        this.gameType = gameType;
    }

    /** The player starts mining a block; it breaks in this tick when the player's speed is enough. */
    public void startDestroyBlock(BlockPos pos) {
        destroyPos = pos;
        destroyProgress = 0.0f;
        tick();
    }

    /** One tick of mining: the player's destroy speed over the block's hardness, a thirtieth of it per tick. */
    public void tick() {
        if (destroyPos != null) {
            BlockState state = player.level().getBlockState(destroyPos);
            destroyProgress += player.getDestroySpeed(state) / state.getBlock().getDestroyTime() / 30.0f;
            if (state.isAir() || destroyProgress >= 1.0f) {
                BlockPos pos = destroyPos;
                destroyPos = null;
                destroyBlock(pos);
            }
        }
    }

    /**
     * Breaks a block as the player: the mods may cancel first; the tool takes its wear; the loot is
     * rolled for the player and the tool and spawned; then the mods hear of it.
     */
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (state.isAir() || !PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, player, pos, state, blockEntity)) {
            return false;
        }
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        if (!player.isCreative()) {
            ItemStack tool = player.getMainHandItem();
            ItemStack toolBefore = tool.copy();
            tool.mineBlock(level, state, pos, player);
            for (ItemStack drop : Block.getDrops(state, level, pos, blockEntity, player, toolBefore)) {
                Block.popResource(level, pos, drop);
            }
        }
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, blockEntity);
        return true;
    }

    /** Uses the held item on a block: the mods first, then the item itself. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        InteractionResult result = UseBlockCallback.EVENT.invoker().interact(player, level, hand, hit);
        if (result != InteractionResult.PASS) {
            return result;
        }
        return stack.isEmpty() ? InteractionResult.PASS : stack.getItem().useOn(new UseOnContext(player, hand, hit));
    }

    /** Uses the held item in the air: the mods first, then the item itself. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        InteractionResult result = UseItemCallback.EVENT.invoker().interact(player, level, hand);
        if (result != InteractionResult.PASS) {
            return result;
        }
        return stack.use(level, player, hand);
    }
}
