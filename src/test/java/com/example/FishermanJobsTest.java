/*
 * Tests the fisherman's skills with a real fishing rod. Water is placed under the player, and the
 * game is ticked until the hook lands and a fish bites. The rod is then reeled in through the same
 * server use call a right-click makes, so castIntoWater must run before waitForBite, and use comes
 * after it. Catches are fixed by seeding the level's random between the bite and the reel-in, and
 * chest loot by seeding the player's random before opening. Results are read back as id-and-count
 * strings of the inventory, the action bar, sent packets and the accessor's data.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.network.ClaimChestLootPayload;
import com.example.network.OpenChestUIPayload;
import com.example.network.ShowLevelUpUIPayload;
import com.example.network.SyncFishermanDataPayload;
import com.example.network.ToggleFishermanSkillPayload;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.EnumSource;

/** J22-J27: fishing through the rod's use and the hook's ticks, the catch, the water buffs and the Poseidon chest. */
class FishermanJobsTest {
    static void tickUntil(BooleanSupplier done, int maxTicks) {
        // The condition is checked before every tick, so one that already holds costs no ticks.
        // The assert after the loop fails the test if it never held within maxTicks.
        for (int i = 0; i < maxTicks && !done.getAsBoolean(); i++) {
            Game.tick(1);
        }
        assertTrue(done.getAsBoolean(), "not reached in " + maxTicks + " ticks");
    }

    static void use(ServerPlayer player) {
        // Calls the server's item use directly with the main-hand stack. Depending on the item,
        // this casts or reels in a rod, or opens a chest.
        player.gameMode.useItem(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    /** Water below the player, a rod in hand, looking down: casts and waits until the hook is in the water. */
    static FishingHook castIntoWater(ServerPlayer player) {
        // Four water blocks under the player's block give the hook depth to land in.
        for (int y = 1; y <= 4; y++) {
            Game.LEVEL.setBlock(player.blockPosition().offset(0, -y, 0), Blocks.WATER.defaultBlockState(), 3);
        }
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FISHING_ROD));
        // A pitch of 90 looks straight down, so the cast drops the hook into that water.
        player.setXRot(90);
        use(player);
        FishingHook hook = player.fishing;
        tickUntil(hook::isInWater, 10);
        return hook;
    }

    static void waitForBite(FishingHook hook) {
        // A bite is taken to be the hook being pulled down faster than 0.1 blocks per tick. Up to
        // 800 ticks are allowed.
        tickUntil(() -> hook.getDeltaMovement().y < -0.1, 800);
    }

    static double shownSeconds(ServerPlayer player) {
        String[] words = Game.actionBar(player).split(" ");
        // The seconds are the second-to-last word of the action bar. A comma becomes a point so
        // the number still parses when written with a decimal comma.
        return Double.parseDouble(words[words.length - 2].replace(',', '.'));
    }

    static List<ItemStack> inventory(ServerPlayer player) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            // The rod is skipped, so the list holds only what was caught or claimed.
            if (!stack.isEmpty() && !stack.is(Items.FISHING_ROD)) {
                stacks.add(stack);
            }
        }
        return stacks;
    }

    static String ids(List<ItemStack> stacks) {
        // Each stack becomes its registry id, an x and its count, joined by spaces; for example,
        // minecraft:codx1.
        return String.join(" ", stacks.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()) + "x" + s.getCount()).toList());
    }

    @Test
    void quickBiteRunsTheLureTimerFiveTimesAsFastAndTheActionBarCountsDown() {
        ServerPlayer player = Game.join();
        FishingHook hook = castIntoWater(player);
        Game.tick(1);
        assertTrue(Game.actionBar(player).startsWith("Waiting for a fish... "), Game.actionBar(player));
        double shown = shownSeconds(player);
        // Ten ticks are half a second at 20 ticks per second. A shown time falling by 2.5 s means
        // the lure timer ran five times as fast, with quick bite on from the start.
        Game.tick(10);
        assertEquals(2.5, shown - shownSeconds(player), 0.11);

        // The toggle turns bit 0 off, so the next ten ticks remove only the real 0.5 s. The 0.11
        // tolerance absorbs rounding in the shown value.
        Game.fromClient(player, new ToggleFishermanSkillPayload(0));
        shown = shownSeconds(player);
        Game.tick(10);
        assertEquals(0.5, shown - shownSeconds(player), 0.11);
        // The countdown then runs on until the approaching-fish line appears, within 700 ticks.
        tickUntil(() -> Game.actionBar(player).startsWith("A fish is approaching! "), 700);
        hook.discard();
    }

    /** The rod may also be in the off hand, or moved there while the hook is out. */
    @ParameterizedTest
    @EnumSource(InteractionHand.class)
    void autoFishReelsInOnABiteAndCastsAgain(InteractionHand rodHand) throws InterruptedException {
        ServerPlayer player = Game.join();
        // The toggle of 99 turns auto-fish on; sending the same toggle at the end switches it
        // back.
        Game.fromClient(player, new ToggleFishermanSkillPayload(99));
        FishingHook hook = castIntoWater(player);
        // In the off-hand case the rod is moved only after the cast, with the hook already out.
        if (rodHand == InteractionHand.OFF_HAND) {
            player.setItemInHand(InteractionHand.OFF_HAND, player.getMainHandItem());
            player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        }
        waitForBite(hook);
        // The mod's own thread queues the reel-in after 250 ms and the recast after 1 s: tick at game speed meanwhile.
        long end = System.currentTimeMillis() + 5000;
        // The loop ends once a new hook has replaced the old one, or after five seconds of wall
        // time.
        while ((player.fishing == null || player.fishing == hook) && System.currentTimeMillis() < end) {
            Game.tick(1);
            Thread.sleep(50);
        }
        // The old hook is gone and a different one is out. Exactly one stack was caught, worth at
        // least 25 exp.
        assertTrue(hook.isRemoved());
        assertNotNull(player.fishing);
        assertNotSame(hook, player.fishing);
        assertEquals(1, inventory(player).size(), ids(inventory(player)));
        assertTrue(((FishermanDataAccessor) player).getFishermanExp() >= 25);
        Game.fromClient(player, new ToggleFishermanSkillPayload(99));
        player.fishing.discard();
    }

    @Test
    void reelingInABiteCatchesAPoseidonChestWithExpLevelUpAndSync() {
        ServerPlayer player = Game.join();
        // 9990 exp leaves 10 to the next level, so the 25 exp of one catch levels up.
        Game.chat(player, "/addfishermanexp 9990");
        waitForBite(castIntoWater(player));
        // Seeding after the bite fixes the catch roll. With bit 4 on from the start, 4096 gives
        // the Poseidon chest.
        Game.LEVEL.getRandom().setSeed(4096);
        // Only packets sent after this point are searched for the level-up chat line.
        int before = player.connection.sentPackets.size();
        use(player);
        Game.tick(1);
        assertNull(player.fishing);
        assertEquals("modid:poseidon_chestx1", ids(inventory(player)));
        // 9990 + 25 = 10015, which is level 2 with 20000 - 10015 = 9985 to go. The sync must carry
        // the same level and exp.
        assertEquals("Nice catch! +25 Fisherman EXP (9985 to next level)", Game.actionBar(player));
        assertTrue(Game.sentSince(player, before, ClientboundSystemChatPacket.class).stream()
                .anyMatch(p -> p.content().getString().equals("Fisherman level up! Current level: 2")));
        assertNotNull(Game.lastPayload(player, ShowLevelUpUIPayload.class));
        assertEquals(new SyncFishermanDataPayload(2, 10015, -1, false), Game.lastPayload(player, SyncFishermanDataPayload.class));
    }

    /** The catch's branches, each from a seeded roll of the level's random: bit 4 (Poseidon), Lv40 with bit 3 (campfire). */
    @ParameterizedTest
    @CsvSource({
        "4096, false, 1, minecraft:codx1, Nice catch! +25 Fisherman EXP (9975 to next level)",
        "29, true, 1, minecraft:enchanted_bookx1, Enchanted book caught! +500 Fisherman EXP",
        "42, true, 1, minecraft:bowx1, Nice catch! +25 Fisherman EXP (9975 to next level)",
        "3, false, 40, minecraft:cooked_codx1 minecraft:golden_carrotx1, Nice catch! +60 Fisherman EXP (9940 to next level)",
        "3, false, 39, minecraft:codx1, Nice catch! +25 Fisherman EXP (9975 to next level)"})
    void theCatchFollowsTheSkillsAndTheRoll(long seed, boolean poseidon, int level, String caught, String line) {
        ServerPlayer player = Game.join();
        if (!poseidon) {
            // Bit 4 starts on, so the rows without Poseidon switch it off first.
            Game.fromClient(player, new ToggleFishermanSkillPayload(4));
        }
        // (level - 1) * 10000 is the exp that starts the wanted level: 0 for level 1 and 390000
        // for level 40.
        Game.chat(player, "/rpg fisherman exp set @s " + (level - 1) * 10000);
        waitForBite(castIntoWater(player));
        // With Poseidon off, seed 4096 gives plain cod. With it on, 29 gives a book worth 500 exp
        // and 42 a bow. Seed 3 at level 40 gives cooked cod plus a golden carrot for +60, 400000 -
        // 390060 = 9940 to go, while at 39 the same seed gives raw cod.
        Game.LEVEL.getRandom().setSeed(seed);
        use(player);
        Game.tick(1);
        assertEquals(caught, ids(inventory(player)));
        assertEquals(line, Game.actionBar(player));
        // The bow must carry both Mending and Power at level 3, looked up through the world's
        // enchantment registry.
        if (caught.startsWith("minecraft:bow")) {
            ItemEnchantments enchantments = inventory(player).get(0).get(DataComponents.ENCHANTMENTS);
            var lookup = Game.LEVEL.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
            assertEquals(3, enchantments.getLevel(lookup.get(Enchantments.MENDING).orElseThrow()));
            assertEquals(3, enchantments.getLevel(lookup.get(Enchantments.POWER).orElseThrow()));
        }
    }

    @ParameterizedTest
    @CsvSource({"30, true", "29, false"})
    void reelingInAHookedMobSlowsWeakensAndPullsItFromLevel30(int level, boolean snared) {
        ServerPlayer player = Game.join();
        Game.chat(player, "/rpg fisherman level set @s " + level);
        Zombie zombie = EntityType.ZOMBIE.create(Game.LEVEL, EntitySpawnReason.COMMAND);
        // The zombie stands 3 blocks along +z, and the cast is ticked for up to 10 ticks until the
        // hook is stuck in it.
        zombie.setPos(player.getX(), player.getY(), player.getZ() + 3);
        Game.LEVEL.addFreshEntity(zombie);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.FISHING_ROD));
        use(player);
        FishingHook hook = player.fishing;
        tickUntil(() -> hook.hookedIn == zombie, 10);
        // The second use reels in the hooked zombie and removes the hook.
        use(player);
        assertTrue(hook.isRemoved());
        // From level 30 the zombie gets Slowness at amplifier 3 plus Weakness. At 29 this whole
        // check must be false.
        assertEquals(snared, zombie.hasEffect(MobEffects.SLOWNESS) && zombie.getEffect(MobEffects.SLOWNESS).getAmplifier() == 3
                && zombie.hasEffect(MobEffects.WEAKNESS));
        // The host's own pull is a tenth of the way; the skill adds a fifth of it and a lift.
        assertEquals(snared, zombie.getDeltaMovement().z < -0.5 && zombie.getDeltaMovement().y > 0);
        zombie.discard();
    }

    @Test
    void waterBuffsWhileInWaterFromLevel20() {
        ServerPlayer player = Game.join();
        BlockPos feet = player.blockPosition();
        Game.LEVEL.setBlock(feet, Blocks.WATER.defaultBlockState(), 3);
        Game.chat(player, "/rpg fisherman level set @s 19");
        // At level 19, twenty ticks in water give none of the buffs. At 20 the same wait gives all
        // three.
        Game.tick(20);
        assertNull(player.getEffect(MobEffects.WATER_BREATHING));
        Game.chat(player, "/rpg fisherman level set @s 20");
        Game.tick(20);
        assertTrue(player.hasEffect(MobEffects.WATER_BREATHING) && player.hasEffect(MobEffects.DOLPHINS_GRACE)
                && player.hasEffect(MobEffects.CONDUIT_POWER));
        Game.LEVEL.setBlock(feet, Blocks.AIR.defaultBlockState(), 3);
        // With the water removed, one tick is enough for all three effects to be taken away.
        Game.tick(1);
        assertTrue(!player.hasEffect(MobEffects.WATER_BREATHING) && !player.hasEffect(MobEffects.DOLPHINS_GRACE)
                && !player.hasEffect(MobEffects.CONDUIT_POWER));
    }

    @Test
    void poseidonChestRollsConsumesOpensAndIsClaimed() {
        ServerPlayer player = Game.join();
        // A stack of two, so the one consumed by opening leaves a count to check.
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.POSEIDON_CHEST, 2));
        // The chest's loot comes from the player's random, not the level's. Seed 4224 rolls three
        // stacks.
        player.getRandom().setSeed(4224);
        use(player);
        assertEquals(1, player.getMainHandItem().getCount());
        List<ItemStack> loot = Game.lastPayload(player, OpenChestUIPayload.class).items();
        assertEquals(3, loot.size());
        // The payload that opens the chest screen and the loot kept pending on the player must
        // list the same stacks.
        assertEquals(ids(loot), ids(((FishermanDataAccessor) player).getPendingChestLoot()));
        Game.fromClient(player, new ClaimChestLootPayload());
        // Claiming adds the pending stacks after the remaining chest in the inventory and empties
        // the pending list.
        assertEquals("modid:poseidon_chestx1 " + ids(loot), ids(inventory(player)));
        assertTrue(((FishermanDataAccessor) player).getPendingChestLoot().isEmpty());

        // In creative the chest stays; with a full inventory the claim lands at the player's feet.
        player.gameMode.changeGameModeForPlayer(GameType.CREATIVE);
        // Seed 4096 on the player's random now rolls five stacks.
        player.getRandom().setSeed(4096);
        use(player);
        assertEquals(1, player.getMainHandItem().getCount());
        assertEquals(5, ((FishermanDataAccessor) player).getPendingChestLoot().size());
        // Slots 0 to 35 are the hotbar and main inventory. Full stone stacks leave no slot for the
        // claim to merge into.
        for (int slot = 0; slot < 36; slot++) {
            player.getInventory().setItem(slot, new ItemStack(Items.STONE, 64));
        }
        Game.fromClient(player, new ClaimChestLootPayload());
        assertEquals(5, Game.LEVEL.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(1)).size());
        // The dropped stacks are discarded so they do not stay in the shared level.
        Game.LEVEL.getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(1)).forEach(ItemEntity::discard);
    }

    /** Seeded rolls of the player's random: one stack of each tier. */
    @ParameterizedTest
    @CsvSource({"79, minecraft:spire_armor_trim_smithing_templatex1", "29, minecraft:bolt_armor_trim_smithing_templatex1",
            "1, minecraft:enchanted_bookx1", "2, minecraft:ghast_tearx1", "3, minecraft:observerx2", "4, minecraft:lapis_lazulix13"})
    void poseidonChestTiers(long seed, String item) {
        ServerPlayer player = Game.join();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ExampleMod.POSEIDON_CHEST));
        // Each seed rolls exactly one stack, from a single smithing template up to thirteen lapis.
        player.getRandom().setSeed(seed);
        use(player);
        List<ItemStack> loot = ((FishermanDataAccessor) player).getPendingChestLoot();
        assertEquals(item, ids(loot));
        // Seed 1's enchanted book must store Unbreaking at level 3.
        if (seed == 1) {
            var unbreaking = Game.LEVEL.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(Enchantments.UNBREAKING).orElseThrow();
            assertEquals(3, loot.get(0).get(DataComponents.STORED_ENCHANTMENTS).getLevel(unbreaking));
        }
    }
}
