// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.server;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;

/** Fills the game's registries before any mod runs. */
public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (!done) {
            done = true;
            Object[] registries = {Blocks.AIR, Items.AIR, EntityType.PLAYER, Enchantments.MENDING, ParticleTypes.CRIT};
        }
    }
}
