// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The server's end of a player's connection: packets out, chat and commands in. */
public class ServerGamePacketListenerImpl {
    private final MinecraftServer server;
    private final ServerPlayer player;
    /** Every packet sent to the player, oldest first. */
    public final List<Packet> sentPackets = new ArrayList<>();
    private Consumer<Packet> client = packet -> { };

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
        player.connection = this;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    /** Where the packets go: the player's client. */
    public void setClient(Consumer<Packet> client) {
        this.client = client;
    }

    public void send(Packet packet) {
        sentPackets.add(packet);
        client.accept(packet);
    }

    /** Each tick: the player's client gets the inventory slots that changed. */
    public void tick() {
        player.broadcastInventoryChanges();
    }

    /** A click the client made on its own menu: the server makes it too, then sends the menu's slots as they now are. */
    public void handleContainerClick(int slotId) {
        server.execute(() -> {
            player.containerMenu.clicked(slotId);
            player.resendMenuSlots();
        });
    }

    /** A line typed into chat: a command when it starts with '/', else a message to everyone. */
    public void handleChat(String line) {
        server.execute(() -> {
            if (line.startsWith("/")) {
                server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
            } else {
                Component message = Component.literal("<" + player.getName().getString() + "> " + line);
                for (ServerPlayer each : server.getPlayerList().getPlayers()) {
                    each.connection.send(new ClientboundSystemChatPacket(message, false));
                }
            }
        });
    }
}
