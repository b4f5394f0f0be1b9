// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** A particle on the client, and how many ticks it lives. */
public abstract class Particle {
    protected int age;
    protected int lifetime = 20;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) {
    }

    public void tick() {
        if (age++ >= lifetime) {
            remove();
        }
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }
}
