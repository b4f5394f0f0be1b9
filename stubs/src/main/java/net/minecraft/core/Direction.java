// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.core;

/** A block face. */
public enum Direction {
    UP
}
