// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import net.fabricmc.loader.impl.launch.Entrypoints;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.lwjgl.glfw.GLFW;

/**
 * The game's start: fills the registries, runs the mods' entrypoints, starts an integrated server
 * with one level, and lets a player named Player join from the client. Run as a program, it takes
 * one line of standard input per tick: client input when it starts with ':' (see the README), else
 * a line typed into chat; it prints what reaches the player.
 */
public final class Main {
    public final MinecraftServer server;
    public final ServerPlayer player;
    public final Minecraft client;

    private Main() {
        Bootstrap.bootStrap();
        Entrypoints.run("main");
        client = new Minecraft();
        Entrypoints.run("client");
        server = new MinecraftServer();
        player = new ServerPlayer(server, server.overworld(), "Player");
        // The owner of a single-player world with cheats on is an operator.
        server.getPlayerList().op(player);
        client.joinIntegrated(player);
        server.getPlayerList().placeNewPlayer(player, packet -> {
            show(packet);
            client.getConnection().handle(packet);
        });
    }

    /** Starts the game once per process (the mixins and registries are global). */
    public static synchronized Main start() {
        if (instance == null) {
            instance = new Main();
        }
        return instance;
    }

    private static Main instance;

    /** One game tick: the server's, then the client's with its frame. */
    public void tick() {
        server.tickServer();
        client.runTick();
    }

    /** Prints a packet the way the player would meet it; chat lines are printed when they reach the client's chat. */
    static void show(Packet packet) {
        if (packet instanceof ClientboundSetActionBarTextPacket bar) {
            System.out.println("[Action bar] " + bar.text().getString());
        } else if (packet instanceof ClientboundCustomPayloadPacket custom) {
            System.out.println("[Payload] " + custom.payload());
        }
    }

    /** Prints what a frame drew: the open screen, its text and items, and the name tags in the level. */
    static void show(Minecraft client, GuiGraphicsExtractor frame) {
        System.out.println("[Screen] " + (client.screen == null ? "none" : client.screen.getClass().getSimpleName()));
        for (GuiGraphicsExtractor.Drawn drawn : frame.drawn) {
            if (!drawn.kind().equals("fill")) {
                System.out.println("[" + drawn.kind() + " " + drawn.x1() + "," + drawn.y1() + "] " + drawn.text());
            }
        }
    }

    /**
     * One line of input, as the README tells: a key or button press lasts one tick; any other
     * line is typed into chat (a command when it starts with '/').
     */
    public void input(String line) {
        String[] words = line.split(" ");
        int scale = client.getWindow().getScreenWidth() / client.getWindow().getGuiScaledWidth();
        switch (line.startsWith(":") ? words[0] : "") {
            case ":key" -> {
                int key = words[1].equalsIgnoreCase("esc") ? GLFW.GLFW_KEY_ESCAPE : Character.toUpperCase(words[1].charAt(0));
                client.keyPress(key, true);
                tick();
                client.keyPress(key, false);
            }
            case ":hold", ":release" -> client.keyPress(Character.toUpperCase(words[1].charAt(0)), words[0].equals(":hold"));
            case ":move", ":click" -> {
                client.mouseHandler.onMove(Integer.parseInt(words[1]) * scale, Integer.parseInt(words[2]) * scale);
                client.render();
                if (words[0].equals(":click")) {
                    press(words.length > 3 && words[3].equals("right") ? GLFW.GLFW_MOUSE_BUTTON_RIGHT : GLFW.GLFW_MOUSE_BUTTON_LEFT);
                }
            }
            case ":drag" -> {
                client.mouseHandler.onButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, true);
                client.mouseHandler.onMove(Integer.parseInt(words[1]) * scale, Integer.parseInt(words[2]) * scale);
                tick();
                client.mouseHandler.onButton(GLFW.GLFW_MOUSE_BUTTON_LEFT, false);
            }
            case ":attack" -> press(GLFW.GLFW_MOUSE_BUTTON_LEFT);
            case ":wait" -> {
                for (int i = 0; i < Integer.parseInt(words[1]); i++) {
                    tick();
                }
            }
            case ":show" -> show(client, client.render());
            case ":tooltip" -> {
                for (Component tooltip : Screen.getTooltipFromItem(client, client.player.getInventory().getItem(Integer.parseInt(words[1])))) {
                    System.out.println("[Tooltip] " + tooltip.getString());
                }
            }
            default -> client.getConnection().sendChat(line);
        }
    }

    private void press(int button) {
        client.mouseHandler.onButton(button, true);
        tick();
        client.mouseHandler.onButton(button, false);
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        Main game = start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread input = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }, "Input");
        input.setDaemon(true);
        input.start();
        while (input.isAlive() || !lines.isEmpty()) {
            String line = lines.poll();
            if (line != null) {
                game.input(line);
            }
            game.tick();
            Thread.sleep(50);
        }
        game.tick();
    }
}
