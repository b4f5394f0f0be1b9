package com.example.client;

import com.example.FarmerDataAccessor;
import com.example.FishermanDataAccessor;
import com.example.LumberjackDataAccessor;
import com.example.MinerDataAccessor;
import com.example.SummonerDataAccessor;
import com.example.SwordmasterDataAccessor;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.main.Main;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The game as the start runs it, with its client, played the way a player types into the start:
 * each line is taken, then the game ticks (server, client, frame).
 */
final class ClientGame {
    static final Main GAME = Main.start();
    static final Minecraft MC = GAME.client;
    static final ServerPlayer PLAYER = GAME.player;

    private ClientGame() {
    }

    static void play(String... lines) {
        for (String line : lines) {
            GAME.input(line);
            GAME.tick();
        }
    }

    static void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            GAME.tick();
        }
    }

    /** The texts the last frame drew on screen. */
    static List<String> texts() {
        return MC.frame.texts("text");
    }

    /** The first thing the last frame drew with this text (or item id), as a player finds it in :show. */
    static Drawn drawn(String text) {
        return MC.frame.drawn.stream().filter(d -> d.text().equals(text)).findFirst()
                .orElseThrow(() -> new AssertionError(text + " is not drawn: " + texts()));
    }

    /** The last thing the last frame drew with this text: a text itself, over its shadow. */
    static Drawn lastDrawn(String text) {
        return MC.frame.drawn.stream().filter(d -> d.text().equals(text)).reduce((first, second) -> second).orElseThrow();
    }

    /** Clicks (or with "right", right-clicks) the middle of what was drawn with this text. */
    static void click(String text, String... button) {
        Drawn d = drawn(text);
        play(":click " + (d.x1() + d.x2()) / 2 + " " + (d.y1() + d.y2()) / 2 + (button.length > 0 ? " " + button[0] : ""));
    }

    static void hover(String text) {
        Drawn d = drawn(text);
        play(":move " + (d.x1() + d.x2()) / 2 + " " + (d.y1() + d.y2()) / 2);
    }

    /** Puts a stack in a slot on the server; the client has it after the tick. */
    static void give(int slot, ItemStack stack) {
        PLAYER.getInventory().setItem(slot, stack);
        tick(1);
    }

    /** Leaves the player as the start made it: no screen, an empty inventory, every profession new. */
    static void reset() {
        MC.setScreen(null);
        ExampleModClient.lastOpenedScreenType = 0;
        for (int slot = 0; slot < PLAYER.getInventory().getContainerSize(); slot++) {
            PLAYER.getInventory().setItem(slot, ItemStack.EMPTY);
        }
        for (Player player : List.of(PLAYER, MC.player)) {
            ((MinerDataAccessor) player).setMinerLevel(1);
            ((MinerDataAccessor) player).setMinerExp(0);
            ((MinerDataAccessor) player).setEnabledSkillsMask(-1);
            ((FarmerDataAccessor) player).setFarmerLevel(1);
            ((FarmerDataAccessor) player).setFarmerExp(0);
            ((FarmerDataAccessor) player).setFarmerEnabledSkillsMask(-1);
            ((FishermanDataAccessor) player).setFishermanLevel(1);
            ((FishermanDataAccessor) player).setFishermanExp(0);
            ((FishermanDataAccessor) player).setFishermanEnabledSkillsMask(-1);
            ((FishermanDataAccessor) player).setAutoFishEnabled(false);
            ((LumberjackDataAccessor) player).setLumberjackLevel(1);
            ((LumberjackDataAccessor) player).setLumberjackExp(0);
            ((LumberjackDataAccessor) player).setLumberjackEnabledSkillsMask(-1);
            ((SummonerDataAccessor) player).setSummonerLevel(1);
            ((SummonerDataAccessor) player).setSummonerExp(0);
            ((SummonerDataAccessor) player).setSummonerEnabledSkillsMask(-1);
            ((SummonerDataAccessor) player).setActiveSummoner(false);
            ((SwordmasterDataAccessor) player).setSwordmasterLevel(1);
            ((SwordmasterDataAccessor) player).setSwordmasterExp(0);
            ((SwordmasterDataAccessor) player).setSwordmasterEnabledSkillsMask(-1);
            ((SwordmasterDataAccessor) player).setActiveSwordmaster(false);
        }
        tick(1);
    }
}
