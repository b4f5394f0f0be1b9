// Stand-in for the host (Fabric API): not the real library.
package net.fabricmc.fabric.api.networking.v1;

/** The other side of one connection, handed to the join listeners. */
public interface PacketSender {
}
