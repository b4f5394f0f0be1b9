// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.core;

/** The six block faces. */
public enum Direction {
    UP
}
