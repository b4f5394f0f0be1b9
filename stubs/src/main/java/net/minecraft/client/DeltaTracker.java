// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client;

/** How far a frame is between two game ticks. */
public interface DeltaTracker {
    /** The stand-in draws each frame right after a tick. */
    DeltaTracker ZERO = runsNormally -> 0.0f;

    float getGameTimeDeltaPartialTick(boolean runsNormally);
}
