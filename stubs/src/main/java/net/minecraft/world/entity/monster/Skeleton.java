// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/** A skeleton: a hostile mob. */
public class Skeleton extends Mob implements Enemy {
    public Skeleton(EntityType<? extends Skeleton> type, Level level) {
        super(type, level, 20.0);
    }
}
