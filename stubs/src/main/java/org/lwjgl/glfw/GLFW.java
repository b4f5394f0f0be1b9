// Stand-in for the host (LWJGL's GLFW binding, the input device): not the real library.
package org.lwjgl.glfw;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** The keyboard and mouse as GLFW reports them; the host sets which keys and buttons are down. */
public final class GLFW {
    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_B = 66;
    public static final int GLFW_KEY_C = 67;
    public static final int GLFW_KEY_E = 69;
    public static final int GLFW_KEY_H = 72;
    public static final int GLFW_KEY_M = 77;
    public static final int GLFW_KEY_R = 82;
    public static final int GLFW_KEY_V = 86;
    public static final int GLFW_KEY_X = 88;
    public static final int GLFW_KEY_Z = 90;
    public static final int GLFW_KEY_ESCAPE = 256;
    public static final int GLFW_MOUSE_BUTTON_LEFT = 0;
    public static final int GLFW_MOUSE_BUTTON_RIGHT = 1;
    private static final Set<Integer> KEYS = ConcurrentHashMap.newKeySet();
    private static final Set<Integer> BUTTONS = ConcurrentHashMap.newKeySet();

    private GLFW() {
    }

    public static int glfwGetKey(long window, int key) {
        return KEYS.contains(key) ? GLFW_PRESS : GLFW_RELEASE;
    }

    public static int glfwGetMouseButton(long window, int button) {
        return BUTTONS.contains(button) ? GLFW_PRESS : GLFW_RELEASE;
    }

    /** The device: a key goes down or up. */
    public static void setKey(int key, boolean down) {
        if (down) {
            KEYS.add(key);
        } else {
            KEYS.remove(key);
        }
    }

    /** The device: a mouse button goes down or up. */
    public static void setMouseButton(int button, boolean down) {
        if (down) {
            BUTTONS.add(button);
        } else {
            BUTTONS.remove(button);
        }
    }
}
