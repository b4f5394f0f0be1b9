/*
 * Runs a joined operator through the miner's jobs: breaking ores, stone and veins of ore, ticking
 * the server for night vision, pickaxe repair and ore compacting, and sending ToggleSkillPayload
 * to turn numbered skills off. /minerlevel and /rpg miner set the level or exp before each step.
 * Results come from the action bar, chat packets, played sounds, sync and level-up payloads, block
 * states, inventory and ground item counts, and the miner fields read through MinerDataAccessor.
 * Levels sit 10000 exp apart: level 2 starts at 10000 and level 30 at 290000.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.network.ShowLevelUpUIPayload;
import com.example.network.SyncMinerDataPayload;
import com.example.network.ToggleSkillPayload;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** J9-J14: the miner's jobs as a player breaks blocks and ticks, then the rules they rest on. */
class MinerJobsTest {
    @Test
    void oresGiveTheirExpOnTheActionBarAndStoneOnlyRecordsTheMineTime() {
        ServerPlayer player = Game.join();
        // Coal, diamond and deepslate iron total 290 exp; the last one's +30 leaves 10000 - 290 =
        // 9710.
        for (Block ore : List.of(Blocks.COAL_ORE, Blocks.DIAMOND_ORE, Blocks.DEEPSLATE_IRON_ORE)) {
            Play.breakBlock(player, Play.set(Play.at(player, 0, 0, 0), ore));
        }
        assertEquals("+30 Miner EXP (9710 to next level)", Game.actionBar(player));
        assertEquals(new SyncMinerDataPayload(1, 290, -1), Game.lastPayload(player, SyncMinerDataPayload.class));
        // One tick passes before the drops are counted in the inventory.
        Game.tick(1);
        assertEquals(List.of(1, 1, 1), List.of(Play.count(player, Items.COAL), Play.count(player, Items.DIAMOND), Play.count(player, Items.RAW_IRON)));

        Play.breakBlock(player, Play.set(Play.at(player, 0, 0, 0), Blocks.STONE));
        // Stone leaves the exp at 290 but sets the last mine time to the current game time.
        assertEquals(290, ((MinerDataAccessor) player).getMinerExp());
        assertEquals(Game.LEVEL.getGameTime(), ((MinerDataAccessor) player).getLastMineTime());
    }

    @Test
    void reachingTenThousandExpIsLevelTwoWithChatSoundTitleAndSync() {
        ServerPlayer player = Game.join();
        // 9980 + 10 = 9990 is still level 1, 10 short of 10000, so no level-up payload is sent
        // yet.
        Game.chat(player, "/rpg miner exp set @s 9980");
        Play.breakBlock(player, Play.set(Play.at(player, 0, 0, 0), Blocks.COAL_ORE));
        assertEquals("+10 Miner EXP (10 to next level)", Game.actionBar(player));
        assertNull(Game.lastPayload(player, ShowLevelUpUIPayload.class));

        // The packet and sound counts taken here let the next assertions look only at what the
        // second break caused.
        int packets = player.connection.sentPackets.size();
        int sounds = Game.LEVEL.playedSounds.size();
        Play.breakBlock(player, Play.set(Play.at(player, 0, 0, 0), Blocks.COAL_ORE));
        assertEquals(List.of("Miner level up! Current level: 2"), Game.sentSince(player, packets, ClientboundSystemChatPacket.class)
                .stream().map(p -> p.content().getString()).toList());
        assertEquals(SoundEvents.PLAYER_LEVELUP, Game.LEVEL.playedSounds.get(sounds));
        assertEquals(new ShowLevelUpUIPayload("Miner", 2, 0xFFFF55), Game.lastPayload(player, ShowLevelUpUIPayload.class));
        // The exp stays at 10000 after the level-up, and the next level is another 10000 away.
        assertEquals(new SyncMinerDataPayload(2, 10000, -1), Game.lastPayload(player, SyncMinerDataPayload.class));
        assertEquals("+10 Miner EXP (10000 to next level)", Game.actionBar(player));
    }

    @Test
    void chainMiningBreaksTheTouchingVeinAndSpawnsItsDrops() {
        ServerPlayer player = Game.join();
        // Level 30 puts the exp at 290000, which is why one +50 makes 290050 with 9950 to the next
        // level.
        Game.chat(player, "/minerlevel 30");
        Play.hold(player, Items.DIAMOND_PICKAXE, 1);
        // Each block touches the one before it, some only at an edge or corner: (1,-1,1) shares an
        // edge with (1,0,0), and (2,-2,2) a corner with (1,-1,1).
        List<BlockPos> vein = List.of(Play.at(player, 0, 0, 0), Play.at(player, 1, 0, 0), Play.at(player, 1, -1, 1),
                Play.at(player, 2, -2, 2), Play.at(player, 0, 0, -1));
        vein.forEach(pos -> Play.set(pos, Blocks.COAL_ORE));
        // The coal two blocks away from the vein and the iron beside its start must stay, showing
        // that the chain follows only touching blocks and leaves other ores.
        BlockPos apart = Play.set(Play.at(player, 4, -2, 2), Blocks.COAL_ORE);
        BlockPos iron = Play.set(Play.at(player, -1, 0, 0), Blocks.IRON_ORE);

        Play.breakBlock(player, vein.get(0));
        assertEquals(List.of(true), vein.stream().map(pos -> Game.LEVEL.getBlockState(pos).isAir()).distinct().toList());
        assertFalse(Game.LEVEL.getBlockState(apart).isAir() || Game.LEVEL.getBlockState(iron).isAir());
        // The vein's five coal lie on the ground rather than in the inventory, and the exp is 5 ×
        // 10.
        assertEquals(5, Play.dropped(player, Items.COAL));
        assertEquals("Chain mining! +50 Miner EXP (9950 to next level)", Game.actionBar(player));
        assertEquals(290050, ((MinerDataAccessor) player).getMinerExp());
    }

    @Test
    void chainMiningStopsAfter64AndNeedsLevel30Bit2AndAPickaxe() {
        ServerPlayer player = Game.join();
        List<BlockPos> cube = new java.util.ArrayList<>();
        for (int i = 0; i < 100; i++) {
            // i % 5 gives x, i / 5 % 5 gives z and i / 25 the layer, so the 100 ores form a solid
            // 5 x 5 x 4 block under the player.
            cube.add(Play.set(Play.at(player, i % 5, -1 - i / 25, i / 5 % 5), Blocks.COAL_ORE));
        }
        Game.chat(player, "/minerlevel 29");
        Play.hold(player, Items.IRON_PICKAXE, 1);
        // Three breaks that may not chain, each taking one block: at level 29, with bit 2 toggled
        // off, and holding a diamond instead of a pickaxe, which leaves 100 - 3 = 97.
        Play.breakBlock(player, cube.get(0));
        Game.chat(player, "/minerlevel 30");
        Game.fromClient(player, new ToggleSkillPayload(2));
        Play.breakBlock(player, cube.get(1));
        Game.fromClient(player, new ToggleSkillPayload(2));
        Play.hold(player, Items.DIAMOND, 1);
        Play.breakBlock(player, cube.get(2));
        assertEquals(97, cube.stream().filter(pos -> Game.LEVEL.getBlockState(pos).is(Blocks.COAL_ORE)).count());

        Play.hold(player, Items.IRON_PICKAXE, 1);
        Play.breakBlock(player, cube.get(3));
        // With every condition met, the break takes its own block plus 64 more, so 97 - 1 - 64 =
        // 32 remain although the block offers more.
        assertEquals(97 - 1 - 64, cube.stream().filter(pos -> Game.LEVEL.getBlockState(pos).is(Blocks.COAL_ORE)).count());
    }

    @Test
    void nightVisionFromLevel10UntilBit0IsTurnedOff() {
        ServerPlayer player = Game.join();
        Game.chat(player, "/minerlevel 9");
        Game.tick(1);
        assertNull(player.getEffect(MobEffects.NIGHT_VISION));
        Game.chat(player, "/minerlevel 10");
        Game.tick(1);
        // At level 10 the effect is present but not visible; once bit 0 is off, the next tick
        // removes it.
        assertFalse(player.getEffect(MobEffects.NIGHT_VISION).isVisible());
        Game.fromClient(player, new ToggleSkillPayload(0));
        Game.tick(1);
        assertNull(player.getEffect(MobEffects.NIGHT_VISION));
    }

    @Test
    void aDamagedPickaxeRegainsOnePointAtEach200TickMarkOnceMiningPauses() {
        ServerPlayer player = Game.join();
        Game.chat(player, "/minerlevel 20");
        ItemStack pickaxe = Play.hold(player, Items.DIAMOND_PICKAXE, 1);
        // The stone break adds one wear, taking 5 to 6; the damage holds for 20 ticks, the 21st
        // tick restores one point, and the next restore comes 180 ticks later, at tick 201.
        pickaxe.setDamageValue(5);
        Play.breakBlock(player, Play.set(Play.at(player, 0, 0, 0), Blocks.STONE));
        Game.tick(20);
        assertEquals(6, pickaxe.getDamageValue());
        Game.tick(1);
        assertEquals(5, pickaxe.getDamageValue());
        Game.tick(179);
        assertEquals(5, pickaxe.getDamageValue());
        Game.tick(1);
        assertEquals(4, pickaxe.getDamageValue());
    }

    @Test
    void nineOfAnOreItemBecomeOneBlockEvery20TicksTheRestStaying() {
        ServerPlayer player = Game.join();
        Game.chat(player, "/minerlevel 40");
        // Two raw iron stacks of 6 and 7 count together: 13 make one block with 4 left over, and
        // the 9 coal make one block with none left.
        player.getInventory().setItem(3, new ItemStack(Items.COAL, 9));
        player.getInventory().setItem(5, new ItemStack(Items.RAW_IRON, 6));
        player.getInventory().setItem(7, new ItemStack(Items.RAW_IRON, 7));
        Game.tick(1);
        assertEquals(List.of(0, 1, 4, 1), List.of(Play.count(player, Items.COAL), Play.count(player, Items.COAL_BLOCK),
                Play.count(player, Items.RAW_IRON), Play.count(player, Items.RAW_IRON_BLOCK)));
        player.getInventory().add(new ItemStack(Items.RAW_IRON, 5));
        // Adding 5 makes 9 raw iron, which waits 19 ticks and becomes a second block on the 20th.
        Game.tick(19);
        assertEquals(9, Play.count(player, Items.RAW_IRON));
        Game.tick(1);
        assertEquals(List.of(0, 2), List.of(Play.count(player, Items.RAW_IRON), Play.count(player, Items.RAW_IRON_BLOCK)));
    }

    @Test
    void repairWaitsForLevel20AndBit1AndCompactingForLevel40AndBit3() {
        ServerPlayer player = Game.join();
        ItemStack pickaxe = Play.hold(player, Items.DIAMOND_PICKAXE, 1);
        pickaxe.setDamageValue(5);
        player.getInventory().setItem(3, new ItemStack(Items.COAL, 9));
        // Repair is held back first by level 19, then by bit 1 being off; compacting is held back
        // by levels below 40, then by bit 3 being off; across the 201 ticks the pickaxe stays at 5
        // damage and the coal at 9.
        Game.chat(player, "/minerlevel 19");
        Game.tick(1);
        Game.chat(player, "/minerlevel 39");
        Game.fromClient(player, new ToggleSkillPayload(1));
        Game.tick(20);
        Game.chat(player, "/minerlevel 40");
        Game.fromClient(player, new ToggleSkillPayload(3));
        Game.tick(180);
        assertEquals(List.of(5, 9), List.of(pickaxe.getDamageValue(), Play.count(player, Items.COAL)));
    }

    @Test
    void oreDropsDoubleFromLevel50WithBit4() {
        ServerPlayer player = Game.join();
        Game.chat(player, "/minerlevel 49");
        // Diamond gives 1 at level 49, 2 at level 50 and 1 again once bit 4 is off, 4 in all; the
        // deepslate iron at level 50 gives 2 raw iron.
        Play.breakBlock(player, Play.set(Play.at(player, 0, 0, 0), Blocks.DIAMOND_ORE));
        Game.chat(player, "/minerlevel 50");
        Play.breakBlock(player, Play.set(Play.at(player, 0, 0, 0), Blocks.DIAMOND_ORE));
        Play.breakBlock(player, Play.set(Play.at(player, 0, 0, 0), Blocks.DEEPSLATE_IRON_ORE));
        Game.fromClient(player, new ToggleSkillPayload(4));
        Play.breakBlock(player, Play.set(Play.at(player, 0, 0, 0), Blocks.DIAMOND_ORE));
        Game.tick(1);
        assertEquals(List.of(1 + 2 + 1, 2), List.of(Play.count(player, Items.DIAMOND), Play.count(player, Items.RAW_IRON)));
    }
}
