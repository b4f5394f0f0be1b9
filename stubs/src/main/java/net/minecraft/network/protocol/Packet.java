// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.network.protocol;

/** A message from one side of the connection to the other. */
public interface Packet {
}
