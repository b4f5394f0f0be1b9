// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.network.chat;

/** What hovering over a piece of chat shows. */
public interface HoverEvent {
    /** Shows a text. */
    record ShowText(Component value) implements HoverEvent {
    }
}
