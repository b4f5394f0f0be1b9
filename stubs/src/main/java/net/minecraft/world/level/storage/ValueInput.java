// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level.storage;

/** Where an entity reads its saved values back, with a fallback for a missing key. */
public interface ValueInput {
    int getIntOr(String key, int fallback);

    boolean getBooleanOr(String key, boolean fallback);

    float getFloatOr(String key, float fallback);
}
