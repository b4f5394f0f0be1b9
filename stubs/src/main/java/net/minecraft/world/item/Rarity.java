// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.item;

/** How rare an item is shown to be. */
public enum Rarity {
    EPIC
}
