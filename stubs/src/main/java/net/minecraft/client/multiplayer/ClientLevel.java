// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The client's copy of the level: the entities it was given, and the particles shown. */
public class ClientLevel extends Level {
    /** The particle kinds added, oldest first, so a run can show them. */
    public final List<ParticleOptions> addedParticles = new ArrayList<>();
    /** The particles alive, made by the providers registered for their kinds. */
    public final List<Particle> particles = new ArrayList<>();

    public ClientLevel() {
        super(true);
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        addedParticles.add(options);
        ParticleProvider provider = ParticleProviderRegistry.getInstance().getProvider(options.getType());
        if (provider != null) {
            particles.add(provider.createParticle(options, this, x, y, z, dx, dy, dz));
        }
    }

    /** Ticks the entities and the particles; particles past their lifetime go. */
    @Override
    public void tick() {
        super.tick();
        particles.removeIf(particle -> {
            particle.tick();
            return !particle.isAlive();
        });
    }
}
