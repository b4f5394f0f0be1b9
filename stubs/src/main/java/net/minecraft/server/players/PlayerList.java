// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

/** The players on the server, and which of them are operators. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<String> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** Makes the player an operator, by name. */
    public void op(ServerPlayer player) {
        ops.add(player.getName().getString());
    }

    public boolean isOp(ServerPlayer player) {
        return ops.contains(player.getName().getString());
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getName().getString().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** A player joins: it enters the level, gets its connection and the mods' join listeners run. */
    public ServerGamePacketListenerImpl placeNewPlayer(ServerPlayer player, java.util.function.Consumer<net.minecraft.network.protocol.Packet> client) {
        ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(server, player);
        connection.setClient(client);
        players.add(player);
        player.level().addFreshEntity(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, new PacketSender() { }, server);
        return connection;
    }
}
