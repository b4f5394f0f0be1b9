// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world;

/** What using an item or a block came to. */
public enum InteractionResult {
    SUCCESS, CONSUME, PASS;
}
