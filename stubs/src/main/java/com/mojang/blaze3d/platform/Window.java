// Stand-in for the host (Blaze3D, the game window): not the real game.
package com.mojang.blaze3d.platform;

/** The game window: 1920 by 1080 pixels at GUI scale 2, so screens are 960 by 540 GUI pixels. */
public final class Window {
    private static final int WIDTH = 1920;
    private static final int HEIGHT = 1080;
    private static final int GUI_SCALE = 2;

    /** The native GLFW handle of the one window. */
    public long handle() {
        return 1L;
    }

    public int getScreenWidth() {
        return WIDTH;
    }

    public int getScreenHeight() {
        return HEIGHT;
    }

    public int getGuiScaledWidth() {
        return WIDTH / GUI_SCALE;
    }

    public int getGuiScaledHeight() {
        return HEIGHT / GUI_SCALE;
    }
}
