package com.example.client.mixin;

import com.example.SwordmasterDataAccessor;
import com.example.network.SwordmasterActionPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin into Minecraft to listen for attacks and send a skill payload to the server.
 */
@Mixin(Minecraft.class)
public class MinecraftClientAttackMixin {

    /**
     * HEAD injection never cancels, so the vanilla attack always proceeds whether or not a payload
     * is sent.
     */
    @Inject(method = "startAttack", at = @At("HEAD"))
    private void onStartAttack(CallbackInfoReturnable<Boolean> cir) {
        Minecraft mc = (Minecraft)(Object)this;
        if (mc.player == null) return;

        // Only fully charged attacks trigger the skill
        float attackStrength = mc.player.getAttackStrengthScale(0.5F);
        // The scale reaches 1.0 only once the attack cooldown has fully recharged. Partial swings
        // send nothing.
        if (attackStrength < 1.0F) {
            return;
        }

        // 1. Verify active swordmaster role, Lv 10+, and skill ID 0 enabled
        if (!(mc.player instanceof SwordmasterDataAccessor accessor) ||
                !accessor.isActiveSwordmaster() ||
                accessor.getSwordmasterLevel() < 10 ||
                !accessor.isSwordmasterSkillEnabled(0)) {
            return;
        }

        // 2. Wielding a sword?
        ItemStack mainHand = mc.player.getMainHandItem();
        // Skill index 0 is used both in the enabled check above and as the payload argument, so
        // keep them matching.
        if (mainHand.is(ItemTags.SWORDS)) {
            // Send the skill payload to the server
            ClientPlayNetworking.send(new SwordmasterActionPayload(0));
        }
    }
}
