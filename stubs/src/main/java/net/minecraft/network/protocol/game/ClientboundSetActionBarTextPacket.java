// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/** Shows a line above the hotbar. */
public record ClientboundSetActionBarTextPacket(Component text) implements Packet {
}
