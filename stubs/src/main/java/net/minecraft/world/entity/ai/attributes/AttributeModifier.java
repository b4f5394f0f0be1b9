// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.resources.Identifier;

/** A change to an attribute, kept under an id. */
public record AttributeModifier(Identifier id, double amount, Operation operation) {
    /** How the amount changes the value. */
    public enum Operation {
        ADD_VALUE, ADD_MULTIPLIED_BASE, ADD_MULTIPLIED_TOTAL
    }
}
