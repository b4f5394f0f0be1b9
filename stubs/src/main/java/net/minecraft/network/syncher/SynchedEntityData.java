// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.network.syncher;

/** Entity values kept in step between server and client; the stand-in keeps none. */
public class SynchedEntityData {
    /** Collects an entity's values when it is created. */
    public static class Builder {
    }
}
