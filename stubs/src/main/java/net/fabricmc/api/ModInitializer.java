// Stand-in for the host (Fabric Loader): not the real game.
package net.fabricmc.api;

/** A mod's common entrypoint ("main"). */
public interface ModInitializer {
    void onInitialize();
}
