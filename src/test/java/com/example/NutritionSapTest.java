package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.network.MergeSapPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J32: the sap made from a log and a glass bottle gives Regeneration for its 200 ticks when drunk. */
class NutritionSapTest {
    @Test
    void drinkingTheSapLeavesRegenerationForItsWholeTime() {
        ServerPlayer player = Game.join();
        ((LumberjackDataAccessor) player).setLumberjackLevel(20);
        player.containerMenu.getSlot(9).set(new ItemStack(Items.OAK_LOG));
        player.containerMenu.setCarried(new ItemStack(Items.GLASS_BOTTLE));
        Game.fromClient(player, new MergeSapPayload(9));
        ItemStack sap = player.getMainHandItem();
        assertTrue(sap.is(Items.HONEY_BOTTLE), sap.toString());

        player.gameMode.useItem(player, player.level(), sap, InteractionHand.MAIN_HAND);
        Game.tick(32);
        MobEffectInstance regeneration = player.getEffect(MobEffects.REGENERATION);
        assertNotNull(regeneration, "no Regeneration after drinking");
        Game.tick(190);
        assertEquals(10, player.getEffect(MobEffects.REGENERATION).getDuration());
    }
}
