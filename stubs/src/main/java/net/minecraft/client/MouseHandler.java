// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.input.MouseButtonEvent;
import org.lwjgl.glfw.GLFW;

/** The cursor, in window pixels, and the buttons: what they do goes to the open screen or the key bindings. */
public class MouseHandler {
    private final Minecraft minecraft;
    private double xpos;
    private double ypos;
    private int heldButton = -1;

    public MouseHandler(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public double xpos() {
        return xpos;
    }

    public double ypos() {
        return ypos;
    }

    /** The cursor moves; with a button held, the open screen is dragged on. */
    public void onMove(double x, double y) {
        double dx = guiX(x) - guiX(xpos);
        double dy = guiY(y) - guiY(ypos);
        xpos = x;
        ypos = y;
        if (heldButton >= 0 && minecraft.screen != null) {
            minecraft.screen.mouseDragged(event(heldButton), dx, dy);
        }
    }

    /** A button goes down or up: the open screen gets it; with no screen, a press clicks its key bindings. */
    public void onButton(int button, boolean down) {
        GLFW.setMouseButton(button, down);
        heldButton = down ? button : -1;
        if (minecraft.screen != null) {
            if (down) {
                minecraft.screen.mouseClicked(event(button), false);
            } else {
                minecraft.screen.mouseReleased(event(button));
            }
        } else if (down) {
            KeyMapping.click(InputConstants.Type.MOUSE, button);
        }
    }

    private MouseButtonEvent event(int button) {
        return new MouseButtonEvent(guiX(xpos), guiY(ypos), button);
    }

    /** The cursor in GUI pixels. */
    public double guiX(double x) {
        Window window = minecraft.getWindow();
        return x * window.getGuiScaledWidth() / window.getScreenWidth();
    }

    public double guiY(double y) {
        Window window = minecraft.getWindow();
        return y * window.getGuiScaledHeight() / window.getScreenHeight();
    }
}
