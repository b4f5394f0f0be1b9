// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.entity;

/** How an entity kind spawns and counts. */
public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, MISC
}
