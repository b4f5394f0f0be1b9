// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.effect;

/** A kind of status effect. */
public record MobEffect(String descriptionId) {
}
