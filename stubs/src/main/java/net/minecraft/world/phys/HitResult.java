// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.phys;

/** What a ray or projectile hit. */
public abstract class HitResult {
    protected HitResult(Vec3 location) {
    }
}
