/*
 * Sends the given player a payload that shows a level-up display, carrying the job name, the new
 * level and a decimal colour.
 */
package com.example.util;

import com.example.network.ShowLevelUpUIPayload;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LevelUpHelper {
    public static void triggerLevelUpEffect(Player player, String jobName, int newLevel, int decimalColor) {
        // Only a ServerPlayer can be sent to, so for any other Player the call does nothing.
        if (player instanceof ServerPlayer sp) {
            ServerPlayNetworking.send(sp, new ShowLevelUpUIPayload(jobName, newLevel, decimalColor));
        }
    }
}
