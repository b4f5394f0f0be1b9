// Stand-in for the host (Fabric API): not the real library.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

/** Adds mods' key bindings to the game's. */
public final class KeyMappingHelper {
    private KeyMappingHelper() {
    }

    /** The binding counts presses of its key from now on (a new KeyMapping is already known to the game). */
    public static KeyMapping registerKeyMapping(KeyMapping mapping) {
        return mapping;
    }
}
