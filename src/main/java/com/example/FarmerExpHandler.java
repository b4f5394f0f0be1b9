/*
 * Awards farmer experience for harvesting crops. init registers a server-side after-break listener
 * that looks up the block's registry path in EXP_MAP and grants the listed amount only when the
 * crop is fully grown. The area-harvest skill also calls addExp. addExp adds the amount, shows it
 * on the action bar, raises the level when the total crosses a 10,000 boundary, and syncs level,
 * total and skill mask to the client.
 */
package com.example;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CropBlock;

public class FarmerExpHandler {
    /**
     * Keyed by registry path without namespace, so a block from any namespace with the same path
     * also matches.
     */
    public static final java.util.Map<String, Integer> EXP_MAP = new java.util.HashMap<>();

    static {
        EXP_MAP.put("wheat", 10);
        EXP_MAP.put("carrots", 15);
        EXP_MAP.put("potatoes", 15);
        EXP_MAP.put("beetroots", 20);
        EXP_MAP.put("nether_wart", 30);
        EXP_MAP.put("melon", 25);
        EXP_MAP.put("pumpkin", 25);
    }

    public static void init() {
        PlayerBlockBreakEvents.AFTER.register((world, player, pos, state, blockEntity) -> {
            if (world.isClientSide()) return;

            Block block = state.getBlock();
            String blockName = BuiltInRegistries.BLOCK.getKey(block).getPath();

            if (EXP_MAP.containsKey(blockName)) {
                boolean isMature = false;
                if (block instanceof CropBlock cropBlock) {
                    isMature = cropBlock.isMaxAge(state);
                } else if (block instanceof net.minecraft.world.level.block.NetherWartBlock) {
                    // Nether wart is judged by its own age property, with 3 taken as fully grown.
                    isMature = state.getValue(net.minecraft.world.level.block.NetherWartBlock.AGE) >= 3;
                } else if (blockName.equals("melon") || blockName.equals("pumpkin")) {
                    // Melon and pumpkin blocks carry no age, so breaking one always counts.
                    isMature = true;
                }

                if (isMature) {
                    int expGain = EXP_MAP.get(blockName);
                    addExp(player, expGain);
                }
            }
        });
    }

    public static void addExp(Player player, int exp) {
        if (player instanceof FarmerDataAccessor accessor) {
            int currentLevel = accessor.getFarmerLevel();
            accessor.addFarmerExp(exp);
            int newExp = accessor.getFarmerExp();
            // Experience left before the next level. A total of 25,000 shows 5,000, and an exact
            // multiple such as 20,000 shows 10,000.
            int remaining = 10000 - (newExp % 10000);

            if (player instanceof ServerPlayer serverPlayer) {
                serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket(net.minecraft.network.chat.Component.translatable("message.examplemod.exp.farmer", exp, remaining)));
            }

            // The level is derived from the running total at 10,000 per level, starting at 1, so
            // 25,000 gives level 3. It is only ever raised here.
            int newLevel = (newExp / 10000) + 1;

            if (newLevel > currentLevel) {
                accessor.setFarmerLevel(newLevel);
                player.level().playSound(null, player.blockPosition(), net.minecraft.sounds.SoundEvents.PLAYER_LEVELUP, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
                player.sendSystemMessage(net.minecraft.network.chat.Component.translatable("message.examplemod.levelup.farmer", newLevel));
                com.example.util.LevelUpHelper.triggerLevelUpEffect(player, "Farmer", newLevel, 0x00FF00);
            }

            if (player instanceof ServerPlayer syncPlayer) {
                net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(syncPlayer, new com.example.network.SyncFarmerDataPayload(accessor.getFarmerLevel(), newExp, accessor.getFarmerEnabledSkillsMask()));
            }
        }
    }
}
