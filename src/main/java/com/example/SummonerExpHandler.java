/*
 * Gives summoner experience for kills of Enemy mobs and turns a right-click with a
 * SummonerWeaponItem into a group of vanilla bats that home in on nearby enemies. init registers
 * three Fabric callbacks that share the static ACTIVE_BATS list: the use-item callback fills it,
 * and the end-of-server-tick callback steers each bat, detonates it on a close enemy, and drops it
 * once it or its owner is gone. Player state is read and written through SummonerDataAccessor, so
 * players that do not implement it earn no experience and summon no bats. addExp derives the level
 * from total experience and sends the result to the client.
 */
package com.example;

import com.example.item.SummonerWeaponItem;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SummonerExpHandler {

    // 記錄召喚的蝙蝠 (使用 Vanilla Bat)
    private static class HomingBat {
        /**
         * One summoned bat plus the values captured when it was summoned; damage is final, so
         * later changes to the held stack do not affect bats already flying, while speed and
         * explosion radius are read from the weapon every tick.
         */
        public final Bat bat;
        public final Player owner;
        public final SummonerWeaponItem weapon;
        public final float damage;
        /**
         * Counts server ticks since summoning and is used only to pace the smoke particles.
         */
        public int ticksLived;

        public HomingBat(Bat bat, Player owner, SummonerWeaponItem weapon, float damage) {
            this.bat = bat;
            this.owner = owner;
            this.weapon = weapon;
            this.damage = damage;
            this.ticksLived = 0;
        }
    }

    /**
     * Holds the live bats of all players; entries are added by the use-item callback and removed
     * only through the tick callback's iterator.
     */
    private static final List<HomingBat> ACTIVE_BATS = new LinkedList<>();

    public static void init() {
        // 1. 擊敗生物經驗
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((level, entity, killedEntity, damageSource) -> {
            // Only server players count, and only kills of Enemy mobs while summoner mode is
            // active; each such kill grants a flat 100 exp.
            if (entity instanceof ServerPlayer player) {
                if (killedEntity instanceof Enemy && player instanceof SummonerDataAccessor accessor) {
                    if (accessor.isActiveSummoner()) {
                        addExp(player, 100);
                    }
                }
            }
        });

        // 2. 使用物品召喚蝙蝠 (右鍵觸發)
        UseItemCallback.EVENT.register((player, world, hand) -> {
            // On the client this always passes, so only the server spawns bats and applies
            // cooldowns.
            if (!world.isClientSide() && player instanceof SummonerDataAccessor accessor) {
                if (accessor.isActiveSummoner()) {
                    ItemStack stack = player.getItemInHand(hand);
                    Item item = stack.getItem();
                    if (item instanceof SummonerWeaponItem weapon) {
                        // 動態獲取職業等級
                        int batCount = 0;
                        // batCount becomes the highest i+1 whose level threshold (i+1)*10 is met
                        // and whose skill i is enabled; for example, level 35 with skills 0 and 2
                        // enabled gives 3, and with skill 2 disabled it gives 1.
                        for (int i = 0; i < 5; i++) {
                            if (accessor.getSummonerLevel() >= (i + 1) * 10 && accessor.isSummonerSkillEnabled(i)) {
                                batCount = i + 1;
                            }
                        }

                        // Without any qualifying skill the weapon bonus is not applied and no bats
                        // can be summoned.
                        if (batCount > 0) {
                            // 加上武器額外加成
                            batCount += weapon.bonusBats;

                            // 檢查目前存活的蝙蝠數量，避免超過武器/職業總限制
                            long currentBats = ACTIVE_BATS.stream().filter(b -> b.owner == player).count();
                            // Only the shortfall is summoned: with a limit of 4 and 1 live bat
                            // owned by this player, missingBats is 3.
                            long missingBats = batCount - currentBats;
                            
                            // At or above the limit the player gets a message and the use passes
                            // on to normal item handling.
                            if (missingBats <= 0) {
                                player.sendSystemMessage(net.minecraft.network.chat.Component.literal("§c蝙蝠數量已達上限 (" + batCount + ")"));
                                return InteractionResult.PASS;
                            }
                            
                            // The weapon's baseDamage is the default, but the first ATTACK_DAMAGE
                            // modifier on the stack replaces it outright; its amount is used as-is
                            // rather than added to the base.
                            float dmg = weapon.baseDamage;
                            net.minecraft.world.item.component.ItemAttributeModifiers attrs = stack.get(net.minecraft.core.component.DataComponents.ATTRIBUTE_MODIFIERS);
                            if (attrs != null) {
                                for (net.minecraft.world.item.component.ItemAttributeModifiers.Entry entry : attrs.modifiers()) {
                                    if (entry.attribute().equals(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE)) {
                                        dmg = (float) entry.modifier().amount();
                                        break;
                                    }
                                }
                            }

                            // 只有在沒有 Cooldown 的狀況下才能重新召喚
                            if (!player.getCooldowns().isOnCooldown(stack)) {
                                // While the stack is on cooldown nothing spawns and the callback
                                // falls through to PASS.
                                int spawned = 0;
                                // 只補上缺少的蝙蝠數量
                                for (int i = 0; i < missingBats; i++) {
                                    // If create returns null that bat is skipped and spawned stays
                                    // lower; each bat appears at the player's eye height.
                                    Bat bat = EntityType.BAT.create(world, net.minecraft.world.entity.EntitySpawnReason.COMMAND);
                                    if (bat != null) {
                                        bat.setPos(player.getX(), player.getY() + player.getEyeHeight(), player.getZ());
                                        world.addFreshEntity(bat);
                                        ACTIVE_BATS.add(new HomingBat(bat, player, weapon, dmg));
                                        spawned++;
                                    }
                                }
                                
                                // Cooldown and sound apply only when at least one bat actually
                                // appeared.
                                if (spawned > 0) {
                                    // 使用武器自帶的冷卻縮減乘數 (基礎 20 tick)
                                    int cooldown = (int)(20.0f * (1.0f - weapon.cooldownReductionMultiplier));
                                    player.getCooldowns().addCooldown(stack, Math.max(1, cooldown));
                                    world.playSound(null, player.blockPosition(), SoundEvents.BAT_TAKEOFF, SoundSource.PLAYERS, 1.0f, 1.0f);

                                    return InteractionResult.SUCCESS;
                                }
                            }
                        }
                    }
                }
            }
            return InteractionResult.PASS;
        });

        // 3. 蝙蝠 AI (追蹤距離最近的敵人)
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // An explicit iterator lets entries be removed while the list is being walked.
            Iterator<HomingBat> it = ACTIVE_BATS.iterator();
            while (it.hasNext()) {
                HomingBat hb = it.next();
                Bat bat = hb.bat;
                
                // A bat is discarded and dropped when it is already removed, its owner is dead,
                // the two are in different levels, or it is more than 100 blocks from the owner,
                // compared as a squared distance of 10000.
                if (bat.isRemoved() || !hb.owner.isAlive() || !hb.owner.level().equals(bat.level()) || bat.distanceToSqr(hb.owner) > 100 * 100) {
                    bat.discard();
                    it.remove();
                    continue;
                }

                hb.ticksLived++;
                
                // 蝙蝠 AI 移動邏輯
                ServerLevel world = (ServerLevel) bat.level();
                AABB searchArea = bat.getBoundingBox().inflate(16.0);
                List<LivingEntity> enemies = world.getEntitiesOfClass(LivingEntity.class, searchArea, e -> e instanceof Enemy && e.isAlive());
                
                LivingEntity target = null;
                double closestDist = Double.MAX_VALUE;
                
                // Picks the enemy with the smallest squared distance; closestDist stays squared,
                // which matters for the explosion check below.
                for (LivingEntity e : enemies) {
                    double dist = e.distanceToSqr(bat);
                    if (dist < closestDist) {
                        closestDist = dist;
                        target = e;
                    }
                }
                
                if (target != null) {
                    // Aims at the middle of the target's height; the normalized direction makes
                    // the speed 0.5 blocks per tick times speedMultiplier.
                    Vec3 dir = target.position().add(0, target.getBbHeight() / 2, 0).subtract(bat.position()).normalize();
                    bat.setDeltaMovement(dir.scale(0.5 * hb.weapon.speedMultiplier)); // 速度較快衝刺
                    
                    // closestDist is squared, so with explosionRadiusMultiplier 1 the bat
                    // detonates within about 1.41 blocks, the square root of 2, and a multiplier
                    // of 2 widens that to 2 blocks.
                    if (closestDist < 2.0 * hb.weapon.explosionRadiusMultiplier) {
                        // 爆炸效果，對目標造成傷害
                        target.hurtServer(world, world.damageSources().playerAttack(hb.owner), hb.damage);
                        world.sendParticles(net.minecraft.core.particles.ParticleTypes.SONIC_BOOM, bat.getX(), bat.getY(), bat.getZ(), 1, 0, 0, 0, 0);
                        world.playSound(null, bat.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 1f, 2f);
                        
                        bat.discard();
                        it.remove();
                        continue;
                    }
                } else {
                    // 沒有敵人時回主人旁邊
                    double distToOwner = Math.sqrt(bat.distanceToSqr(hb.owner));
                    if (distToOwner > 3.0) {
                        Vec3 dir = hb.owner.position().add(0, hb.owner.getEyeHeight() + 1.0, 0).subtract(bat.position()).normalize();
                        bat.setDeltaMovement(dir.scale(0.3 * hb.weapon.speedMultiplier));
                    } else {
                        bat.setDeltaMovement(bat.getDeltaMovement().multiply(0.8, 0.8, 0.8));
                    }
                }
                
                // 在飛行時噴出一些微粒特效，讓蝙蝠看起來更厲害
                if (hb.ticksLived % 2 == 0) {
                    // ticksLived is incremented before this check, so smoke appears on even ticks
                    // starting with the second.
                    world.sendParticles(net.minecraft.core.particles.ParticleTypes.SMOKE, bat.getX(), bat.getY(), bat.getZ(), 1, 0.1, 0.1, 0.1, 0.01);
                }
            }
        });
    }

    /**
     * Adds exp, then derives the level as total exp / 10000 + 1, so 25000 total exp is level 3;
     * this method only raises the stored level, never lowers it.
     */
    public static void addExp(Player player, int exp) {
        if (player instanceof SummonerDataAccessor accessor) {
            int currentLevel = accessor.getSummonerLevel();
            accessor.addSummonerExp(exp);
            int newExp = accessor.getSummonerExp();

            // remaining is the distance to the next multiple of 10000; at exactly 20000 total it
            // reports the full 10000.
            int remaining = 10000 - (newExp % 10000);
            if (player instanceof ServerPlayer sp) {
                sp.connection.send(new net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket(
                        net.minecraft.network.chat.Component.literal(
                                "§d⛧ 獲得 " + exp + " 點召喚師經驗 §7(還需 " + remaining + " 點升級)")));
            }

            int newLevel = (newExp / 10000) + 1;

            // A single large gain can skip several levels, and the sound, message and effect fire
            // once with the final level.
            if (newLevel > currentLevel) {
                accessor.setSummonerLevel(newLevel);
                player.level().playSound(null, player.blockPosition(),
                        SoundEvents.PLAYER_LEVELUP, SoundSource.PLAYERS,
                        1.0f, 1.0f);
                player.sendSystemMessage(net.minecraft.network.chat.Component
                        .literal("§d⛧ 召喚師技能升級！目前等級: " + newLevel));
                com.example.util.LevelUpHelper.triggerLevelUpEffect(player, "Summoner", newLevel, 0xC41DFF);
            }
            // 同步至客戶端
            if (player instanceof ServerPlayer sp) {
                // The payload carries the stored level, which stays the old value if it was
                // already at or above newLevel, together with total exp, the skill mask and the
                // mode flag.
                ServerPlayNetworking.send(sp,
                        new com.example.network.SyncSummonerDataPayload(accessor.getSummonerLevel(), newExp,
                                accessor.getSummonerEnabledSkillsMask(), accessor.isActiveSummoner()));
            }
        }
    }
}
