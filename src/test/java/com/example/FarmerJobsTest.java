/*
 * Plays the farmer's skills the way a player would: Play breaks blocks, right-clicks and sets held
 * items, and Game advances ticks. The tests then check blocks, item counts, effects and the
 * experience left behind. Each level gate is tried on both sides: 9/10 for 3x3 work, 19/20 for
 * harvest into the inventory, 29/30 for bone meal, 39/40 for the growth aura and 59/60 for
 * regeneration. Skills are switched with ToggleFarmerSkillPayload sent as if from the client.
 * Seeding the level's random lets two drop rolls be compared.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.network.SyncFarmerDataPayload;
import com.example.network.ToggleFarmerSkillPayload;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.NetherWartBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** J16-J20: the farmer's jobs as a player breaks, right-clicks and ticks, then the rules they rest on. */
class FarmerJobsTest {
    /**
     * Age 7 is wheat's last growth stage, the mature state the exp and harvest checks rely on.
     */
    private static final BlockState RIPE_WHEAT = ((CropBlock) Blocks.WHEAT).getStateForAge(7);

    /** The 3x3 area around a position, its centre at index 4. */
    private static List<BlockPos> area(BlockPos centre) {
        List<BlockPos> area = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            // Index i walks rows of three: i % 3 - 1 gives x and i / 3 - 1 gives z. So i = 0 is
            // (-1, -1), i = 4 is the centre and i = 8 is (1, 1).
            area.add(centre.offset(i % 3 - 1, 0, i / 3 - 1));
        }
        return area;
    }

    @Test
    void matureCropsGiveTheirExpAndYoungOnesNone() {
        ServerPlayer player = Game.join();
        BlockPos pos = Play.at(player, 0, 0, 0);
        // Wheat fresh from its default state is age 0 and must give no exp.
        Play.breakBlock(player, Play.set(pos, Blocks.WHEAT));
        assertEquals(0, ((FarmerDataAccessor) player).getFarmerExp());
        Play.breakBlock(player, Play.set(pos, RIPE_WHEAT));
        Play.breakBlock(player, Play.set(pos, ((CropBlock) Blocks.CARROTS).getStateForAge(7)));
        Play.breakBlock(player, Play.set(pos, Blocks.NETHER_WART.defaultBlockState().setValue(NetherWartBlock.AGE, 3)));
        Play.breakBlock(player, Play.set(pos, Blocks.MELON));
        // The line shows the melon's +25. With 9920 left to level 2 at 10000, the four mature
        // blocks gave 80 exp in all.
        assertEquals("+25 Farmer EXP (9920 to next level)", Game.actionBar(player));
        assertEquals(new SyncFarmerDataPayload(1, 80, -1), Game.lastPayload(player, SyncFarmerDataPayload.class));
    }

    @Test
    void aRightClickTillsPlantsBoneMealsAndHarvestsTheWholeThreeByThree() {
        ServerPlayer player = Game.join();
        Game.chat(player, "/rpg farmer level set @s 10");
        List<BlockPos> ground = area(Play.at(player, 0, -1, 0));
        List<BlockPos> crops = area(Play.at(player, 0, 0, 0));
        ground.forEach(pos -> Play.set(pos, Blocks.GRASS_BLOCK));
        ItemStack hoe = Play.hold(player, Items.DIAMOND_HOE, 1);
        // One use on the centre tills all nine blocks, yet the hoe takes only 2 damage.
        Play.use(player, ground.get(4));
        assertTrue(ground.stream().allMatch(pos -> Game.LEVEL.getBlockState(pos).is(Blocks.FARMLAND)));
        assertEquals(2, hoe.getDamageValue());

        ItemStack seeds = Play.hold(player, Items.WHEAT_SEEDS, 20);
        Play.use(player, ground.get(4));
        assertTrue(crops.stream().allMatch(pos -> Game.LEVEL.getBlockState(pos).equals(Blocks.WHEAT.defaultBlockState())));
        // Twenty seeds drop to 11, one seed for each of the nine farmland blocks.
        assertEquals(11, seeds.getCount());

        // A melon stem at index 0 checks that bone meal grows stems too. The other eight are read
        // through CropBlock.AGE, which the stem lacks, hence skip(1).
        Play.set(crops.get(0), Blocks.MELON_STEM);
        ItemStack boneMeal = Play.hold(player, Items.BONE_MEAL, 20);
        Play.use(player, crops.get(4));
        assertTrue(Game.LEVEL.getBlockState(crops.get(0)).getValue(StemBlock.AGE) > 0);
        assertTrue(crops.stream().skip(1).allMatch(pos -> Game.LEVEL.getBlockState(pos).getValue(CropBlock.AGE) > 0));
        assertEquals(11, boneMeal.getCount());

        crops.forEach(pos -> Play.set(pos, RIPE_WHEAT));
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // An empty-hand use on ripe wheat harvests and replants the whole 3x3, leaving each block
        // at age 0. At level 10 the nine wheat fall as items instead of entering the inventory.
        Play.use(player, crops.get(4));
        assertTrue(crops.stream().allMatch(pos -> Game.LEVEL.getBlockState(pos).equals(Blocks.WHEAT.defaultBlockState())));
        assertEquals(List.of(9, 0), List.of(Play.dropped(player, Items.WHEAT), Play.count(player, Items.WHEAT)));
        // Nine ripe harvests bring the farmer exp to 90, ten apiece.
        assertEquals(90, ((FarmerDataAccessor) player).getFarmerExp());

        Game.chat(player, "/rpg farmer level set @s 20");
        crops.forEach(pos -> Play.set(pos, RIPE_WHEAT));
        Play.use(player, crops.get(4));
        // From level 20 the same harvest puts all nine wheat straight into the inventory.
        assertEquals(9, Play.count(player, Items.WHEAT));
    }

    @Test
    void areaFarmingNeedsLevel10AndBit0() {
        ServerPlayer player = Game.join();
        Play.hold(player, Items.IRON_HOE, 1);
        List<BlockPos> low = area(Play.at(player, 0, -1, 0));
        // The second patch sits 5 blocks along x, so the two 3x3 areas cannot overlap and each use
        // is counted on its own.
        List<BlockPos> off = area(Play.at(player, 5, -1, 0));
        low.forEach(pos -> Play.set(pos, Blocks.DIRT));
        off.forEach(pos -> Play.set(pos, Blocks.DIRT));
        Game.chat(player, "/rpg farmer level set @s 9");
        Play.use(player, low.get(4));
        Game.chat(player, "/rpg farmer level set @s 10");
        // At level 9 the use tills only the clicked block. At level 10 the toggle turns bit 0 off,
        // so again only one block is tilled. A total of two shows neither run covered the area.
        Game.fromClient(player, new ToggleFarmerSkillPayload(0));
        Play.use(player, off.get(4));
        assertEquals(2, low.stream().filter(pos -> Game.LEVEL.getBlockState(pos).is(Blocks.FARMLAND)).count()
                + off.stream().filter(pos -> Game.LEVEL.getBlockState(pos).is(Blocks.FARMLAND)).count());
    }

    @Test
    void theAuraGrowsCropsWithin50BlocksOfAPlayerHoldingAHoeFromLevel40() {
        ServerPlayer player = Game.join();
        // 30 across and 40 along put this wheat 50 blocks away horizontally, so the test treats
        // that distance as inside. The wheat 60 blocks off must stay at age 0.
        BlockPos near = Play.set(Play.at(player, 30, 2, -40), Blocks.WHEAT);
        BlockPos far = Play.set(Play.at(player, 60, 0, 0), Blocks.WHEAT);
        Play.hold(player, Items.IRON_HOE, 1);
        Game.chat(player, "/rpg farmer level set @s 39");
        // The 100 ticks at level 39 must grow nothing, so the single age step checked below comes
        // from the 100 ticks at level 40.
        Game.tick(100);
        Game.chat(player, "/rpg farmer level set @s 40");
        Game.tick(100);
        assertEquals(List.of(1, 0), List.of(Game.LEVEL.getBlockState(near).getValue(CropBlock.AGE), Game.LEVEL.getBlockState(far).getValue(CropBlock.AGE)));
        // With seeds in hand instead of a hoe, the aura stops and the wheat stays at age 1 through
        // 100 more ticks.
        Play.hold(player, Items.WHEAT_SEEDS, 1);
        Game.tick(100);
        assertEquals(1, Game.LEVEL.getBlockState(near).getValue(CropBlock.AGE));
    }

    @Test
    void farmlandUnderfootGivesHiddenRegenerationFromLevel60UntilThePlayerStepsOff() {
        ServerPlayer player = Game.join();
        Play.set(Play.at(player, 0, -1, 0), Blocks.FARMLAND);
        // At level 59 even twenty ticks on farmland give no regeneration. At 60 a single tick is
        // enough.
        Game.chat(player, "/rpg farmer level set @s 59");
        Game.tick(20);
        assertNull(player.getEffect(MobEffects.REGENERATION));
        Game.chat(player, "/rpg farmer level set @s 60");
        Game.tick(1);
        // The regeneration effect is applied hidden, so isVisible is false.
        assertFalse(player.getEffect(MobEffects.REGENERATION).isVisible());
        // Moving 3 blocks along x takes the player off the single farmland block. The effect is
        // gone on the very next tick rather than running out.
        player.setPos(player.getX() + 3, player.getY(), player.getZ());
        Game.tick(1);
        assertNull(player.getEffect(MobEffects.REGENERATION));
    }

    @Test
    void grassAndLeavesGiveBoneMealFromLevel30AndMatureCropsGiveMoreFromLevel50() {
        ServerPlayer player = Game.join();
        BlockPos pos = Play.at(player, 0, 0, 0);
        Game.chat(player, "/rpg farmer level set @s 29");
        // At level 29 the fern gives no bone meal. At 30 the grass and the leaves give one each,
        // hence 2.
        Play.breakBlock(player, Play.set(pos, Blocks.FERN));
        Game.chat(player, "/rpg farmer level set @s 30");
        Play.breakBlock(player, Play.set(pos, Blocks.SHORT_GRASS));
        Play.breakBlock(player, Play.set(pos, Blocks.OAK_LEAVES));
        Game.tick(1);
        assertEquals(2, Play.count(player, Items.BONE_MEAL));

        Game.chat(player, "/rpg farmer level set @s 50");
        // At level 50 the first toggle turns skill 4 off, so this carrot break gives the plain
        // yield.
        Game.fromClient(player, new ToggleFarmerSkillPayload(4));
        // Reseeding to 3 before both breaks makes the drop rolls identical, so any change in count
        // comes from the skill alone.
        Game.LEVEL.getRandom().setSeed(3);
        Play.breakBlock(player, Play.set(pos, ((CropBlock) Blocks.CARROTS).getStateForAge(7)));
        Game.tick(1);
        int plain = Play.count(player, Items.CARROT);
        // The second toggle turns skill 4 back on. The carrots added by this break must be twice
        // the plain count.
        Game.fromClient(player, new ToggleFarmerSkillPayload(4));
        Game.LEVEL.getRandom().setSeed(3);
        Play.breakBlock(player, Play.set(pos, ((CropBlock) Blocks.CARROTS).getStateForAge(7)));
        Game.tick(1);
        assertEquals(2 * plain, Play.count(player, Items.CARROT) - plain);
    }
}
