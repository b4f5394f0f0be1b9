// Stand-in for the host (Fabric Loader): not the real game.
package net.fabricmc.api;

/** A mod's client entrypoint ("client"). */
public interface ClientModInitializer {
    void onInitializeClient();
}
