// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level.storage;

/** Where an entity writes its saved values. */
public interface ValueOutput {
    void putInt(String key, int value);

    void putBoolean(String key, boolean value);

    void putFloat(String key, float value);
}
