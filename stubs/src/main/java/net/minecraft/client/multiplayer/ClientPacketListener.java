// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client.multiplayer;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundCooldownPacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetCursorItemPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;

/** The client's end of the connection to the integrated server: packets in, chat, commands and payloads out. */
public class ClientPacketListener {
    private final Minecraft minecraft;
    private final ServerPlayer serverPlayer;

    public ClientPacketListener(Minecraft minecraft, ServerPlayer serverPlayer) {
        this.minecraft = minecraft;
        this.serverPlayer = serverPlayer;
    }

    /** A packet from the server reaches the client. */
    public void handle(Packet packet) {
        // Packets of any other kind, and slot updates for a menu that is not open, are ignored
        // here, unlike the game, which has a handler per packet.
        if (packet instanceof ClientboundSystemChatPacket chat && chat.overlay()) {
            minecraft.gui.setOverlayMessage(chat.content(), false);
        } else if (packet instanceof ClientboundSystemChatPacket chat) {
            minecraft.gui.addMessage(chat.content());
        } else if (packet instanceof ClientboundSetActionBarTextPacket bar) {
            minecraft.gui.setOverlayMessage(bar.text(), false);
        } else if (packet instanceof ClientboundCustomPayloadPacket custom) {
            ClientPlayNetworking.receive(minecraft, custom.payload());
        } else if (packet instanceof ClientboundContainerSetSlotPacket slot && slot.containerId() == ClientboundContainerSetSlotPacket.PLAYER_INVENTORY) {
            minecraft.player.getInventory().setItem(slot.slot(), slot.item());
        } else if (packet instanceof ClientboundContainerSetSlotPacket slot && slot.containerId() == minecraft.player.containerMenu.containerId) {
            minecraft.player.containerMenu.getSlot(slot.slot()).set(slot.item());
        } else if (packet instanceof ClientboundSetCursorItemPacket cursor) {
            minecraft.player.containerMenu.setCarried(cursor.contents());
        } else if (packet instanceof ClientboundCooldownPacket cooldown) {
            minecraft.player.getCooldowns().addCooldown(cooldown.group(), cooldown.duration());
        }
    }

    public void sendChat(String message) {
        // The text goes straight to the server player's connection here; the game instead sends a
        // chat packet over the network.
        serverPlayer.connection.handleChat(message);
    }

    public void sendCommand(String command) {
        // Here the command is sent as chat with a '/' in front; the game sends commands as a
        // separate command packet.
        serverPlayer.connection.handleChat("/" + command);
    }

    /** A click on a slot of the open menu, which the server repeats on its own. */
    public void sendContainerClick(int slotId) {
        serverPlayer.connection.handleContainerClick(slotId);
    }

    /** Sends a payload through its codec to the server's receiver. */
    public void send(CustomPacketPayload payload) {
        ServerPlayNetworking.receive(serverPlayer, PayloadTypeRegistry.transferServerbound(payload));
    }
}
