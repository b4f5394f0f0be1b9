// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

/**
 * The new content of one slot: with container id PLAYER_INVENTORY a slot of the player's inventory,
 * by its index there; else a slot of the open menu with that id, by its index in the menu.
 */
public record ClientboundContainerSetSlotPacket(int containerId, int slot, ItemStack item) implements Packet {
    public static final int PLAYER_INVENTORY = -1;
}
