// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client.input;

/** A mouse button press or release at a position in GUI pixels. */
public record MouseButtonEvent(double x, double y, int button) {
}
