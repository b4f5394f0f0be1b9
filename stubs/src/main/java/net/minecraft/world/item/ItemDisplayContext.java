// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.item;

/** How an item is posed when drawn. */
public enum ItemDisplayContext {
    NONE, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_RIGHT_HAND, HEAD, GUI, GROUND, FIXED
}
