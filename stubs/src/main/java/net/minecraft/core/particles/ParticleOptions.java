// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.core.particles;

/** A particle to show, with its options. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
