// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** A mod payload to the client, as it was decoded from its bytes. */
public record ClientboundCustomPayloadPacket(CustomPacketPayload payload) implements Packet {
}
