/*
 * Hooks four LivingEntity methods to add mod behaviour. Finishing use of a renamed sap item grants
 * regeneration. A skeleton killed by a player may drop one of five generated weapons, with a chat
 * notice and a sound. Players whose swordmaster data shows level 40 or more with skill 3 enabled
 * gain two things: a parry chance when they hold no shield, and halved target armour for their
 * sword hits. Both skill hooks read the same accessor state, cast from the player, and each
 * returns early unless all three conditions hold.
 */
package com.example.mixin;

import com.example.ExampleMod;
import com.example.SwordmasterDataAccessor;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class LivingEntityMixin {

    /**
     * Mixin binds this to the real LivingEntity method, so a call here wears the target's armour
     * and the empty body never runs.
     */
    @Shadow
    protected void hurtArmor(DamageSource damageSource, float damageAmount) {
    }

    @Inject(method = "completeUsingItem", at = @At("HEAD"))
    private void onCompleteUsingItem(CallbackInfo ci) {
        // Mixin code runs inside the target class, so casting through Object gives the
        // LivingEntity being processed.
        LivingEntity entity = (LivingEntity) (Object) this;
        if (entity instanceof Player player && !player.level().isClientSide()) {
            // This is read at HEAD, before vanilla finishes the use, so the stack is still the one
            // being used.
            ItemStack stack = player.getUseItem();
            // Only stacks with a custom name qualify, and the names are compared as resolved
            // strings, so any item renamed to the same text also matches.
            if (stack.has(DataComponents.CUSTOM_NAME)) {
                String name = stack.getHoverName().getString();
                if (name.equals(Component.translatable("item.examplemod.nutrition_sap").getString())) {
                    // 200 ticks is 10 seconds of Regeneration I. It is shown, so the farmland
                    // clean-up in PlayerMixin, which removes hidden regeneration, leaves it.
                    player.addEffect(
                            new MobEffectInstance(MobEffects.REGENERATION, 200, 0, false, true, true));
                }
            }
        }
    }

    @Inject(method = "die", at = @At("HEAD"))
    private void onDie(DamageSource damageSource, CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;
        // The drop needs server side, a skeleton and a killing source that traces back to a
        // player, and then a 10% roll with nextFloat below 0.1.
        if (!entity.level().isClientSide() && entity.getType() == EntityType.SKELETON) {
            if (damageSource.getEntity() instanceof Player player) {
                if (entity.getRandom().nextFloat() < 0.1f) {
                    net.minecraft.world.item.Item[] drops = {
                            ExampleMod.SUMMONER_BONE,
                            ExampleMod.BLOODTHORN_STAFF,
                            ExampleMod.GALE_SCEPTER,
                            ExampleMod.SKULL_OF_DEVASTATION,
                            ExampleMod.NETHER_ORB
                    };
                    // Keys are matched to drops by index, so both arrays must keep the same order
                    // and length. The index picks one of the five uniformly.
                    String[] dropKeys = {
                            "item.examplemod.shadow_phalanx",
                            "item.examplemod.bloodthorn_staff",
                            "item.examplemod.gale_scepter",
                            "item.examplemod.skull_of_devastation",
                            "item.examplemod.nether_orb"
                    };

                    int index = entity.getRandom().nextInt(drops.length);

                    ItemStack stack = com.example.item.SummonerWeaponItem
                            .createGeneratedItemStack(drops[index], entity.getRandom());

                    net.minecraft.world.entity.item.ItemEntity itemEntity = entity
                            .spawnAtLocation((ServerLevel) entity.level(), stack);

                    // spawnAtLocation can return null, so glowing is set only when an item entity
                    // exists.
                    if (itemEntity != null) {
                        itemEntity.setGlowingTag(true);
                    }

                    player.sendSystemMessage(Component
                            .translatable("message.examplemod.drop.rare_weapon",
                                    Component.translatable(dropKeys[index]))
                            .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));

                    // A null player argument sends the sound to every nearby player, the killer
                    // included.
                    entity.level().playSound(null, entity.blockPosition(),
                            SoundEvents.UI_TOAST_CHALLENGE_COMPLETE,
                            SoundSource.PLAYERS, 1.0f, 1.0f);
                }
            }
        }
    }

    @Inject(method = "hurtServer", at = @At("HEAD"), cancellable = true)
    private void onHurtServer(ServerLevel level, DamageSource damageSource, float amount,
            CallbackInfoReturnable<Boolean> cir) {
        LivingEntity entity = (LivingEntity) (Object) this;
        if (entity instanceof Player player && player instanceof SwordmasterDataAccessor dataAccessor) {
            if (!dataAccessor.isActiveSwordmaster() || dataAccessor.getSwordmasterLevel() < 40
                    || !dataAccessor.isSwordmasterSkillEnabled(3))
                return;

            boolean hasShield = player.getMainHandItem().is(net.minecraft.world.item.Items.SHIELD) ||
                    player.getOffhandItem().is(net.minecraft.world.item.Items.SHIELD);

            // Without a shield, direct melee hits may be parried and reflected back at the attacker
            if (!hasShield && damageSource.getEntity() instanceof LivingEntity attacker
                    && damageSource.getDirectEntity() == attacker
                    && !damageSource.is(net.minecraft.tags.DamageTypeTags.IS_PROJECTILE)) {

                // On a 20% roll, two sounds play, the block sound at a pitch between 0.8 and 1.2.
                // The attacker then takes the same amount as thorns damage from the player, and
                // returning false cancels the player's hurt, so none of the hit lands.
                if (player.getRandom().nextFloat() < 0.20f) {
                    player.level().playSound((Entity) null, player.blockPosition(), SoundEvents.SHIELD_BLOCK.value(),
                            SoundSource.PLAYERS, 1.0f, 0.8f + player.getRandom().nextFloat() * 0.4f);
                    player.level().playSound((Entity) null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_CRIT,
                            SoundSource.PLAYERS, 1.0f, 1.2f);

                    // The reflected damage is the raw incoming amount, before the player's armour
                    // would have reduced it.
                    attacker.hurtServer(level, level.damageSources().thorns(player), amount);
                    level.sendParticles(ParticleTypes.SWEEP_ATTACK, attacker.getX(), attacker.getY() + 1.0D,
                            attacker.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
                    cir.setReturnValue(false);
                }
            }
        }
    }

    @Inject(method = "getDamageAfterArmorAbsorb", at = @At("HEAD"), cancellable = true)
    private void onGetDamageAfterArmorAbsorb(DamageSource damageSource, float amount,
            CallbackInfoReturnable<Float> cir) {
        if (damageSource.getEntity() instanceof Player player && player instanceof SwordmasterDataAccessor dataAccessor) {
            if (!dataAccessor.isActiveSwordmaster() || dataAccessor.getSwordmasterLevel() < 40
                    || !dataAccessor.isSwordmasterSkillEnabled(3))
                return;
            // The reduced-armour formula applies only to main-hand swords and only to damage that
            // armour would normally reduce.
            if (!player.getMainHandItem().is(net.minecraft.tags.ItemTags.SWORDS)
                    || damageSource.is(net.minecraft.tags.DamageTypeTags.BYPASSES_ARMOR))
                return;

            LivingEntity target = (LivingEntity) (Object) this;

            // Target's armor and toughness count only half against this attack
            float armorValue = target.getArmorValue() * 0.5f;
            float toughness = (float) target.getAttributeValue(
                    net.minecraft.world.entity.ai.attributes.Attributes.ARMOR_TOUGHNESS) * 0.5f;

            // Example: amount 10, armour 20 and toughness 8 halve to armour 10 and toughness 4.
            // That gives k 3 and clamp(10 - 3.33, 2, 20) = 6.67, so the result is 10 × (1 -
            // 6.67/25) ≈ 7.33.
            float k = 2.0F + toughness / 4.0F;
            // The floor keeps at least a fifth of the halved armour however large the hit. The
            // ceiling of 20 caps the reduction at 80%.
            float newArmorValue = net.minecraft.util.Mth.clamp(armorValue - amount / k, armorValue * 0.2F, 20.0F);
            float newAmount = amount * (1.0F - newArmorValue / 25.0F);

            // The armour still wears as in vanilla, but the result replaces the vanilla one;
            // other attackers and armour-bypassing damage fall through to the vanilla calculation.
            hurtArmor(damageSource, amount);
            cir.setReturnValue(newAmount);
        }
    }
}
