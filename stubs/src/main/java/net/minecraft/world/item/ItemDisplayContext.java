// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.item;

/** How an item is posed when drawn. */
public enum ItemDisplayContext {
    FIXED
}
