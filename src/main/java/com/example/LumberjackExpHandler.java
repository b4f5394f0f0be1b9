/*
 * Awards lumberjack experience on the server when a player breaks logs or leaves. init registers
 * the break listener, which feeds addExp. addExp reads the level before adding experience so it
 * can detect a level-up, shows the gain in the action bar, and finally sends the client a payload
 * with level, experience and skill mask.
 */
package com.example;

import com.example.network.SyncLumberjackDataPayload;
import com.example.util.LevelUpHelper;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.player.Player;

public class LumberjackExpHandler {
    public static void init() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world.isClientSide()) return;

            if (state.is(BlockTags.LOGS)) {
                // Logs give 25 and leaves 5; any other block gives nothing.
                addExp(player, 25);
            } else if (state.is(BlockTags.LEAVES)) {
                addExp(player, 5);
            }
        });
    }

    public static void addExp(Player player, int exp) {
        if (player instanceof LumberjackDataAccessor accessor) {
            int currentLevel = accessor.getLumberjackLevel();
            accessor.addLumberjackExp(exp);
            int newExp = accessor.getLumberjackExp();

            // This is the experience left to the next multiple of 10000: 12340 gives 7660, and
            // exactly 20000 shows 10000 rather than zero.
            int remaining = 10000 - (newExp % 10000);
            if (player instanceof ServerPlayer sp) {
                sp.connection.send(new ClientboundSetActionBarTextPacket(
                    Component.translatable("message.examplemod.exp.lumberjack", exp, remaining)
                ));
            }

            // The level comes from total experience at 10000 per level, starting at 1, so 12340
            // gives level 2. The stored level is only ever raised here, and a jump of several
            // levels fires one effect for the final level.
            int newLevel = (newExp / 10000) + 1;
            if (newLevel > currentLevel) {
                accessor.setLumberjackLevel(newLevel);
                player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0f, 1.0f);

                player.sendSystemMessage(Component.translatable("message.examplemod.levelup.lumberjack", newLevel));

                LevelUpHelper.triggerLevelUpEffect(player, "Lumberjack", newLevel, 0xFFA500); // Orange
            }

            if (player instanceof ServerPlayer sp) {
                ServerPlayNetworking.send(sp, new SyncLumberjackDataPayload(
                    accessor.getLumberjackLevel(),
                    newExp,
                    accessor.getLumberjackEnabledSkillsMask()
                ));
            }
        }
    }
}
