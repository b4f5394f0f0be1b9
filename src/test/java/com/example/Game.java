package com.example;

import java.util.List;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.main.Main;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/**
 * The game as the program starts it (mixins applied by the agent, entrypoints run, server up), and
 * what the tests need to act as players on it. Each test joins its own player.
 */
final class Game {
    static final Main GAME = Main.start();
    static final MinecraftServer SERVER = GAME.server;
    static final ServerLevel LEVEL = SERVER.overworld();
    private static int joined;

    private Game() {
    }

    /** A new operator joins, with fresh profession data. */
    static ServerPlayer join() {
        return join(true);
    }

    static ServerPlayer join(boolean operator) {
        ServerPlayer player = new ServerPlayer(SERVER, LEVEL, "Tester" + ++joined);
        player.setPos(joined * 1000, 64, 0);
        if (operator) {
            SERVER.getPlayerList().op(player);
        }
        SERVER.getPlayerList().placeNewPlayer(player, packet -> { });
        return player;
    }

    /** Types a line into the player's chat; returns the chat lines that reached the player. */
    static List<String> chat(ServerPlayer player, String line) {
        int before = player.connection.sentPackets.size();
        player.connection.handleChat(line);
        return sentSince(player, before, ClientboundSystemChatPacket.class).stream().map(p -> p.content().getString()).toList();
    }

    static <T extends Packet> List<T> sentSince(ServerPlayer player, int from, Class<T> type) {
        List<Packet> sent = player.connection.sentPackets;
        return sent.subList(from, sent.size()).stream().filter(type::isInstance).map(type::cast).toList();
    }

    /** The payloads of one type sent to the player's client, oldest first. */
    static <T extends CustomPacketPayload> List<T> payloads(ServerPlayer player, Class<T> type) {
        return sentSince(player, 0, ClientboundCustomPayloadPacket.class).stream().map(ClientboundCustomPayloadPacket::payload)
                .filter(type::isInstance).map(type::cast).toList();
    }

    static <T extends CustomPacketPayload> T lastPayload(ServerPlayer player, Class<T> type) {
        List<T> all = payloads(player, type);
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** The last action-bar line the player was shown. */
    static String actionBar(ServerPlayer player) {
        List<ClientboundSetActionBarTextPacket> bars = sentSince(player, 0, ClientboundSetActionBarTextPacket.class);
        return bars.isEmpty() ? null : bars.get(bars.size() - 1).text().getString();
    }

    /** A payload from the player's client, through its codec, to the server's receiver. */
    static void fromClient(ServerPlayer player, CustomPacketPayload payload) {
        ServerPlayNetworking.receive(player, PayloadTypeRegistry.transferServerbound(payload));
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            SERVER.tickServer();
        }
    }
}
