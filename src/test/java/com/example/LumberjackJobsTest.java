/*
 * Drives a joined player through the lumberjack's jobs with the Game and Play helpers. The player
 * breaks logs and leaves, fills crafting grids and sends the client payloads that toggle skills,
 * convert logs and merge sap, while the server is ticked. Each test joins its own operator, so the
 * /rpg level commands are accepted and its blocks sit at their own x offset. Results are read back
 * from inventory counts, block states, tool damage, the last action-bar text and the last sync
 * payload. A numbered skill starts switched on, so a single toggle turns it off and a second turns
 * it back on.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.network.ConvertLogPayload;
import com.example.network.MergeSapPayload;
import com.example.network.SyncLumberjackDataPayload;
import com.example.network.ToggleLumberjackSkillPayload;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** J29-J34 (server side): the lumberjack's jobs as a player breaks, crafts, clicks slots and ticks, then their rules. */
class LumberjackJobsTest {
    @Test
    void logsGive25ExpAndLeaves5() {
        ServerPlayer player = Game.join();
        Play.breakBlock(player, Play.set(Play.at(player, 0, 0, 0), Blocks.OAK_LOG));
        // A log gives 25 exp, so 10000 - 25 = 9975 remain; the leaves then add 5, leaving 9970.
        assertEquals("+25 Lumberjack EXP (9975 to next level)", Game.actionBar(player));
        Play.breakBlock(player, Play.set(Play.at(player, 0, 0, 0), Blocks.BIRCH_LEAVES));
        assertEquals("+5 Lumberjack EXP (9970 to next level)", Game.actionBar(player));
        // The last sync carries 1, then 30 = 25 + 5, then -1.
        assertEquals(new SyncLumberjackDataPayload(1, 30, -1), Game.lastPayload(player, SyncLumberjackDataPayload.class));
    }

    @Test
    void fromLevel10LeavesBreakAtOnceWithoutWearAndBareHandsGetSaplingAppleAndStick() {
        ServerPlayer player = Game.join();
        Game.chat(player, "/rpg lumberjack level set @s 10");
        BlockPos pos = Play.at(player, 0, 0, 0);
        ItemStack axe = Play.hold(player, Items.DIAMOND_AXE, 1);
        // startDestroyBlock only begins a break, so air right after it means the leaves went at
        // once, and damage 0 means the axe took no wear.
        player.gameMode.startDestroyBlock(Play.set(pos, Blocks.OAK_LEAVES));
        assertTrue(Game.LEVEL.getBlockState(pos).isAir());
        assertEquals(0, axe.getDamageValue());

        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Seeding the level's random fixes the drop rolls, so the bare-hand break yields exactly
        // one sapling, one apple and one stick; 11 ticks pass before the inventory is counted.
        Game.LEVEL.getRandom().setSeed(1);
        player.gameMode.startDestroyBlock(Play.set(pos, Blocks.OAK_LEAVES));
        Game.tick(11);
        assertEquals(List.of(1, 1, 1), List.of(Play.count(player, Items.OAK_SAPLING), Play.count(player, Items.APPLE),
                Play.count(player, Items.STICK)));
    }

    @Test
    void belowLevel10OrWithBit0OffLeavesTakeTicksWearTheToolAndGiveNoBonus() {
        ServerPlayer player = Game.join();
        // The first pass runs at level 9 and ends by toggling bit 0 off, so the second pass runs
        // at level 10 without the skill; its own closing toggle turns the bit back on only after
        // that pass's breaks.
        for (String setUp : List.of("/rpg lumberjack level set @s 9", "/rpg lumberjack level set @s 10")) {
            Game.chat(player, setUp);
            BlockPos pos = Play.set(Play.at(player, 0, 0, 0), Blocks.OAK_LEAVES);
            ItemStack axe = Play.hold(player, Items.DIAMOND_AXE, 1);
            player.gameMode.startDestroyBlock(pos);
            // Still standing right after the start, then air after 10 ticks with one point of
            // damage: a normal timed break.
            assertFalse(Game.LEVEL.getBlockState(pos).isAir());
            Game.tick(10);
            assertTrue(Game.LEVEL.getBlockState(pos).isAir());
            assertEquals(1, axe.getDamageValue());
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            Play.breakBlock(player, Play.set(pos, Blocks.OAK_LEAVES));
            Game.fromClient(player, new ToggleLumberjackSkillPayload(0));
        }
        Game.tick(11);
        // Neither bare-hand break gave an apple.
        assertEquals(0, Play.count(player, Items.APPLE));
    }

    @Test
    void fromLevel40ALogMayDropAGoldenApple() {
        ServerPlayer player = Game.join();
        for (int level : new int[] {39, 40}) {
            Game.chat(player, "/rpg lumberjack level set @s " + level);
            // Both passes reseed with the same value, so the random rolls match and only the level
            // differs: the level-39 log drops only itself, the level-40 one a golden apple too,
            // giving 2 logs and 1 golden apple.
            Game.LEVEL.getRandom().setSeed(23);
            Play.breakBlock(player, Play.set(Play.at(player, 0, 0, 0), Blocks.OAK_LOG));
        }
        Game.tick(11);
        assertEquals(List.of(2, 1), List.of(Play.count(player, Items.OAK_LOG), Play.count(player, Items.GOLDEN_APPLE)));
    }

    @Test
    void fromLevel10PlanksAndSticksComeOutDoubleInBothGrids() {
        ServerPlayer player = Game.join();
        Game.chat(player, "/rpg lumberjack level set @s 10");
        // Slot 1 is an input of the inventory's 2x2 grid and slot 0 its result; one log gives 8
        // planks, twice the 4 of the plain recipe.
        player.inventoryMenu.getSlot(1).set(new ItemStack(Items.OAK_LOG));
        assertEquals("8 minecraft:oak_planks", player.inventoryMenu.getSlot(0).getItem().toString());
        CraftingMenu table = new CraftingMenu(1, player.getInventory());
        // Table slots 2 and 5 lie one above the other in the 3x3 grid, so the mixed planks form
        // the stick recipe, whose 4 sticks come out as 8.
        table.getSlot(2).set(new ItemStack(Items.OAK_PLANKS));
        table.getSlot(5).set(new ItemStack(Items.BIRCH_PLANKS));
        assertEquals("8 minecraft:stick", table.getSlot(0).getItem().toString());

        // With bit 0 off, the same grid gives the plain 4 planks.
        Game.fromClient(player, new ToggleLumberjackSkillPayload(0));
        player.inventoryMenu.getSlot(1).set(new ItemStack(Items.BIRCH_LOG));
        assertEquals("4 minecraft:birch_planks", player.inventoryMenu.getSlot(0).getItem().toString());
    }

    @Test
    void askingForMoreLogsThanTheSlotHoldsTurnsTheWholeStackIntoCharcoal() {
        ServerPlayer player = Game.join();
        // Nine logs sit in inventory slot 0 and 64 are asked for: all 9 are converted, leaving 0
        // logs and 9 charcoal.
        player.getInventory().setItem(0, new ItemStack(Items.OAK_LOG, 9));
        Game.chat(player, "/rpg lumberjack level set @s 30");
        Game.fromClient(player, new ConvertLogPayload(0, 64));
        assertEquals(List.of(0, 9), List.of(Play.count(player, Items.OAK_LOG), Play.count(player, Items.CHARCOAL)));
    }

    @Test
    void sapNeedsLevel20Bit1AndCharcoalLevel30Bit2() {
        ServerPlayer player = Game.join();
        // Every attempt below must leave things unchanged: sap at level 19, charcoal at level 29,
        // then both at level 30 once bits 1 and 2 are off, so the 10 logs, 4 carried bottles and 0
        // charcoal stay as they are.
        player.getInventory().setItem(0, new ItemStack(Items.OAK_LOG, 10));
        player.containerMenu.setCarried(new ItemStack(Items.GLASS_BOTTLE, 4));
        Game.chat(player, "/rpg lumberjack level set @s 19");
        Game.fromClient(player, new MergeSapPayload(hotbarSlot(player)));
        Game.chat(player, "/rpg lumberjack level set @s 29");
        Game.fromClient(player, new ConvertLogPayload(0, 1));
        Game.chat(player, "/rpg lumberjack level set @s 30");
        Game.fromClient(player, new ToggleLumberjackSkillPayload(1));
        Game.fromClient(player, new ToggleLumberjackSkillPayload(2));
        Game.fromClient(player, new MergeSapPayload(hotbarSlot(player)));
        Game.fromClient(player, new ConvertLogPayload(0, 1));
        assertEquals(List.of(10, 4, 0), List.of(Play.count(player, Items.OAK_LOG), player.containerMenu.getCarried().getCount(),
                Play.count(player, Items.CHARCOAL)));
    }

    /** The menu slot showing the first hotbar slot. */
    private static int hotbarSlot(ServerPlayer player) {
        // Matches on the backing container and its slot rather than on a menu index, and throws if
        // the open menu has no such slot.
        return player.containerMenu.slots.stream().filter(slot -> slot.container == player.getInventory() && slot.getContainerSlot() == 0)
                .findFirst().orElseThrow().index;
    }

    @Test
    void theWorldTreeCountsDownOnTheActionBarAndDelivers64ItemsEvery1200Ticks() {
        ServerPlayer player = Game.join();
        // Leaves under the player's feet and a golden axe in hand make the World Tree set-up; at
        // level 49 one tick shows no action bar at all.
        Play.set(Play.at(player, 0, -1, 0), Blocks.OAK_LEAVES);
        Play.hold(player, Items.GOLDEN_AXE, 1);
        Game.chat(player, "/rpg lumberjack level set @s 49");
        Game.tick(1);
        assertNull(Game.actionBar(player));
        Game.chat(player, "/rpg lumberjack level set @s 50");
        Game.tick(20);
        // After 20 ticks the countdown reads 59 s, so a cycle is 1200 ticks (60 s), and 1180 more
        // complete it.
        assertEquals("World Tree: next delivery in 59 s", Game.actionBar(player));
        Game.tick(1180);
        assertEquals("The World Tree delivered 64 items!", Game.actionBar(player));
        // Slots 1 to 35 leave out slot 0, where the held axe sits, and together hold the 64
        // delivered items.
        assertEquals(64, IntStream.range(1, 36).map(slot -> player.getInventory().getItem(slot).getCount()).sum());
        Game.fromClient(player, new ToggleLumberjackSkillPayload(4));
        // With bit 4 off, 20 ticks bring no new countdown, so the last message stays on the action
        // bar.
        Game.tick(20);
        assertEquals("The World Tree delivered 64 items!", Game.actionBar(player));
    }
}
