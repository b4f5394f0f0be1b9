// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A living entity the game moves on its own. */
public abstract class Mob extends LivingEntity {
    protected Mob(EntityType<? extends Mob> type, Level level, double maxHealth) {
        super(type, level, maxHealth);
    }
}
