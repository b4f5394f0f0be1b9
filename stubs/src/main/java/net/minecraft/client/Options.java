// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import org.lwjgl.glfw.GLFW;

/** The client's settings. */
public class Options {
    public boolean hideGui;
    public boolean backgroundForChatOnly = true;
    public double textBackgroundOpacity = 0.5;
    public final KeyMapping keyAttack = new KeyMapping("key.attack", InputConstants.Type.MOUSE,
            GLFW.GLFW_MOUSE_BUTTON_LEFT, KeyMapping.Category.GAMEPLAY);
    public final KeyMapping keyInventory = new KeyMapping("key.inventory", InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_E, KeyMapping.Category.INVENTORY);

    /** The text background's opacity, or the given one where the setting is for chat only. */
    public float getBackgroundOpacity(float opacity) {
        return backgroundForChatOnly ? opacity : (float) textBackgroundOpacity;
    }
}
