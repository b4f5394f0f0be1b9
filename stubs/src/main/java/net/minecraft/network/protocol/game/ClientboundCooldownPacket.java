// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

/** An item cooldown that started on the server, in ticks. */
public record ClientboundCooldownPacket(Identifier group, int duration) implements Packet {
}
