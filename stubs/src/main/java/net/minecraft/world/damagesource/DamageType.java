// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.damagesource;

import net.minecraft.resources.Identifier;

/** A kind of damage, by id. */
public record DamageType(Identifier id) {
}
