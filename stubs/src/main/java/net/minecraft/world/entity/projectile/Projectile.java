// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/** An entity shot by an owner. */
public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    public Entity getOwner() {
        return owner;
    }

    protected boolean canHitEntity(Entity entity) {
        return entity.isAlive() && !entity.isSpectator();
    }

    protected void onHitEntity(EntityHitResult hit) {
    }

    /** Sets the motion from the shooter's facing: pitch, yaw and the given speed. */
    public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float speed, float inaccuracy) {
        double x = -Math.sin(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        double y = -Math.sin(Math.toRadians(xRot + roll));
        double z = Math.cos(Math.toRadians(yRot)) * Math.cos(Math.toRadians(xRot));
        setDeltaMovement(new Vec3(x, y, z).normalize().scale(speed).add(shooter.getDeltaMovement().x, 0, shooter.getDeltaMovement().z));
        setYRot(yRot);
        setXRot(xRot);
    }
}
