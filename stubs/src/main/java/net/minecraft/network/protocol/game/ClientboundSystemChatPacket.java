// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** A chat line from the server (or, with overlay, an action-bar line). */
public record ClientboundSystemChatPacket(Component content, boolean overlay) implements Packet {
}
