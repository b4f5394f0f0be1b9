// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.fabricmc.loader.impl.launch.Entrypoints;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The game's start: fills the registries, runs the mods' entrypoints, starts an integrated server
 * with one level, and lets a player named Player join. Run as a program, it types each line of
 * standard input into that player's chat and prints what reaches the player.
 */
public final class Main {
    public final MinecraftServer server;
    public final ServerPlayer player;

    private Main() {
        Bootstrap.bootStrap();
        Entrypoints.run("main");
        server = new MinecraftServer();
        player = new ServerPlayer(server, server.overworld(), "Player");
        server.getPlayerList().placeNewPlayer(player, Main::show);
    }

    /** Starts the game once per process (the mixins and registries are global). */
    public static synchronized Main start() {
        if (instance == null) {
            instance = new Main();
        }
        return instance;
    }

    private static Main instance;

    /** Prints a packet the way the player would meet it. */
    static void show(Packet packet) {
        if (packet instanceof ClientboundSystemChatPacket chat) {
            System.out.println("[Chat] " + chat.content().getString());
        } else if (packet instanceof ClientboundSetActionBarTextPacket bar) {
            System.out.println("[Action bar] " + bar.text().getString());
        } else if (packet instanceof ClientboundCustomPayloadPacket custom) {
            System.out.println("[Payload] " + custom.payload());
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Main game = start();
        Thread input = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    game.player.connection.handleChat(line);
                }
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }, "Input");
        input.setDaemon(true);
        input.start();
        while (input.isAlive()) {
            game.server.tickServer();
            Thread.sleep(50);
        }
        game.server.tickServer();
    }
}
