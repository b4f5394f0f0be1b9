/*
 * Awards miner experience on the server for breaking listed ores, and records the game time of
 * every block a player breaks. init registers a break listener that looks the broken block up in
 * EXP_MAP by registry path and passes the amount to addExp. addExp adds the experience and shows
 * the gain in the action bar. On crossing a 10000 boundary it raises the level and plays a sound,
 * sends a chat message and fires an effect, then syncs level, experience and skill mask to the
 * client. The four-argument form lets a caller add one amount while displaying a different total.
 */
package com.example;

import com.example.network.SyncMinerDataPayload;
import com.example.util.LevelUpHelper;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public class MinerExpHandler {

    /**
     * The map is keyed by registry path only, so the namespace is ignored; it is public and other
     * code can change it.
     */
    public static final Map<String, Integer> EXP_MAP = new HashMap<>();
    static {
        EXP_MAP.put("coal_ore", 10);
        EXP_MAP.put("deepslate_coal_ore", 12);
        EXP_MAP.put("copper_ore", 15);
        EXP_MAP.put("deepslate_copper_ore", 18);
        EXP_MAP.put("iron_ore", 25);
        EXP_MAP.put("deepslate_iron_ore", 30);
        EXP_MAP.put("lapis_ore", 40);
        EXP_MAP.put("deepslate_lapis_ore", 45);
        EXP_MAP.put("gold_ore", 50);
        EXP_MAP.put("deepslate_gold_ore", 55);
        EXP_MAP.put("redstone_ore", 60);
        EXP_MAP.put("deepslate_redstone_ore", 65);
        EXP_MAP.put("diamond_ore", 250);
        EXP_MAP.put("deepslate_diamond_ore", 280);
        EXP_MAP.put("emerald_ore", 300);
        EXP_MAP.put("deepslate_emerald_ore", 400);
        EXP_MAP.put("nether_gold_ore", 35);
        EXP_MAP.put("nether_quartz_ore", 40);
        EXP_MAP.put("ancient_debris", 1200);
    }

    public static void init() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world.isClientSide()) return;
            
            // Record when the player last mined a block
            if (player instanceof MinerDataAccessor accessor) {
                // The time is set for every broken block, ore or not, before the lookup below.
                accessor.setLastMineTime(world.getGameTime());
            }

            String blockName = BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath();
            if (EXP_MAP.containsKey(blockName)) {
                int expGain = EXP_MAP.get(blockName);
                addExp(player, expGain);
            }
        });
    }

    public static void addExp(Player player, int exp) {
        // For a single block, the plain message key is used and the displayed amount equals the
        // amount added.
        addExp(player, exp, false, exp);
    }

    public static void addExp(Player player, int exp, boolean isChainMining, int displayTotal) {
        if (player instanceof MinerDataAccessor accessor) {
            int currentLevel = accessor.getMinerLevel();
            accessor.addMinerExp(exp);
            int newExp = accessor.getMinerExp();

            // For example, a total of 9990 gives 10, and 10000 gives 10000 rather than zero.
            int remaining = 10000 - (newExp % 10000);
            if (player instanceof ServerPlayer sp) {
                // Both keys show displayTotal rather than exp, so the amount shown may differ from
                // the amount actually added.
                String key = isChainMining ? "message.examplemod.exp.miner.chain" : "message.examplemod.exp.miner";
                sp.connection.send(new ClientboundSetActionBarTextPacket(
                    Component.translatable(key, displayTotal, remaining)
                ));
            }

            // The same 10000-per-level rule applies, so 25000 total gives level 3; the level is
            // only raised here, never lowered.
            int newLevel = (newExp / 10000) + 1;
            if (newLevel > currentLevel) {
                accessor.setMinerLevel(newLevel);
                player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS, 1.0f, 1.0f);

                player.sendSystemMessage(Component.translatable("message.examplemod.levelup.miner", newLevel));

                LevelUpHelper.triggerLevelUpEffect(player, "Miner", newLevel, 0xFFFF55); // Yellow
            }

            // Sync miner data to the client
            if (player instanceof ServerPlayer sp) {
                ServerPlayNetworking.send(sp, new SyncMinerDataPayload(
                    accessor.getMinerLevel(),
                    newExp,
                    accessor.getEnabledSkillsMask()
                ));
            }
        }
    }
}
