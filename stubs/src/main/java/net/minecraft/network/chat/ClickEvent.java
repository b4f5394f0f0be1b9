// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.network.chat;

/** What clicking a piece of chat does. */
public interface ClickEvent {
    /** Puts a command into the chat box. */
    record SuggestCommand(String command) implements ClickEvent {
    }
}
