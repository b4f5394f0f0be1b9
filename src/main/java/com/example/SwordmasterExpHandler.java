/*
 * Runs the server side of a sword class: it grants class experience for hostile kills, turns
 * client action ids into skills, and animates three area skills each server tick with item display
 * entities. handleActionPayload checks the player's level, whether the skill is enabled, the held
 * item and an item cooldown. It then shoots a projectile or builds a SwordArray, JianLaiRain or
 * SwordRain and adds it to a static active list. The END_SERVER_TICK handler registered by init
 * advances every entry in those lists, moves its FallingSword displays, deals damage and drops the
 * entry when it ends. Every spawned display is named and put in ALL_ACTIVE_SWORDS, so the entity
 * load handler discards named displays that no running skill tracks, and the same tick handler
 * also keeps a transient attack speed modifier in step per player.
 */
package com.example;

import com.example.entity.SwordAuraProjectileEntity;
import com.example.network.SyncSwordRainStatePayload;
import com.example.network.SyncSwordmasterDataPayload;
import com.mojang.math.Transformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import net.fabricmc.fabric.api.entity.event.v1.ServerEntityCombatEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * All state here is static, so every level and every player shares the same active lists and the
 * same tracking set.
 */
public class SwordmasterExpHandler {
    // 靜態內部類：代表從天而降或高空繞轉的劍體
    private static class FallingSword {
        /**
         * The display that the tick handler repositions; rain and jian lai loops drop the
         * FallingSword as soon as this entity reports isRemoved.
         */
        public final Display.ItemDisplay entity;
        public int ticksFalling;
        /**
         * Set once a sword hits something; after that it stops moving and only counts stuckTicks
         * until it is discarded.
         */
        public boolean stuck;
        /**
         * Ticks spent stuck: SwordRain discards after more than 50, JianLaiRain after more than
         * 20. In SwordRain a launched sword with no target reuses this as its flight timeout.
         */
        public int stuckTicks;
        /**
         * Chosen at random among nearby hostile entities and picked again whenever it is null or
         * no longer alive.
         */
        public LivingEntity target;
        // 用於繞玩家旋轉與散開的特效
        public double angleOffset;
        /**
         * Horizontal distance from the centre; angleOffset and radius together give the x and z
         * through cos and sin.
         */
        public double radius;
        /**
         * Height above the centre. SwordArray changes it every tick to make the swords rise, climb
         * and fall.
         */
        public double orbitHeight;
        /**
         * Ticks after tick 60 that the sword keeps orbiting before it launches; set to the sword's
         * index, so they leave roughly one per tick.
         */
        public int fireDelay;
        /**
         * Keeps the launch sound to the first launched tick only.
         */
        public boolean hasFired;
        // 標記是否為真實劍陣的巨劍
        public boolean isGiant;

        public FallingSword(Display.ItemDisplay entity) {
            this.entity = entity;
            this.ticksFalling = 0;
            this.stuck = false;
            this.stuckTicks = 0;
            this.fireDelay = 0;
            this.hasFired = false;
            this.isGiant = false;
        }
    }

    // 劍雨大招
    private static class SwordRain {
        /**
         * Written as an integer loop for each tick phase; the ring spacing below is applied in
         * radians.
         */
        public final ServerLevel level;
        /**
         * The orbit centre follows this player every tick; if the owner dies or changes level, the
         * whole rain is dropped and its swords discarded.
         */
        public final Player owner;
        public final double cx;
        public final double cy;
        public final double cz;
        public final double damage;
        public final double range;
        /**
         * Incremented at the start of each handled tick, so the first tick sees 1 and ticks 1 to
         * 60 are the orbit phase.
         */
        public int ticksLived;
        /**
         * Swords are removed through the iterator while the tick walks this list.
         */
        public final List<FallingSword> swords = new LinkedList<>();

        /**
         * Building the rain spawns every sword at once, so all of them already exist when the
         * first orbit tick positions them.
         */
        public SwordRain(ServerLevel level, Player owner, double cx, double cy, double cz, double damage, double range) {
            this.level = level;
            this.owner = owner;
            this.cx = cx;
            this.cy = cy;
            this.cz = cz;
            this.damage = damage;
            this.range = range;
            this.ticksLived = 0;

            // Amplifier 4 is Resistance V; it and the levitation below last 60 ticks, the same
            // length as the orbit phase.
            owner.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 60, 4, false, false));

            // 浮空效果
            owner.addEffect(new MobEffectInstance(MobEffects.LEVITATION, 60, 0, false, false));

            // 生成 150 把大招用劍
            for (int i = 0; i < 150; i++) {
                // create can return null; that index is then skipped, but ring placement still
                // uses i, so the other swords keep their slots.
                Display.ItemDisplay display = EntityType.ITEM_DISPLAY.create(level, EntitySpawnReason.COMMAND);

                if (display != null) {
                    // Each sword is a diamond or netherite sword with equal chance.
                    display.setItemStack(new ItemStack(level.getRandom().nextBoolean()
                            ? Items.DIAMOND_SWORD
                            : Items.NETHERITE_SWORD));
                    display.setItemTransform(ItemDisplayContext.FIXED);
                    display.setGlowingTag(true);

                    // 旋轉角度
                    Transformation transform = new Transformation(
                            new Vector3f(0, 0, 0),
                            new Quaternionf().rotationXYZ((float) Math.PI, 0, (float) (Math.PI / 4)),
                            new Vector3f(2.0f, 2.0f, 2.0f),
                            new Quaternionf());
                    // Flips the item half a turn about X, tilts it 45 degrees about Z and scales
                    // it to twice its size.
                    display.setTransformation(transform);
                    // The name marks the display for the entity load handler, which discards named
                    // displays that are not tracked.
                    display.setCustomName(Component.literal("swordmaster_rain_sword"));

                    // Ring sizes are 10, 20, 30, 40 and 50, which add up to the 150 swords. For
                    // example i = 45 falls in ring 2 with 30 swords at index 15.
                    FallingSword fs = new FallingSword(display);

                    // 多層環
                    int ringIndex = 0;
                    int swordsInThisRing = 10;
                    int indexInRing = i;
                    if (i < 10) {
                        ringIndex = 0;
                        swordsInThisRing = 10;
                        indexInRing = i;
                    } else if (i < 30) {
                        ringIndex = 1;
                        swordsInThisRing = 20;
                        indexInRing = i - 10;
                    } else if (i < 60) {
                        ringIndex = 2;
                        swordsInThisRing = 30;
                        indexInRing = i - 30;
                    } else if (i < 100) {
                        ringIndex = 3;
                        swordsInThisRing = 40;
                        indexInRing = i - 60;
                    } else {
                        ringIndex = 4;
                        swordsInThisRing = 50;
                        indexInRing = i - 100;
                    }

                    // Spreads the swords evenly round their ring; for i = 45 this is 2π/30 × 15 =
                    // π.
                    fs.angleOffset = (2.0 * Math.PI / swordsInThisRing) * indexInRing;
                    // Rings widen by one block and rise by two: ring 0 has radius 4 at height 0
                    // and ring 4 has radius 8 at height 8, so i = 45 orbits at radius 6, height 4.
                    fs.radius = 4.0 + ringIndex * 1.0;
                    fs.orbitHeight = ringIndex * 2.0;

                    // 設定輪流入場間距
                    fs.fireDelay = i;

                    // The sword is tracked before the entity enters the level, so it is already in
                    // the set whenever the load handler checks it.
                    this.swords.add(fs);

                    // 登記為活躍劍體，避免載入時被清除
                    ALL_ACTIVE_SWORDS.add(display);

                    // The display starts at the entity's default position until the first tick
                    // sets its orbit position.
                    level.addFreshEntity(display);
                }
            }
        }
    }

    /**
     * Spawns swords from above while it lasts, instead of spawning them all up front like
     * SwordRain; its centre follows the owner only during spawning.
     */
    private static class JianLaiRain {
        public final ServerLevel level;
        public final Player owner;
        /**
         * Not final: set to the owner's position on every spawning tick. After spawning ends, or
         * once the owner dies or leaves the level, they keep their last value.
         */
        public double cx, cy, cz;
        /**
         * Each 10-tick pulse deals a fifth of this; with 35 that is 7 per hit.
         */
        public final double damage;
        /**
         * Half the width of the square that swords fall into and that pulses damage; 50 gives a
         * 100 by 100 area.
         */
        public final double range;
        public int ticksLived;
        public final List<FallingSword> swords = new LinkedList<>();

        public JianLaiRain(ServerLevel level, Player owner, double cx, double cy, double cz, double damage,
                double range) {
            this.level = level;
            this.owner = owner;
            this.cx = cx;
            this.cy = cy;
            this.cz = cz;
            this.damage = damage;
            this.range = range;
            this.ticksLived = 0;
        }
    }

    /**
     * Entries are added by handleActionPayload and removed by the tick handler's iterator, so each
     * instance advances once per server tick until it ends.
     */
    private static final List<SwordRain> ACTIVE_SWORD_RAINS = new ArrayList<>();
    private static final List<JianLaiRain> ACTIVE_JIAN_LAIS = new ArrayList<>();

    /**
     * The phases go by ticksLived. Tick 1 spawns 12 giant swords, which rise until 40 and orbit
     * and pulse damage until 100. They climb from 101 to 119 and are swapped for 100 small swords
     * at 120. The small swords fall from 201 to 220, where the blast moves them underground, and
     * everything is discarded after 240. The centre stays at the cast position.
     */
    public static class SwordArray {
        /**
         * None of these fields is final, but the tick handler never changes the centre or the
         * owner after construction.
         */
        public ServerLevel level;
        public double cx, cy, cz;
        public Player owner;
        public int ticksLived = 0;
        /**
         * The 12 giant swords at first; at tick 120 the list is cleared and filled with 100 small
         * ones.
         */
        public List<FallingSword> swords = new ArrayList<>();

        /**
         * The constructor spawns nothing; the giant swords appear on the array's first tick.
         */
        public SwordArray(ServerLevel level, Player owner, double cx, double cy,
                double cz) {
            this.level = level;
            this.owner = owner;
            this.cx = cx;
            this.cy = cy;
            this.cz = cz;
        }
    }

    /**
     * Walked and pruned only by the tick handler; handleActionPayload appends.
     */
    private static final List<SwordArray> ACTIVE_SWORD_ARRAYS = new ArrayList<>();

    // 在劍陣周圍生成一把劍
    private static void spawnArraySword(SwordArray arr, double angleDeg, double radius, double height, float scale,
            boolean isGiant) {
        // angleDeg is in degrees; the radian value is also stored as angleOffset because the tick
        // code passes it straight to cos and sin. For example angleDeg 90 with radius 8 puts the
        // sword at cx, cz + 8.
        double rad = Math.toRadians(angleDeg);
        double sx = arr.cx + radius * Math.cos(rad);
        double sz = arr.cz + radius * Math.sin(rad);

        // Built with the constructor, so there is no null result to handle, unlike
        // EntityType.create in the other skills.
        Display.ItemDisplay visual = new Display.ItemDisplay(EntityType.ITEM_DISPLAY, arr.level);
        visual.setPos(sx, arr.cy + height, sz);
        visual.setItemTransform(ItemDisplayContext.FIXED);
        visual.setItemStack(new ItemStack(Items.DIAMOND_SWORD));
        // Shares the naming scheme used by the entity load cleanup.
        visual.setCustomName(Component.literal("swordmaster_array_sword"));

        // 依 scale 縮放並傾斜 45 度
        Transformation trans = new Transformation(
                new Vector3f(0, 0, 0),
                new Quaternionf().rotationXYZ(0, 0, (float) Math.toRadians(45)),
                new Vector3f(scale, scale, scale),
                new Quaternionf());
        // Tilts the sword 45 degrees about Z without the half turn about X that the rain and jian
        // lai swords get.
        visual.setTransformation(trans);

        // Registered before it enters the level, as in the other skills, so the load handler does
        // not discard it.
        ALL_ACTIVE_SWORDS.add(visual);
        arr.level.addFreshEntity(visual);

        FallingSword fs = new FallingSword(visual);
        // angleOffset, radius and orbitHeight are what the tick phases use to place the sword
        // again, so they must match the spawn position set above.
        fs.angleOffset = rad;
        fs.radius = radius;
        fs.orbitHeight = height;
        fs.isGiant = isGiant;
        arr.swords.add(fs);
    }

    // 記錄目前由技能管理的劍體
    public static final Set<Entity> ALL_ACTIVE_SWORDS = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Registers an entity load handler, a kill handler and the server tick handler. Nothing in the
     * active lists advances until this has run, and each further call registers the handlers
     * again.
     */
    public static void init() {

        // 實體載入時，移除未被追蹤的殘留技能劍體
        ServerEntityEvents.ENTITY_LOAD.register((entity, world) -> {
            // Only named item displays are checked, so other displays and unnamed ones are left
            // alone.
            if (entity instanceof Display.ItemDisplay && entity.hasCustomName()) {
                String name = entity.getCustomName().getString();
                if (("swordmaster_rain_sword".equals(name) || "swordmaster_array_sword".equals(name)
                        || "swordmaster_jianlai_sword".equals(name))) {
                    // The tracking set lives only in memory and holds entities weakly, so skill
                    // swords that come back from saved chunks after a restart are no longer in it
                    // and get discarded on load.
                    if (!ALL_ACTIVE_SWORDS.contains(entity)) {
                        entity.discard();
                    }
                }
            }
        });

        // 擊殺敵對生物給予劍尊經驗
        ServerEntityCombatEvents.AFTER_KILLED_OTHER_ENTITY.register((world, entity, killedEntity, damageSource) -> {
            // Experience is given only when a player who is an active swordmaster kills an entity
            // that implements Enemy.
            if (entity instanceof ServerPlayer player
                    && killedEntity instanceof Enemy
                    && player instanceof SwordmasterDataAccessor accessor
                    && accessor.isActiveSwordmaster()) {
                // With 10000 experience per level in addExp, this means 100 kills per level.
                addExp(player, 100);
            }
        });

        // 主動技能劍雨和其他的逐Tick更新
        ServerTickEvents.END_SERVER_TICK.register(server -> {
            // Rains are advanced first, then jian lai, then arrays, then the passive bonus, once
            // per server tick.
            Iterator<SwordRain> it = ACTIVE_SWORD_RAINS.iterator();
            while (it.hasNext()) {
                SwordRain rain = it.next();
                rain.ticksLived++;

                // Checked before anything else, so a dead or relocated owner ends the rain at
                // once, whatever phase it is in.
                if (!rain.owner.isAlive() || !rain.owner.level().equals(rain.level)) {
                    for (FallingSword fs : rain.swords)
                        fs.entity.discard();
                    it.remove();
                    continue;
                }

                // 劍雨結束且無劍時移除
                if (rain.swords.isEmpty() && rain.ticksLived > 60) {
                    // Only reached after the orbit phase, so a rain is never dropped during its
                    // first 60 ticks for being empty.
                    it.remove();
                    continue;
                }

                // 前 60 tick 繞玩家半空旋轉
                if (rain.ticksLived <= 60) {
                    // The centre is read from the owner for each sword, at mid-height of the
                    // owner's box, so the ring moves with the levitating player.
                    for (FallingSword fs : rain.swords) {
                        // 0.2 radians is about 11.5 degrees, so a sword goes round about once
                        // every 31 ticks.
                        fs.angleOffset += 0.2;
                        double cx = rain.owner.getX();
                        double cy = rain.owner.getY() + rain.owner.getBbHeight() / 2.0;
                        double cz = rain.owner.getZ();
                        double x = cx + fs.radius * Math.cos(fs.angleOffset);
                        double z = cz + fs.radius * Math.sin(fs.angleOffset);
                        double y = cy + fs.orbitHeight;
                        fs.entity.setPos(x, y, z);

                        // Adding 90 degrees to the orbit angle turns the sword along the orbit's
                        // tangent.
                        float yaw = (float) Math.toDegrees(fs.angleOffset) + 90f;
                        fs.entity.setYRot(yaw);
                        fs.entity.setXRot(0);
                    }
                    // Skips the launch logic until tick 61.
                    continue;
                }

                // 60 tick 後依序發射追擊敵人
                Iterator<FallingSword> swordIt = rain.swords.iterator();
                // Each sword moves through three states: still orbiting, launched and flying, then
                // stuck or timed out.
                while (swordIt.hasNext()) {
                    FallingSword fs = swordIt.next();
                    // Displays removed from outside are dropped from the list so they are not
                    // moved again.
                    if (fs.entity.isRemoved()) {
                        swordIt.remove();
                        continue;
                    }

                    if (!fs.stuck) {
                        // Tick 60 is handled by the orbit branch above, so swords with fireDelay 0
                        // and 1 both launch on tick 61 and the rest launch one per tick, the last
                        // (149) on tick 209. A sword with fireDelay 45 orbits until tick 104 and
                        // launches on 105.
                        if (rain.ticksLived < 60 + fs.fireDelay) {
                            fs.angleOffset += 0.2;
                            double cx = rain.owner.getX();
                            double cy = rain.owner.getY() + rain.owner.getBbHeight() / 2.0;
                            double cz = rain.owner.getZ();
                            double x = cx + fs.radius * Math.cos(fs.angleOffset);
                            double z = cz + fs.radius * Math.sin(fs.angleOffset);
                            double y = cy + fs.orbitHeight;
                            fs.entity.setPos(x, y, z);

                            float yaw = (float) Math.toDegrees(fs.angleOffset) + 90f;
                            fs.entity.setYRot(yaw);
                            fs.entity.setXRot(0);
                        } else {
                            if (!fs.hasFired) {
                                fs.hasFired = true;
                                // 三叉戟抛射音效
                                rain.level.playSound(null, fs.entity.blockPosition(), SoundEvents.TRIDENT_THROW.value(),
                                        SoundSource.PLAYERS, 0.8f, 1.5f + rain.level.getRandom().nextFloat() * 0.5f);
                            }

                            // 目標不存在或已死亡時重新尋找
                            if (fs.target == null || !fs.target.isAlive()) {
                                // Looks 64 blocks around the sword for monster-category entities,
                                // the ender dragon, entities whose type name contains dragon_part,
                                // or anything implementing Enemy, never the owner. A random pick
                                // spreads the swords over several targets.
                                AABB searchBox = fs.entity.getBoundingBox().inflate(64.0);
                                List<LivingEntity> enemies = rain.level.getEntitiesOfClass(LivingEntity.class, searchBox,
                                        e -> e != rain.owner && (e.getType().getCategory() == MobCategory.MONSTER
                                                || e instanceof EnderDragon
                                                || e.getType().toString().contains("dragon_part")
                                                || e instanceof Enemy));
                                // With no candidates the target stays null and the sword takes the
                                // upward branch below, searching again on each tick.
                                if (!enemies.isEmpty()) {
                                    fs.target = enemies.get(rain.level.getRandom().nextInt(enemies.size()));
                                }
                            }

                            if (fs.target != null) {
                                // 追擊目標
                                Vec3 targetPos = fs.target.position().add(0, fs.target.getBbHeight() / 2.0, 0);
                                Vec3 currentPos = fs.entity.position();
                                // The step is a fixed 2.5 blocks whatever the distance, so a sword
                                // can pass its target; the hit test below uses the position from
                                // before this move.
                                Vec3 dir = targetPos.subtract(currentPos).normalize().scale(2.5); // 每 tick 飛 2.5 格 (50m/s)
                                Vec3 nextPos = currentPos.add(dir);
                                fs.entity.setPos(nextPos.x, nextPos.y, nextPos.z);

                                // 計算劍的朝向 (Pitch/Yaw)
                                double dx = targetPos.x - currentPos.x;
                                double dy = targetPos.y - currentPos.y;
                                double dz = targetPos.z - currentPos.z;
                                // atan2 gives the angle from +X, and subtracting 90 turns it into
                                // Minecraft yaw, where 0 faces +Z. A target straight along +Z
                                // gives atan2 of 90 degrees and yaw 0. Pitch is negative when the
                                // target is above.
                                float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0f;
                                float pitch = (float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0
                                        / Math.PI);
                                fs.entity.setYRot(yaw);
                                fs.entity.setXRot(pitch);

                                // 撞擊生物或方塊
                                if (currentPos.distanceToSqr(targetPos) < 4.0
                                        || !rain.level.noCollision(fs.entity, fs.entity.getBoundingBox())) {
                                    // 爆炸特效
                                    rain.level.sendParticles(ParticleTypes.EXPLOSION, fs.entity.getX(), fs.entity.getY(),
                                            fs.entity.getZ(), 1, 0, 0, 0, 0);

                                    // 對周圍敵人造成範圍傷害
                                    AABB damageBox = fs.entity.getBoundingBox().inflate(4.0);
                                    // A hit counts when the pre-move position was within 2 blocks
                                    // of the target's centre (squared distance 4) or the sword's
                                    // box touches a block. The blast then hits every matching
                                    // entity within 4 blocks of the sword.
                                    for (LivingEntity target : rain.level.getEntitiesOfClass(LivingEntity.class,
                                            damageBox,
                                            e -> e != rain.owner && (e.getType().getCategory() == MobCategory.MONSTER
                                                    || e instanceof EnderDragon
                                                    || e.getType().toString().contains("dragon_part")
                                                    || e instanceof Enemy))) {
                                        // Clearing the hurt cooldown lets each blast land even
                                        // when several swords hit the same entity in the same
                                        // tick.
                                        target.invulnerableTime = 0;
                                        // Every blast deals a fixed 40 as a player attack by the
                                        // owner.
                                        target.hurtServer(rain.level, rain.level.damageSources().playerAttack(rain.owner),
                                                40.0f);
                                    }
                                    // A stuck sword stays where it hit and is discarded after 50
                                    // more ticks.
                                    fs.stuck = true;
                                    fs.stuckTicks = 0;
                                }
                            } else {
                                // 沒有目標時向上飛散，逾時後消失
                                fs.stuckTicks++;
                                // Without a target the sword rises for at most 100 ticks and is
                                // then discarded. The search above still runs each tick, so a
                                // rising sword can still pick a target and turn back.
                                if (fs.stuckTicks > 100) {
                                    fs.entity.discard();
                                    swordIt.remove();
                                } else {
                                    // Rises 2.0 to 3.5 blocks per tick with up to 0.25 blocks of
                                    // sideways drift per axis.
                                    double upSpeed = 2.0 + rain.level.getRandom().nextDouble() * 1.5;
                                    double dx = (rain.level.getRandom().nextDouble() - 0.5) * 0.5;
                                    double dz = (rain.level.getRandom().nextDouble() - 0.5) * 0.5;
                                    fs.entity.setPos(fs.entity.getX() + dx, fs.entity.getY() + upSpeed,
                                            fs.entity.getZ() + dz);
                                    // Points the blade straight up and spins it 10 degrees per
                                    // tick.
                                    fs.entity.setXRot(-90);
                                    fs.entity.setYRot(fs.entity.getYRot() + 10f);
                                }
                            }
                        }
                    } else {
                        // Counts ticks since the hit; the sword is discarded on the 51st.
                        fs.stuckTicks++;
                        if (fs.stuckTicks > 50) {
                            fs.entity.discard();
                            swordIt.remove();
                        }
                    }
                }
            }

            ///////////////////////
            //////// 劍來 ////////
            ///////////////////////

            Iterator<JianLaiRain> jlIt = ACTIVE_JIAN_LAIS.iterator();
            // Each jian lai spawns swords for its first 400 ticks, lets each one fall until it
            // hits, and pulses area damage every 10 ticks.
            while (jlIt.hasNext()) {
                JianLaiRain rain = jlIt.next();
                rain.ticksLived++;

                // Spawning and the damage pulses run only for ticks 1 to 400.
                boolean finishedSpawning = rain.ticksLived > 400;

                // The entry is removed only after spawning ends and every sword is gone, so the
                // last swords still fall and stick after tick 400.
                if (finishedSpawning && rain.swords.isEmpty()) {
                    jlIt.remove();
                    continue;
                }

                // If the owner dies or changes level, spawning stops early, but the swords already
                // spawned keep falling and the entry stays until tick 400 ends it.
                if (!finishedSpawning && rain.owner.isAlive() && rain.owner.level().equals(rain.level)) {
                    // 中心跟隨玩家位置
                    rain.cx = rain.owner.getX();
                    rain.cy = rain.owner.getY();
                    rain.cz = rain.owner.getZ();

                    // Even ticks spawn 9 and odd ticks 6, so 400 ticks give 200 × 9 + 200 × 6 =
                    // 3000 swords if every create succeeds.
                    int spawnCount = (rain.ticksLived % 2 == 0) ? 9 : 6; // 交替生成 9 / 6 把
                    for (int i = 0; i < spawnCount; i++) {
                        Display.ItemDisplay display = EntityType.ITEM_DISPLAY.create(rain.level,
                                EntitySpawnReason.COMMAND);
                        if (display != null) {
                            boolean isNetherite = rain.level.getRandom().nextBoolean();
                            display.setItemStack(
                                    new ItemStack(isNetherite ? Items.NETHERITE_SWORD : Items.DIAMOND_SWORD));
                            display.setItemTransform(ItemDisplayContext.FIXED);
                            Transformation trans = new Transformation(
                                    new Vector3f(0, 0, 0),
                                    new Quaternionf().rotationXYZ((float) Math.PI, 0, (float) (Math.PI / 4)),
                                    new Vector3f(3.0f, 3.0f, 3.0f),
                                    new Quaternionf());
                            display.setTransformation(trans);

                            // Offsets are uniform in [-range, range), so with range 50 swords fall
                            // anywhere in a 100 by 100 square round the owner.
                            double offsetX = (rain.level.getRandom().nextDouble() - 0.5) * rain.range * 2;
                            double offsetZ = (rain.level.getRandom().nextDouble() - 0.5) * rain.range * 2;
                            // Spawn height is 15 to 20 blocks above the owner's feet.
                            double y = rain.cy + 15.0 + rain.level.getRandom().nextDouble() * 5.0;
                            display.setPos(rain.cx + offsetX, y, rain.cz + offsetZ);
                            // Random yaw so the falling blades do not all face the same way.
                            display.setYRot(rain.level.getRandom().nextFloat() * 360f);
                            display.setXRot(0);
                            // Same naming scheme as the other skills, for the entity load cleanup.
                            display.setCustomName(Component.literal("swordmaster_jianlai_sword"));

                            FallingSword fs = new FallingSword(display);
                            // Added to the skill list and the tracking set before it enters the
                            // level, matching the other skills.
                            rain.swords.add(fs);
                            ALL_ACTIVE_SWORDS.add(display);
                            rain.level.addFreshEntity(display);
                        }
                    }
                }

                // 更新落下的劍
                Iterator<FallingSword> swordIt = rain.swords.iterator();
                // New swords from this tick are also in the list, so they take their first fall
                // step in the same tick they spawn.
                while (swordIt.hasNext()) {
                    FallingSword fs = swordIt.next();
                    // Externally removed displays are dropped without being moved.
                    if (fs.entity.isRemoved()) {
                        swordIt.remove();
                        continue;
                    }
                    if (!fs.stuck) {
                        fs.ticksFalling++;
                        // 每 tick 下降 2 格
                        double fallSpeed = 2.0;
                        // Each tick checks the block 2 blocks below the current position, where
                        // the sword would go next.
                        double newY = fs.entity.getY() - (fallSpeed);
                        BlockPos pos = BlockPos.containing(fs.entity.getX(), newY, fs.entity.getZ());

                        // Stops when that block is not air, or when the sword has already dropped
                        // more than 25 below the centre. It is then placed 0.67 blocks below its
                        // old height: from y 70 with a solid block at 68, it is set to 68 + 2 /
                        // 1.5 ≈ 69.33, so the blade sinks into the block.
                        if (!rain.level.getBlockState(pos).isAir() || fs.entity.getY() < rain.cy - 25) {
                            fs.stuck = true;
                            fs.entity.setPos(fs.entity.getX(), newY + fallSpeed / 1.5, fs.entity.getZ());
                            // 插地音效
                            rain.level.playSound(null, pos, SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.PLAYERS, 0.4f,
                                    1.2f + rain.level.getRandom().nextFloat() * 0.3f);
                            // Five break particles of the struck block's state mark the impact.
                            rain.level.sendParticles(
                                    new net.minecraft.core.particles.BlockParticleOption(
                                            ParticleTypes.BLOCK, rain.level.getBlockState(pos)),
                                    fs.entity.getX(), newY + 1.0, fs.entity.getZ(), 5, 0.2, 0.2, 0.2, 0.1);
                        } else {
                            fs.entity.setPos(fs.entity.getX(), newY, fs.entity.getZ());
                        }
                    } else {
                        // A stuck sword is discarded on its 21st stuck tick.
                        fs.stuckTicks++;
                        if (fs.stuckTicks > 20) {
                            fs.entity.discard();
                            swordIt.remove();
                        }
                    }
                }

                // 傷害怪物
                if (!finishedSpawning && rain.ticksLived % 10 == 0) {
                    // The damage box reaches range blocks sideways, 25 below and 15 above the
                    // centre. Pulses on ticks 10, 20 up to 400 give 40 pulses; with damage 35 each
                    // hit deals 7, up to 280 for a target inside the whole time.
                    AABB damageBox = new AABB(
                            rain.cx - rain.range, rain.cy - 25, rain.cz - rain.range,
                            rain.cx + rain.range, rain.cy + 15, rain.cz + rain.range);
                    for (LivingEntity target : rain.level.getEntitiesOfClass(LivingEntity.class, damageBox,
                            e -> e != rain.owner && (e.getType().getCategory() == MobCategory.MONSTER
                                    || e instanceof EnderDragon
                                    || e.getType().toString().contains("dragon_part")
                                    || e instanceof Enemy))) {
                        // Unlike the rain blast, the hurt cooldown is not cleared here, but pulses
                        // are 10 ticks apart.
                        target.hurtServer(rain.level, rain.level.damageSources().playerAttack(rain.owner),
                                (float) rain.damage / 5.0f);
                        // 橫掃攻擊粒子
                        rain.level.sendParticles(ParticleTypes.SWEEP_ATTACK, target.getX(), target.getY() + 1.0,
                                target.getZ(), 3, 0.5, 0.5, 0.5, 0);
                    }
                    // The sweep sound plays on every pulse, even when no target is in the box.
                    rain.level.playSound(null, BlockPos.containing(rain.cx, rain.cy, rain.cz),
                            SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.5f,
                            0.5f + rain.level.getRandom().nextFloat() * 0.5f);
                }
            }

            /////////////////////////
            ////////// 劍陣 //////////
            /////////////////////////

            Iterator<SwordArray> arrIt = ACTIVE_SWORD_ARRAYS.iterator();
            // Walks each array through the phases given in its class comment.
            while (arrIt.hasNext()) {
                SwordArray arr = arrIt.next();
                // Incremented before the phase checks, so the first handled tick is 1.
                arr.ticksLived++;

                // Checked first, so the last handled tick is 240 and everything is discarded on
                // tick 241.
                if (arr.ticksLived > 240) {
                    for (FallingSword sword : arr.swords)
                        sword.entity.discard();
                    arr.swords.clear();
                    arrIt.remove();
                    continue;
                }

                // i × 30 degrees gives 12 giant swords evenly spaced from 0 to 330 degrees, at
                // radius 8, starting 4 blocks below the centre, scaled 4 times.
                if (arr.ticksLived == 1) {
                    arr.level.playSound(null, BlockPos.containing(arr.cx, arr.cy, arr.cz), SoundEvents.BEACON_ACTIVATE,
                            SoundSource.PLAYERS, 2.0f, 0.5f);
                    for (int i = 0; i < 12; i++) {
                        spawnArraySword(arr, i * 30, 8.0, -4.0, 4.0f, true);
                    }
                }

                // Sent once to every player in the array's level, with the array centre and a
                // fixed last argument of 0.
                if (arr.ticksLived == 1) {
                    for (ServerPlayer player : arr.level.players()) {
                        net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player,
                                new com.example.network.MagicCirclePayload(arr.cx, arr.cy, arr.cz, 0));
                    }
                }

                // Redrawn every second tick, using the tick count to turn each shape.
                if (arr.ticksLived % 2 == 0) {
                    drawMagicCircle(arr.level, arr.cx, arr.cy, arr.cz, arr.ticksLived);
                }

                if (arr.ticksLived <= 40) {
                    // Start: Swords rise from ground
                    for (FallingSword fs : arr.swords) {
                        // Giant swords climb 0.15 per tick from −4 until orbitHeight reaches about
                        // 2, which takes about 40 ticks and fits this phase.
                        if (fs.isGiant && fs.orbitHeight < 2.0) {
                            fs.orbitHeight += 0.15;
                            double x = arr.cx + fs.radius * Math.cos(fs.angleOffset);
                            double z = arr.cz + fs.radius * Math.sin(fs.angleOffset);
                            fs.entity.setPos(x, arr.cy + fs.orbitHeight, z);
                            fs.entity.setYRot((float) Math.toDegrees(fs.angleOffset) + 90f);
                            fs.entity.setXRot(0);
                        }
                    }
                    // Keeps later phases from running during the rise.
                    continue;
                }

                if (arr.ticksLived <= 100) {
                    // Swords orbit & spin rapidly
                    for (FallingSword fs : arr.swords) {
                        if (fs.isGiant) {
                            // 0.3 radians per tick, faster than the rain's 0.2, so a giant sword
                            // goes round about every 21 ticks.
                            fs.angleOffset += 0.3;
                            double x = arr.cx + fs.radius * Math.cos(fs.angleOffset);
                            double z = arr.cz + fs.radius * Math.sin(fs.angleOffset);
                            fs.entity.setPos(x, arr.cy + fs.orbitHeight, z);
                            arr.level.sendParticles(ParticleTypes.GLOW, x, arr.cy + fs.orbitHeight + 1.0, z, 5, 0.5,
                                    2.0, 0.5, 0.0);
                            arr.level.sendParticles(ParticleTypes.WAX_ON, x, arr.cy + fs.orbitHeight, z, 2, 0.1, 0.1,
                                    0.1, 0.0);
                        }
                    }

                    // Fires on ticks 60, 80 and 100, so three pulses. The box spans 30 by 20 by 30
                    // blocks around the centre.
                    if (arr.ticksLived % 20 == 0) {
                        arr.level.playSound(null, BlockPos.containing(arr.cx, arr.cy, arr.cz),
                                SoundEvents.UI_STONECUTTER_TAKE_RESULT, SoundSource.PLAYERS, 1.0f, 1.5f);
                        // Damage nearby monsters
                        AABB arrBox = new AABB(arr.cx - 15, arr.cy - 5, arr.cz - 15, arr.cx + 15, arr.cy + 15,
                                arr.cz + 15);
                        // No filter is given to the query; only Enemy entities other than the
                        // owner are slowed (amplifier 4 for 40 ticks) and take 6 magic damage.
                        for (LivingEntity target : arr.level.getEntitiesOfClass(LivingEntity.class, arrBox)) {
                            if (target != arr.owner && target instanceof Enemy) {
                                target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 4));
                                target.hurtServer(arr.level, arr.level.damageSources().magic(), 6.0f);
                            }
                        }
                    }
                    continue;
                }

                if (arr.ticksLived <= 200) {
                    // Plays once as the climb starts.
                    if (arr.ticksLived == 101) {
                        arr.level.playSound(null, BlockPos.containing(arr.cx, arr.cy, arr.cz),
                                SoundEvents.ENDER_DRAGON_FLAP, SoundSource.PLAYERS, 2.0f, 1.5f);
                    }
                    // Swords rise high into the sky
                    if (arr.ticksLived < 120) {
                        // Ticks 101 to 119 add 2 per tick, 38 blocks in all, lifting the giants
                        // from about 2 to about 40 above the centre.
                        for (FallingSword fs : arr.swords) {
                            if (fs.isGiant) {
                                fs.orbitHeight += 2.0;
                                double x = arr.cx + fs.radius * Math.cos(fs.angleOffset);
                                double z = arr.cz + fs.radius * Math.sin(fs.angleOffset);
                                fs.entity.setPos(x, arr.cy + fs.orbitHeight, z);
                            }
                        }
                    }

                    if (arr.ticksLived == 120) {
                        // Replace giant swords with a cloud of smaller swords overhead
                        for (FallingSword sword : arr.swords)
                            sword.entity.discard();
                        // Clearing before spawning leaves only the 100 small swords in the list.
                        arr.swords.clear();

                        // Angle and radius are each uniform, so the swords gather more densely
                        // near the centre of the 12-block disk. Heights are 15 to 18 above the
                        // centre, scaled 1.5.
                        for (int i = 0; i < 100; i++) {
                            double rRadius = arr.level.getRandom().nextDouble() * 12.0;
                            double rAngle = arr.level.getRandom().nextDouble() * 360.0;
                            spawnArraySword(arr, rAngle, rRadius, 15.0 + arr.level.getRandom().nextDouble() * 3.0, 1.5f,
                                    false);
                        }
                        // Pitch 180 points the blades down for the fall; random yaw varies them.
                        for (FallingSword fs : arr.swords) {
                            fs.entity.setXRot(180);
                            fs.entity.setYRot(arr.level.getRandom().nextFloat() * 360f);
                        }
                        arr.level.playSound(null, BlockPos.containing(arr.cx, arr.cy, arr.cz),
                                SoundEvents.AMBIENT_CAVE.value(), SoundSource.PLAYERS, 3.0f, 0.5f);
                    }

                    if (arr.ticksLived >= 120) {
                        // Shivering effect
                        arr.level.sendParticles(ParticleTypes.EXPLOSION, arr.cx, arr.cy + 16, arr.cz, 2, 0.5, 0.5, 0.5,
                                0.1);
                        // From tick 120 to 200 the small swords do not move; only these particles
                        // change.
                        arr.level.sendParticles(ParticleTypes.END_ROD, arr.cx, arr.cy + 16, arr.cz, 5, 2, 0.5, 2, 0.1);

                        // Five glow particles per tick scattered over 30 by 30 blocks between 5
                        // and 15 above the centre.
                        for (int i = 0; i < 5; i++) {
                            double px = arr.cx + (arr.level.getRandom().nextDouble() - 0.5) * 30;
                            double pz = arr.cz + (arr.level.getRandom().nextDouble() - 0.5) * 30;
                            double py = arr.cy + 15 - arr.level.getRandom().nextDouble() * 10;
                            arr.level.sendParticles(ParticleTypes.GLOW, px, py, pz, 1, 0, 0, 0, 0);
                        }
                    }
                    // Keeps the fall phase from starting before tick 201.
                    continue;
                }

                if (arr.ticksLived <= 240) {
                    // The explosion sound marks the start of the fall.
                    if (arr.ticksLived == 201) {
                        arr.level.playSound(null, BlockPos.containing(arr.cx, arr.cy, arr.cz),
                                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 3.0f, 0.8f);
                    }

                    // Fall down at a powerful speed, until the blast hides the swords underground
                    if (arr.ticksLived <= 220) {
                        // Ticks 201 to 220 drop each sword 1.5 per tick, 30 in all, so heights of
                        // 15 to 18 end at −15 to −12 below the centre.
                        for (FallingSword fs : arr.swords) {
                            fs.orbitHeight -= 1.5; // 每 tick 下降 1.5 格
                            double x = arr.cx + fs.radius * Math.cos(fs.angleOffset);
                            double z = arr.cz + fs.radius * Math.sin(fs.angleOffset);
                            fs.entity.setPos(x, arr.cy + fs.orbitHeight, z);

                            // One crit particle above each sword per tick traces its fall.
                            arr.level.sendParticles(ParticleTypes.CRIT, x, arr.cy + fs.orbitHeight + 1.0, z, 1, 0, 0, 0, 0);
                        }
                    }

                    if (arr.ticksLived == 220) {
                        // Explosion effect
                        arr.level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, arr.cx, arr.cy + 1, arr.cz, 3, 0, 0, 0,
                                0);
                        // Five hundred totem particles spread over a 5 by 2 by 5 area around the
                        // centre.
                        arr.level.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, arr.cx, arr.cy + 1, arr.cz, 500, 5, 2, 5,
                                0.5);
                        arr.level.sendParticles(ParticleTypes.EXPLOSION, arr.cx, arr.cy + 1, arr.cz, 5, 2, 2, 2, 0.2);

                        // Final Explosion damage
                        AABB blastBox = new AABB(arr.cx - 15, arr.cy - 5, arr.cz - 15, arr.cx + 15, arr.cy + 10,
                                arr.cz + 15);
                        // One blast of 120 magic damage to every Enemy other than the owner in a
                        // 30 by 15 by 30 box; nothing else is damaged.
                        for (LivingEntity target : arr.level.getEntitiesOfClass(LivingEntity.class, blastBox)) {
                            if (target != arr.owner && target instanceof Enemy) {
                                target.hurtServer(arr.level, arr.level.damageSources().magic(), 120.0f);
                            }
                        }

                        // 將所有劍體移到地底下
                        for (FallingSword fs : arr.swords)
                            fs.entity.setPos(arr.cx, arr.cy - 100, arr.cz);
                    }
                }
            }

            // 每 tick 更新被動技能的攻速加成
            for (ServerPlayer player : server.getPlayerList().getPlayers()) {
                // The bonus needs an active swordmaster of level 20, a sword in the main hand and no
                // shield in either hand; anyone else loses it, a player who quit the class too.
                if (player instanceof SwordmasterDataAccessor accessor) {
                    // The modifier is checked on every tick, so it follows item changes as soon as
                    // they happen.
                    if (accessor.isActiveSwordmaster() && accessor.getSwordmasterLevel() >= 20) {
                        // 被動技能：主手持劍且雙手皆無盾牌時攻速加快
                        boolean hasShield = player.getMainHandItem().is(Items.SHIELD)
                                || player.getOffhandItem().is(Items.SHIELD);
                        // Any item in the swords tag counts for the bonus, while the active skills
                        // jian lai and sword rain accept only diamond and netherite swords.
                        boolean hasSword = player.getMainHandItem().is(ItemTags.SWORDS);

                        // getAttribute can return null, which is checked before use.
                        var attackSpeed = player.getAttribute(Attributes.ATTACK_SPEED);
                        // The same id is used for adding and removing, so a removal finds the
                        // modifier added here.
                        var modifierId = net.minecraft.resources.Identifier.fromNamespaceAndPath("modid",
                                "swordmaster_attack_speed");
                        if (attackSpeed != null) {
                            if (hasSword && !hasShield) {
                                // Adding only when absent keeps exactly one copy of the modifier.
                                if (attackSpeed.getModifier(modifierId) == null) {
                                    // ADD_MULTIPLIED_BASE with 0.5 adds half of the value after
                                    // additive modifiers; for example 1.6 becomes 2.4.
                                    attackSpeed.addTransientModifier(
                                            new AttributeModifier(modifierId, 0.5,
                                                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
                                }
                            } else {
                                // Removed as soon as the player switches away from a sword or
                                // picks up a shield.
                                if (attackSpeed.getModifier(modifierId) != null) {
                                    attackSpeed.removeModifier(modifierId);
                                }
                            }
                        }
                    } else {
                        // 等級低於20時移除Buff
                        var attackSpeed = player.getAttribute(Attributes.ATTACK_SPEED);
                        // Active swordmasters below level 20 and players who are not active
                        // swordmasters both lose the modifier here.
                        if (attackSpeed != null) {
                            var modifierId = net.minecraft.resources.Identifier.fromNamespaceAndPath("modid",
                                    "swordmaster_attack_speed");
                            if (attackSpeed.getModifier(modifierId) != null) {
                                attackSpeed.removeModifier(modifierId);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 增加劍尊經驗，升級時提示玩家並同步至客戶端
     */
    public static void addExp(ServerPlayer player, int exp) {
        // Players without the accessor are ignored. Every call sends a full sync payload to this
        // player, whether or not the level changed.
        if (player instanceof SwordmasterDataAccessor accessor) {
            accessor.addSwordmasterExp(exp);
            int currentExp = accessor.getSwordmasterExp();
            // One level per 10000 experience, starting at 1: 0 to 9999 is level 1, 25000 is level
            // 3.
            int newLevel = (currentExp / 10000) + 1;

            int oldLevel = accessor.getSwordmasterLevel();
            // The level only ever rises here and can jump several levels at once; it is never
            // lowered, even if the stored experience is lower.
            if (newLevel > oldLevel) {
                accessor.setSwordmasterLevel(newLevel);
                player.sendSystemMessage(Component.literal("§b✨ 劍尊等級提升！目前等級：" + newLevel + " ✨"));
            }

            // 立即向客戶端同步資料
            net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(player,
                    new SyncSwordmasterDataPayload(
                            accessor.getSwordmasterLevel(),
                            accessor.getSwordmasterExp(),
                            accessor.getSwordmasterEnabledSkillsMask(),
                            accessor.isActiveSwordmaster()));
        }
    }

    /**
     * 處理來自客戶端的動作請求，執行技能邏輯
     */
    public static void handleActionPayload(ServerPlayer player, int actionId) {
        // Skills change the server world, so the method does nothing on a client level.
        if (player.level().isClientSide())
            return;

        // Action id 1 and unknown ids fall through every branch and do nothing.
        if (player instanceof SwordmasterDataAccessor accessor && accessor.isActiveSwordmaster()) {
            if (actionId == 0) { // 劍氣
                // Sword aura needs level 10 and skill slot 0 enabled.
                if (accessor.getSwordmasterLevel() >= 10 && accessor.isSwordmasterSkillEnabled(0)) {
                    ItemStack mainHand = player.getMainHandItem();
                    // Each skill keys its cooldown on a different item (iron sword, end crystal,
                    // trident, netherite sword), so the four cooldowns run on their own.
                    if (mainHand.is(ItemTags.SWORDS) && !player.getCooldowns().isOnCooldown(new ItemStack(Items.IRON_SWORD))) {
                        // 傷害目前固定為 10
                        float damage = 10.0f;
                        if (mainHand.has(DataComponents.ATTRIBUTE_MODIFIERS)) {
                            damage = 10.0f;
                        }

                        // The projectile carries the damage and is owned by the player.
                        SwordAuraProjectileEntity aura = new SwordAuraProjectileEntity(player.level(), player, damage);
                        // Fired along the player's look direction at speed 3.0 with no inaccuracy.
                        aura.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 3.0F, 0.0F);
                        player.level().addFreshEntity(aura);
                        player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP,
                                SoundSource.PLAYERS, 1.0F, 1.0F);
                        // 40 ticks before the aura can be used again.
                        player.getCooldowns().addCooldown(new ItemStack(Items.IRON_SWORD), 40);
                    }
                }
            } else if (actionId == 2) { // 劍陣
                // Sword array needs level 30 and skill slot 2 enabled.
                if (accessor.getSwordmasterLevel() >= 30 && accessor.isSwordmasterSkillEnabled(2)) {
                    ItemStack itemInHand = player.getMainHandItem();
                    if (itemInHand.is(ItemTags.SWORDS)
                            && !player.getCooldowns().isOnCooldown((new ItemStack(Items.END_CRYSTAL)))) {
                        // A server player's level is a ServerLevel, which the array needs for
                        // particles and entity queries.
                        ServerLevel serverLevel = player.level();

                        // Only the cast sound uses this position; the array is centred on the
                        // player's exact position.
                        BlockPos pos = player.blockPosition().above();

                        // The centre is fixed here; the array stays where it was cast even if the
                        // player moves.
                        SwordArray swordArray = new SwordArray(serverLevel, player, player.getX(), player.getY(),
                                player.getZ());
                        ACTIVE_SWORD_ARRAYS.add(swordArray);

                        serverLevel.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0F, 1.0F);
                        // 200 ticks is shorter than the 240-tick array, so a new array can start
                        // 40 ticks before the previous one ends and both run together.
                        player.getCooldowns().addCooldown(new ItemStack(Items.END_CRYSTAL), 200);
                    }
                }
            } else if (actionId == 3) { // 劍來
                // Jian lai needs level 40, skill slot 3 and a diamond or netherite sword in the
                // main hand.
                if (accessor.getSwordmasterLevel() >= 40 && accessor.isSwordmasterSkillEnabled(3)) {
                    ItemStack itemInHand = player.getMainHandItem();
                    if ((itemInHand.is(Items.DIAMOND_SWORD) || itemInHand.is(Items.NETHERITE_SWORD)) && !player.getCooldowns().isOnCooldown((new ItemStack(Items.TRIDENT)))) {
                        ServerLevel serverLevel = player.level();
                        // Range 50 and damage 35 give a 100 by 100 area and 7 damage per pulse.
                        double range = 50.0;
                        double damage = 35.0;

                        JianLaiRain jianLaiRain = new JianLaiRain(serverLevel, player, player.getX(), player.getY(),
                                player.getZ(), damage, range);
                        ACTIVE_JIAN_LAIS.add(jianLaiRain);

                        serverLevel.playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,
                                SoundSource.PLAYERS, 1.0F, 0.5F);
                        player.sendSystemMessage(
                                Component.literal("§b「天道崩塌，我有一劍，可開天...劍來！」§r"));
                        // 600 ticks, longer than the 400 ticks of spawning.
                        player.getCooldowns().addCooldown(new ItemStack(Items.TRIDENT), 600);
                    }
                }
            } else if (actionId == 4) { // 劍雨
                // Sword rain needs level 50, skill slot 4 and a diamond or netherite sword in the
                // main hand.
                if (accessor.getSwordmasterLevel() >= 50 && accessor.isSwordmasterSkillEnabled(4)) {
                    ItemStack itemInHand = player.getMainHandItem();
                    if ((itemInHand.is(Items.DIAMOND_SWORD) || itemInHand.is(Items.NETHERITE_SWORD))
                            && !player.getCooldowns().isOnCooldown((new ItemStack(Items.NETHERITE_SWORD)))) {
                        ServerLevel serverLevel = player.level();
                        double range = 50.0;
                        double damage = 40.0;

                        // The constructor spawns all 150 swords and applies resistance and
                        // levitation at once.
                        SwordRain swordRain = new SwordRain(serverLevel, player, player.getX(), player.getY(),
                                player.getZ(), damage, range);
                        ACTIVE_SWORD_RAINS.add(swordRain);
                        // Players in the same level within about 158 blocks (squared distance
                        // under 25000) are sent the rain state together with the caster's name.
                        for (ServerPlayer p : serverLevel.players()) {
                            if (p.distanceToSqr(player) < 25000) {
                                net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking.send(p,
                                        new SyncSwordRainStatePayload(true, player.getName().getString()));
                            }
                        }

                        serverLevel.playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER,
                                SoundSource.PLAYERS, 1.0F, 2.0F);
                        // 600 ticks; the rain itself lasts until its last sword is gone.
                        player.getCooldowns().addCooldown(new ItemStack(Items.NETHERITE_SWORD), 600);
                    }
                }
            }
        }
    }

    /**
     * 以粒子繪製魔法陣幾何圖形
     */
    private static void drawMagicCircle(ServerLevel level, double cx, double cy, double cz, int tick) {
        // 外圈大圓
        drawCircle(level, cx, cy, cz, 8.0, tick * 0.05, 120);
        // 反向旋轉的內圈圓
        drawCircle(level, cx, cy, cz, 7.8, -tick * 0.02, 100);
        // 兩個錯開 45 度的四邊形組成八角星
        double starRadius = 6.5;
        // Counting all helpers, one call sends 120 + 100 + 2 × 4 × 26 + 2 × 200 = 828 particles,
        // and the array calls it every second tick.
        double rot = tick * 0.04;
        drawPolygon(level, cx, cy, cz, starRadius, 4, rot); // 正四邊
        drawPolygon(level, cx, cy, cz, starRadius, 4, rot + Math.PI / 4.0); // 反四邊

        // 八瓣玫瑰線
        drawRoseCurve(level, cx, cy, cz, 5.0, 8, -tick * 0.06);
    }

    /**
     * Points are evenly spaced on the circle and offset by angleOffset, so increasing the offset
     * each call turns the ring. All shapes sit 0.1 above cy.
     */
    private static void drawCircle(ServerLevel level, double cx, double cy, double cz, double radius, double angleOffset,
            int points) {
        for (int i = 0; i < points; i++) {
            // With 120 points the particles are 3 degrees apart.
            double angle = 2.0 * Math.PI * i / points + angleOffset;
            double x = cx + radius * Math.cos(angle);
            double z = cz + radius * Math.sin(angle);
            level.sendParticles(ParticleTypes.END_ROD, x, cy + 0.1, z, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Corners sit on a circle of the given radius; each edge is filled by straight-line
     * interpolation between neighbouring corners.
     */
    private static void drawPolygon(ServerLevel level, double cx, double cy, double cz, double radius, int sides,
            double rotation) {
        for (int i = 0; i < sides; i++) {
            double angle1 = 2.0 * Math.PI * i / sides + rotation;
            double angle2 = 2.0 * Math.PI * (i + 1) / sides + rotation;
            double x1 = cx + radius * Math.cos(angle1);
            double z1 = cz + radius * Math.sin(angle1);
            double x2 = cx + radius * Math.cos(angle2);
            double z2 = cz + radius * Math.sin(angle2);

            // Draw points along each edge
            int linePoints = 25;
            // j runs from 0 to 25 inclusive, giving 26 points per edge, so each corner is sent
            // twice, as the end of one edge and the start of the next.
            for (int j = 0; j <= linePoints; j++) {
                double t = (double) j / linePoints;
                double px = x1 + (x2 - x1) * t;
                double pz = z1 + (z2 - z1) * t;
                level.sendParticles(ParticleTypes.END_ROD, px, cy + 0.1, pz, 1, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Plots r = maxRadius × |cos(petals × θ / 2)| in polar form, turned by rotation.
     */
    private static void drawRoseCurve(ServerLevel level, double cx, double cy, double cz, double maxRadius, int petals,
            double rotation) {
        int points = 200;
        for (int i = 0; i < points; i++) {
            double theta = 2.0 * Math.PI * i / points;
            // With petals 8 this is |cos 4θ|, whose period is π/4, so θ from 0 to 2π draws 8 lobes
            // reaching maxRadius.
            double r = maxRadius * Math.abs(Math.cos(petals * theta / 2.0));
            double angle = theta + rotation;
            double x = cx + r * Math.cos(angle);
            double z = cz + r * Math.sin(angle);

            level.sendParticles(ParticleTypes.END_ROD, x, cy + 0.1, z, 1, 0, 0, 0, 0);
            // Each point sends two particles, the second 0.05 higher.
            level.sendParticles(ParticleTypes.WAX_OFF, x, cy + 0.15, z, 1, 0, 0, 0, 0);
        }
    }
}
