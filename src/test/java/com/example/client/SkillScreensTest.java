/*
 * Tests the skill screens opened with M and driven by clicks and hovers, as a player would use
 * them. The tabs switch between the miner, farmer, fisherman, lumberjack, summoner and swordmaster
 * screens, and M reopens the last one used. Skill state is read through the accessor interfaces on
 * the server player and the client player, so a toggle passes only after it has reached the server
 * and the sync has come back. In the toggle checks here, a mask that starts at -1 loses the bit of
 * the skill that is switched off, for example skill 0 gives -2.
 */
package com.example.client;

import static com.example.client.ClientGame.MC;
import static com.example.client.ClientGame.PLAYER;
import static com.example.client.ClientGame.click;
import static com.example.client.ClientGame.drawn;
import static com.example.client.ClientGame.lastDrawn;
import static com.example.client.ClientGame.give;
import static com.example.client.ClientGame.hover;
import static com.example.client.ClientGame.play;
import static com.example.client.ClientGame.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.FarmerDataAccessor;
import com.example.FishermanDataAccessor;
import com.example.LumberjackDataAccessor;
import com.example.MinerDataAccessor;
import com.example.SummonerDataAccessor;
import com.example.SwordmasterDataAccessor;
import java.util.List;
import java.util.function.ToIntFunction;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J48, J49 and J33 on the client: the skill screens, opened with M, clicked as a player clicks them. */
class SkillScreensTest {
    @AfterEach
    void reset() {
        ClientGame.reset();
    }

    @Test
    void mOpensTheMinerScreenThenTheLastOneUsedAndMTheXOrEscCloseItWhileTheTabsSwitchScreens() {
        // The first M opens the miner screen when no screen has been used yet; a second M closes
        // it.
        play(":key M");
        assertInstanceOf(MinerSkillScreen.class, MC.screen);
        play(":key M");
        assertNull(MC.screen);

        play(":key M");
        click("☘ Farmer");
        assertInstanceOf(FarmerSkillScreen.class, MC.screen);
        click("🎣 Fisherman");
        assertInstanceOf(FishermanSkillScreen.class, MC.screen);
        click("🪓 Lumberjack");
        assertInstanceOf(LumberjackSkillScreen.class, MC.screen);
        // The X button closes the screen just as M and esc do.
        click("X");
        assertNull(MC.screen);

        // M reopens the lumberjack screen, the last one used.
        play(":key M");
        assertInstanceOf(LumberjackSkillScreen.class, MC.screen);
        click("⛏ Miner");
        assertInstanceOf(MinerSkillScreen.class, MC.screen);
        play(":key esc");
        assertNull(MC.screen);
    }

    @Test
    void theTabsBelowThePanelReachTheSummonerAndSwordmasterScreensFromAllSixAndMReopensThem() {
        List<String> tabs = List.of("⛏ Miner", "☘ Farmer", "🎣 Fisherman", "🪓 Lumberjack");
        List<Class<?>> screens = List.of(MinerSkillScreen.class, FarmerSkillScreen.class, FishermanSkillScreen.class, LumberjackSkillScreen.class);
        play(":key M");
        // From each of the four screens, the summoner and swordmaster tabs open their screens, and
        // the summoner screen's tabs lead back again.
        for (int i = 0; i < 4; i++) {
            click(tabs.get(i));
            assertInstanceOf(screens.get(i), MC.screen);
            click("🦇 召喚師");
            assertInstanceOf(SummonerSkillScreen.class, MC.screen);
            click(tabs.get(i));
            assertInstanceOf(screens.get(i), MC.screen);
            click("⚔ 劍尊");
            assertInstanceOf(SwordmasterSkillScreen.class, MC.screen);
        }
        // The first M closes the swordmaster screen and the second reopens it, as the last one
        // used.
        play(":key M", ":key M");
        assertInstanceOf(SwordmasterSkillScreen.class, MC.screen);
        click("🦇 召喚師");
        play(":key M", ":key M");
        assertInstanceOf(SummonerSkillScreen.class, MC.screen);
        // The info panel's title, drawn 1.1 times as large, starts where its text below does.
        Drawn title = lastDrawn("Bat Swarm I");
        assertEquals(List.of(drawn("Bat limit: 1").x1(), drawn("Bat limit: 1").y1() - 20), List.of(title.x1(), title.y1()));
        click("⚔ 劍尊");
        assertInstanceOf(SwordmasterSkillScreen.class, MC.screen);
    }

    @Test
    void theMinerScreenShowsTheSyncedLevelExpBarAndLocksAndOnlyAnUnlockedSkillHasAToggle() {
        // 293450 exp syncs as level 30 with 3450 / 10000 toward the next level, so the Lv.40 and
        // Lv.50 nodes are locked and the Lv.30 node is not.
        play("/rpg miner exp set Player 293450", ":key M");
        assertTrue(texts().containsAll(List.of("LEVEL 30", "3450 / 10000 EXP", "🔒 Lv.40", "🔒 Lv.50")), texts().toString());
        assertFalse(texts().contains("🔒 Lv.30"));
        // 3450 of 10000 fills 69 of the bar's 200 pixels, drawn inside its 1-pixel border.
        Drawn bar = MC.frame.drawn.stream().filter(d -> d.color() == 0xFFFBBF24).findFirst().orElseThrow();
        // 3450 of 10000 of 200 pixels is 69, and the 1-pixel border on each side leaves 67.
        assertEquals(67, bar.x2() - bar.x1());

        // Hovering the crafting table icon shows no status line.
        hover("minecraft:crafting_table");
        assertTrue(texts().stream().noneMatch(text -> text.startsWith("狀態")));
        hover("minecraft:ender_eye");
        // The box's position is kept, then the hover moves away, so the click below lands where
        // the box was.
        Drawn box = drawn("狀態：[ 已開啟 ]");
        hover("minecraft:crafting_table");
        play(":click " + (box.x1() + 10) + " " + (box.y1() + 4));
        // With the box gone, the click changes nothing and the mask stays -1.
        assertEquals(-1, ((MinerDataAccessor) PLAYER).getEnabledSkillsMask());
    }

    @Test
    void theStatusBoxTogglesTheHoveredSkillOnTheServerAndTheSyncComesBackOnEachScreen() {
        // Level 10 in each class unlocks the first skill of each screen.
        play("/rpg miner level set Player 10", "/rpg farmer level set Player 10", "/rpg fisherman level set Player 10",
                "/rpg lumberjack level set Player 10", ":key M");
        toggleFirstSkill("minecraft:ender_eye", p -> ((MinerDataAccessor) p).getEnabledSkillsMask());
        click("☘ Farmer");
        toggleFirstSkill("minecraft:diamond_hoe", p -> ((FarmerDataAccessor) p).getFarmerEnabledSkillsMask());
        click("🎣 Fisherman");
        toggleFirstSkill("minecraft:fishing_rod", p -> ((FishermanDataAccessor) p).getFishermanEnabledSkillsMask());
        click("🪓 Lumberjack");
        toggleFirstSkill("minecraft:oak_planks", p -> ((LumberjackDataAccessor) p).getLumberjackEnabledSkillsMask());

        // The fisherman screen's side box turns auto-fishing on and off (index 99).
        click("🎣 Fisherman");
        // The side box sets a separate flag, so the skill mask stays -1.
        click("A");
        assertTrue(((FishermanDataAccessor) PLAYER).isAutoFishEnabled());
        assertEquals(-1, ((FishermanDataAccessor) PLAYER).getFishermanEnabledSkillsMask());
        assertTrue(((FishermanDataAccessor) MC.player).isAutoFishEnabled());
        click("A");
        assertFalse(((FishermanDataAccessor) PLAYER).isAutoFishEnabled());
    }

    @Test
    void theLumberjackSummonerAndSwordmasterNodesUnlockAndToggleTheBitsTheServerReads() {
        play("/rpg lumberjack level set Player 50", "/rpg summoner level set Player 40", "/rpg swordmaster level set Player 40", ":key M");
        click("🪓 Lumberjack");
        hover("minecraft:golden_apple");
        click("狀態：[ 已開啟 ]");
        // The golden apple node clears bit 3.
        assertEquals(~(1 << 3), ((LumberjackDataAccessor) PLAYER).getLumberjackEnabledSkillsMask());
        hover("minecraft:golden_axe");
        click("狀態：[ 已開啟 ]");
        // The golden axe node clears bit 4, and bit 3 stays cleared.
        assertEquals(~(1 << 3 | 1 << 4), ((LumberjackDataAccessor) PLAYER).getLumberjackEnabledSkillsMask());

        click("🦇 召喚師");
        hover("minecraft:wither_skeleton_skull");
        // At level 40 the node shows its unlock level without a lock icon.
        assertTrue(texts().contains("Unlocks at level 40") && texts().stream().noneMatch(t -> t.startsWith("🔒")), texts().toString());
        click("狀態：[ 已開啟 ]");
        assertEquals(~(1 << 3), ((SummonerDataAccessor) PLAYER).getSummonerEnabledSkillsMask());
        click("⚔ 劍尊");
        hover("minecraft:netherite_sword");
        click("狀態：[ 已開啟 ]");
        assertEquals(~(1 << 3), ((SwordmasterDataAccessor) PLAYER).getSwordmasterEnabledSkillsMask());
    }

    /**
     * The hovered skill's box is clicked twice: the first click clears bit 0 (-1 becomes -2) and
     * relabels the box as closed, and the second sets the bit again, checked on both sides.
     */
    private static void toggleFirstSkill(String icon, ToIntFunction<Player> mask) {
        hover(icon);
        click("狀態：[ 已開啟 ]");
        assertEquals(-2, mask.applyAsInt(PLAYER));
        assertEquals(-2, mask.applyAsInt(MC.player));
        assertTrue(texts().contains("狀態：[ 已關閉 ]"));
        click("狀態：[ 已關閉 ]");
        assertEquals(-1, mask.applyAsInt(PLAYER));
        assertEquals(-1, mask.applyAsInt(MC.player));
    }

    @Test
    void onTheLumberjackScreenARightClickedLogOpensTheAmountMenuAndAPickTurnsThatManyLogsIntoCharcoal() {
        play("/rpg lumberjack level set Player 30");
        give(9, new ItemStack(Items.OAK_LOG, 20));
        play(":key M");
        click("🪓 Lumberjack");
        hover("minecraft:charcoal");
        // The grid heading's position anchors the click on slot 9 below it.
        Drawn grid = drawn("背包轉換區");
        // Slot 9 is the grid's first slot, 12 pixels below its heading.
        play(":click " + (grid.x1() + 9) + " " + (grid.y1() + 21) + " right");
        assertTrue(texts().containsAll(List.of("轉換一個", "轉換五個", "轉換一組")));
        click("轉換五個");
        // Picking five takes 20 logs to 15.
        assertEquals(15, PLAYER.getInventory().getItem(9).getCount());
        // Comparing the strings checks both the item and the count of 5 in slot 0, the first free
        // slot.
        assertEquals(new ItemStack(Items.CHARCOAL, 5).toString(), PLAYER.getInventory().getItem(0).toString());
        assertEquals(15, MC.player.getInventory().getItem(9).getCount());
        assertTrue(MC.player.getInventory().getItem(0).is(Items.CHARCOAL));
        // After the pick, the amount menu is no longer drawn.
        assertFalse(texts().contains("轉換五個"));
    }
}
