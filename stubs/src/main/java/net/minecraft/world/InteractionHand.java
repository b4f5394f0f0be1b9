// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world;

/** The hand an item is used with. */
public enum InteractionHand {
    MAIN_HAND, OFF_HAND
}
