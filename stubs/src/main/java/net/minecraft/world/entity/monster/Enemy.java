// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.entity.monster;

/** Marks hostile mobs. */
public interface Enemy {
}
