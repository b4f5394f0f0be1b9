// Stand-in for the host (Blaze3D, Minecraft's input layer): not the real game.
package com.mojang.blaze3d.platform;

/** Kinds of input a key binding can listen to. */
public final class InputConstants {
    private InputConstants() {
    }

    public enum Type {
        KEYSYM,
        MOUSE
    }
}
