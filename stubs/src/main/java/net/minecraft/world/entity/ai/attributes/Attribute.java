// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.entity.ai.attributes;

/** A number an entity has, such as its attack damage, with its default. */
public record Attribute(String descriptionId, double defaultValue) {
}
