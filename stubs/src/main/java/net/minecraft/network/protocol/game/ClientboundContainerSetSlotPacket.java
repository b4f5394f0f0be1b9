// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

/** The new content of one slot of the player's inventory. */
public record ClientboundContainerSetSlotPacket(int slot, ItemStack item) implements Packet {
}
