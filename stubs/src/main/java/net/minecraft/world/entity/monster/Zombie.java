// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A zombie: a hostile mob with a little armour. */
public class Zombie extends Mob implements Enemy {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level, 20.0);
        getAttribute(Attributes.ARMOR).setBaseValue(2.0);
    }
}
