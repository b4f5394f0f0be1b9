// Stand-in for the host (Fabric Loader): not the real game.
package net.fabricmc.api;

public enum EnvType {
    CLIENT
}
