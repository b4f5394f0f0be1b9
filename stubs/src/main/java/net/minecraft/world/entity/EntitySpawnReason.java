// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.entity;

/** Why an entity was created. */
public enum EntitySpawnReason {
    COMMAND
}
