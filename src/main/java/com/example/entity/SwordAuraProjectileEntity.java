/*
 * Moves a wide blade-shaped projectile one step per tick by its stored motion, damaging hittable
 * entities in an enlarged box around its path and breaking leaves or replaceable blocks where it
 * stands. Damage is dealt on the server only. Each target is tracked by entity id so it is struck
 * once, and each new hit spends one pierce until the entity discards itself. The aura also expires
 * after 100 ticks, and on the client it is drawn as a curved row of particles. A magic-circle
 * mode, made by the static factory, skips all of this and only waits out the same lifetime.
 */
package com.example.entity;

import com.example.ExampleMod;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class SwordAuraProjectileEntity extends Projectile {
    /**
     * Counts down once per newly damaged entity; reaching zero discards the aura, so at most five
     * distinct entities are hurt.
     */
    private int pierceLevel = 5;
    private float damage = 10.0f;
    /**
     * Ids of entities already damaged; onHitEntity checks it so an entity that stays in the box
     * over several ticks takes damage once.
     */
    private Set<Integer> hitEntities = new HashSet<>();
    /**
     * Set only by createMagicCircle; when true, tick does nothing but count down the lifetime.
     */
    private boolean isMagicCircle = false;

    public SwordAuraProjectileEntity(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
    }

    public SwordAuraProjectileEntity(Level level, LivingEntity owner, float damage) {
        super(ExampleMod.SWORD_AURA_ENTITY, level);
        this.setOwner(owner);
        // Starts just below the owner's eye height; this constructor sets no motion, and tick
        // moves the entity only by whatever delta movement it has.
        this.setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
        this.damage = damage;
    }
    
    /**
     * Builds a stationary entity at the given point with no owner and the default damage; its tick
     * never scans for entities, moves or breaks blocks.
     */
    public static SwordAuraProjectileEntity createMagicCircle(Level level, double x, double y, double z) {
        SwordAuraProjectileEntity entity = new SwordAuraProjectileEntity(ExampleMod.SWORD_AURA_ENTITY, level);
        entity.setPos(x, y, z);
        entity.isMagicCircle = true;
        return entity;
    }


    @Override
    protected boolean canHitEntity(Entity entity) {
        // Excludes the shooter and the aura itself before the base projectile rules run, so the
        // box scan in tick never returns them.
        if (entity == this.getOwner() || entity == this) return false;
        return super.canHitEntity(entity);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // No data to sync
    }

    public boolean isMagicCircle() {
        return isMagicCircle;
    }

    @Override
    public void tick() {
        super.tick();
        
        if (isMagicCircle) {
             if (this.tickCount > 100) {
                 this.discard();
             }
             return;
        }
        
        Vec3 movement = this.getDeltaMovement();
        // The box is stretched along this tick's motion and then widened by 3 blocks on x and z
        // and 1 on y, so entities beside the path are caught, not only those it passes through.
        AABB boundingBox = this.getBoundingBox().expandTowards(movement).inflate(3.0, 1.0, 3.0);
        List<Entity> entities = this.level().getEntities(this, boundingBox, this::canHitEntity);
        
        for (Entity entity : entities) {
            // Once the last pierce is used up the aura is gone, and the rest of the box is spared.
            if (this.isRemoved()) break;
            onHitEntity(new EntityHitResult(entity));
        }
        
        // Position is set directly with no collision handling, so the aura passes through solid
        // blocks.
        this.setPos(this.getX() + movement.x, this.getY() + movement.y, this.getZ() + movement.z);
        
        if (this.level().isClientSide()) {
            float yaw = (float)Math.toRadians(this.getYRot());
            Vec3 forward = movement.normalize();
            // With near-zero motion the normalized vector is near zero, so the facing falls back
            // to a horizontal direction built from the yaw.
            if (forward.lengthSqr() < 0.01) {
                forward = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
            }
            // Horizontal perpendicular to forward; its y is always 0, so a particle's height
            // offset comes only from forward.y times depth.
            Vec3 right = new Vec3(-forward.z, 0, forward.x).normalize();
            
            // 绘制刀刃形状的粒子（宽度 4 格）
            for (float t = -1.0f; t <= 1.0f; t += 0.05f) {
                float depth = 2.0f * (1 - t * t); // 近似抛物线效果向身前突出更贴合刀刃
                
                // t runs from -1 to about 1 in steps of 0.05, roughly 41 points; the sideways
                // offset t*4 reaches 4 blocks to each side, and depth is 2 blocks ahead at t = 0
                // and 0 at the tips, so the points bow forward in an arc.
                double px = this.getX() + right.x * t * 4.0 + forward.x * depth;
                double py = this.getY() + 0.5 + right.y * t * 4.0 + forward.y * depth;
                double pz = this.getZ() + right.z * t * 4.0 + forward.z * depth;
                
                this.level().addParticle(
                    ParticleTypes.SOUL_FIRE_FLAME,
                    px, py, pz,
                    0, 0, 0
                );
                
                // About 30% of the points also get a sparkle particle.
                if (this.random.nextFloat() < 0.3f) {
                     this.level().addParticle(ParticleTypes.ENCHANTED_HIT, px, py, pz, 0, 0, 0);
                }
            }
        }
        
        // 破坏所在位置的方块（树叶或可替换方块如草等）
        BlockPos pos = this.blockPosition();
        BlockState state = this.level().getBlockState(pos);
        // destroyBlock with true also drops the block's items.
        if (state.is(BlockTags.LEAVES) || state.is(BlockTags.REPLACEABLE)) {
            this.level().destroyBlock(pos, true);
        }
        
        // Normal auras are removed after 100 ticks even if pierces remain.
        if (this.tickCount > 100) {
            this.discard();
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult entityHitResult) {
        super.onHitEntity(entityHitResult);
        Entity entity = entityHitResult.getEntity();
        if (entity == this.getOwner() || entity == this) return;
        // Damage and pierce counting happen only on the server and only for ids not yet in
        // hitEntities, so a client-side call changes nothing and a repeated target costs no
        // pierce.
        if (!this.level().isClientSide() && !hitEntities.contains(entity.getId())) {
             hitEntities.add(entity.getId());
             
             if (this.level() instanceof ServerLevel serverLevel) {
                 // The owner is cast to LivingEntity for the damage source; the amount is the
                 // value given at construction, 10 by default.
                 entity.hurtServer(serverLevel, this.damageSources().mobProjectile(this, (LivingEntity)this.getOwner()), this.damage);
             }
                
             pierceLevel--;
             // Example: after the fifth distinct hit pierceLevel is 0, the aura is discarded, and
             // the isRemoved check stops the loop in tick.
             if (pierceLevel <= 0) {
                  this.discard();
             }
        }
    }
}
