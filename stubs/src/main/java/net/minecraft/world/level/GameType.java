// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level;

/** A player's game mode. */
public enum GameType {
    SURVIVAL, CREATIVE
}
