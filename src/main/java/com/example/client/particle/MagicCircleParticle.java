package com.example.client.particle;

import net.fabricmc.fabric.api.client.particle.v1.FabricSpriteSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * The magic-circle particle: it stays where it appears for 100 ticks, as long as the magic-circle
 * entity lasts.
 */
public class MagicCircleParticle extends Particle {

    protected MagicCircleParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z);
        this.lifetime = 100;
    }

    /**
     * Makes the particle for {@code ExampleMod.MAGIC_CIRCLE_PARTICLE}; registered with the sprite
     * set of particles/magic_circle.json.
     */
    public static class Provider implements ParticleProvider<SimpleParticleType> {

        public Provider(FabricSpriteSet spriteSet) {
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                double dx, double dy, double dz) {
            return new MagicCircleParticle(level, x, y, z);
        }
    }
}
