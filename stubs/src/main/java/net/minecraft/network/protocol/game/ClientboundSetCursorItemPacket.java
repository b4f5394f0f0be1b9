// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.item.ItemStack;

/** The new stack on the cursor of the player's open menu. */
public record ClientboundSetCursorItemPacket(ItemStack contents) implements Packet {
}
