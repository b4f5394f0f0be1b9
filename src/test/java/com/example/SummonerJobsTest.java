/*
 * Tests the summoner side of the game on the server: exp from kills, the homing bats a summoner
 * weapon spawns, the bat cap, the weapon cooldown and the rare weapon a skeleton can drop. Each
 * test joins a fresh player and drives it through chat commands, item use and 100-damage kills. It
 * then checks what the shared Game harness records: player data, sent packets and payloads, played
 * sounds and the entities in the level. Game.LEVEL is shared and bats() counts every bat near the
 * player, so tests discard the bats and mobs they leave behind.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.item.SummonerWeaponItem;
import com.example.network.SyncSummonerDataPayload;
import com.example.network.SyncSwordmasterDataPayload;
import com.example.network.ToggleSummonerSkillPayload;
import java.util.List;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ambient.Bat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** J36-J38 and J41: exp for kills, the summoner weapons' homing bats, the skeletons' rare weapons. */
class SummonerJobsTest {
    /**
     * Creates the mob with the COMMAND spawn reason and places it dx blocks along x at the
     * player's height. It is added to the shared level before it is returned, so it is live for
     * ticks and searches.
     */
    static <T extends Mob> T spawn(EntityType<T> type, ServerPlayer player, double dx) {
        T mob = type.create(Game.LEVEL, EntitySpawnReason.COMMAND);
        mob.setPos(player.getX() + dx, player.getY(), player.getZ());
        Game.LEVEL.addFreshEntity(mob);
        return mob;
    }

    static List<Bat> bats(ServerPlayer player) {
        // The box grows by 30 blocks on every side, so any bat near the player counts, including
        // bats an earlier test left behind.
        return Game.LEVEL.getEntitiesOfClass(Bat.class, player.getBoundingBox().inflate(30));
    }

    static ItemStack weapon(ServerPlayer player, Item item) {
        // The generated stack takes its stats from the player's random, so tests read the damage
        // off the stack and do not hard-code it.
        ItemStack stack = SummonerWeaponItem.createGeneratedItemStack(item, player.getRandom());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    static void use(ServerPlayer player) {
        // Uses the item through gameMode.useItem on the main hand, the server path a right-click
        // takes, so the mod's item use and cooldown handling both run.
        player.gameMode.useItem(player, player.level(), player.getMainHandItem(), InteractionHand.MAIN_HAND);
    }

    static void kill(ServerPlayer player, Mob mob) {
        // 100 damage credited to the player kills any mob here outright. Crediting the player is
        // what makes the kill count for exp and for the skeleton drop.
        mob.hurtServer(Game.LEVEL, Game.LEVEL.damageSources().playerAttack(player), 100);
    }

    /**
     * Runs once per job, each with the chat line that job sends on reaching level 2.
     */
    @ParameterizedTest
    @CsvSource({"summoner, §d⛧ 召喚師技能升級！目前等級: 2", "swordmaster, §b✨ 劍尊等級提升！目前等級：2 ✨"})
    void killingAnEnemyAsActiveClassGivesHundredExp(String job, String levelUp) {
        ServerPlayer player = Game.join();
        // This zombie dies before the player has joined the class, so it must give no exp.
        kill(player, spawn(EntityType.ZOMBIE, player, 2));
        Game.chat(player, "/rpg " + job + " join");
        // After joining, a cow kill gives nothing either. The check below covers both kills,
        // because exp is still 0.
        kill(player, spawn(EntityType.COW, player, 2));
        assertEquals(0, job.equals("summoner") ? ((SummonerDataAccessor) player).getSummonerExp() : ((SwordmasterDataAccessor) player).getSwordmasterExp());

        // The first kill that counts gives 100 exp. The summoner's action bar says 9900 more are
        // needed, so level 2 needs 100 + 9900 = 10000 exp.
        kill(player, spawn(EntityType.ZOMBIE, player, 2));
        if (job.equals("summoner")) {
            assertEquals("§d⛧ 獲得 100 點召喚師經驗 §7(還需 9900 點升級)", Game.actionBar(player));
            // Compares the whole last sync payload, so a kill must update the stored exp and push
            // it to the client at once.
            assertEquals(new SyncSummonerDataPayload(1, 100, -1, true), Game.lastPayload(player, SyncSummonerDataPayload.class));
        } else {
            assertEquals(new SyncSwordmasterDataPayload(1, 100, -1, true), Game.lastPayload(player, SyncSwordmasterDataPayload.class));
        }
        // With 9900 exp, the next 100 reaches 10000 and the level-up message must follow.
        Game.chat(player, "/rpg " + job + " exp set @s 9900");
        // The packet count taken here lets sentSince look only at packets sent by the next kill.
        int before = player.connection.sentPackets.size();
        kill(player, spawn(EntityType.ZOMBIE, player, 2));
        // anyMatch is used because the kill may send other chat lines beside the level-up one.
        assertTrue(Game.sentSince(player, before, ClientboundSystemChatPacket.class).stream()
                .anyMatch(p -> p.content().getString().equals(levelUp)));
    }

    @Test
    void aSummonerWeaponSpawnsBatsThatExplodeOnTheNearestEnemyOrFollowTheOwner() {
        ServerPlayer player = Game.join();
        Game.chat(player, "/rpg summoner join");
        // Level 10 gives a cap of one bat with the summoner bone (see the cap test below).
        Game.chat(player, "/rpg summoner level set @s 10");
        ItemStack staff = weapon(player, ExampleMod.SUMMONER_BONE);
        // The first attribute modifier's amount is the damage the bat's blast must take off its
        // target.
        float damage = (float) staff.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().get(0).modifier().amount();
        // The skeletons stand 6 and 9 blocks away, so the one at 6 is the nearest enemy.
        Mob skeleton = spawn(EntityType.SKELETON, player, 6);
        Mob farSkeleton = spawn(EntityType.SKELETON, player, 9);
        use(player);
        assertEquals(1, bats(player).size());
        assertTrue(player.getCooldowns().isOnCooldown(staff));
        assertEquals(SoundEvents.BAT_TAKEOFF, Game.LEVEL.playedSounds.get(Game.LEVEL.playedSounds.size() - 1));
        // At the cap of 1, a further use spawns nothing and sends only the cap message.
        assertEquals(List.of("§c蝙蝠數量已達上限 (1)"), chatOfUse(player));

        // Waits up to 40 ticks for the bat to reach its target and vanish.
        FishermanJobsTest.tickUntil(() -> bats(player).isEmpty(), 40);
        // The near skeleton lost exactly the weapon's damage and the far one kept all 20, so the
        // blast hit only the target.
        assertEquals(20 - damage, skeleton.getHealth(), 1e-4);
        assertEquals(20, farSkeleton.getHealth());
        // With the far skeleton gone, the near one is treated as no enemy in the next part's
        // check.
        farSkeleton.discard();

        // No enemy left: a new bat stays with its owner as the owner walks away.
        FishermanJobsTest.tickUntil(() -> !player.getCooldowns().isOnCooldown(staff), 20);
        use(player);
        Bat bat = bats(player).get(0);
        player.setPos(player.getX() + 10, player.getY(), player.getZ());
        Game.tick(40);
        // The owner moved 10 blocks away; after 40 ticks the bat must be within 6 of it, so it
        // followed.
        assertTrue(bat.distanceTo(player) < 6, bat + " " + player);
        skeleton.discard();
        bat.discard();
    }

    static List<String> chatOfUse(ServerPlayer player) {
        // Same packet-count bracketing as the exp test, so the list holds only chat from this use.
        int before = player.connection.sentPackets.size();
        use(player);
        return Game.sentSince(player, before, ClientboundSystemChatPacket.class).stream().map(p -> p.content().getString()).toList();
    }

    /** The cap: the highest tier whose level (10 per tier) is reached and whose bit is on, plus the weapon's bonus bats. */
    @ParameterizedTest
    @CsvSource({"true, 9, -1, summoner_bone, 0", "true, 35, 1, summoner_bone, 3",
            "true, 50, -1, bloodthorn_staff, 7", "false, 50, -1, bloodthorn_staff, 0"})
    void batCapFollowsLevelBitsAndWeapon(boolean active, int level, int bitOff, String weapon, int expected) {
        // Worked rows: level 9 reaches no tier, so 0 bats. Level 35 reaches tier 3, whose bit is
        // on, so 3. Level 50 reaches tier 5, plus 2 bonus bats from the bloodthorn staff, so 7.
        // Without joining the class, the cap is 0.
        ServerPlayer player = Game.join();
        if (active) {
            Game.chat(player, "/rpg summoner join");
        }
        Game.chat(player, "/rpg summoner level set @s " + level);
        // A bitOff of -1 toggles nothing. Any other value flips that skill bit through the
        // client's payload.
        if (bitOff >= 0) {
            Game.fromClient(player, new ToggleSummonerSkillPayload(bitOff));
        }
        // Any name other than summoner_bone falls to the bloodthorn staff.
        Item item = switch (weapon) {
            case "summoner_bone" -> ExampleMod.SUMMONER_BONE;
            default -> ExampleMod.BLOODTHORN_STAFF;
        };
        ItemStack stack = weapon(player, item);
        use(player);
        assertEquals(expected, bats(player).size());
        // The cooldown starts only when at least one bat was spawned.
        assertEquals(expected > 0, player.getCooldowns().isOnCooldown(stack));
        bats(player).forEach(Bat::discard);
    }

    @Test
    void theCooldownIsTwentyTicksLessTheWeaponsReduction() {
        ServerPlayer player = Game.join();
        Game.chat(player, "/rpg summoner join");
        Game.chat(player, "/rpg summoner level set @s 10");
        weapon(player, ExampleMod.NETHER_ORB);
        use(player);
        // The bat is removed so the level-10 cap of 1 cannot refuse the next use; only the
        // cooldown decides.
        bats(player).forEach(Bat::discard);
        // After 14 ticks the use is still refused, and after 15 it works. That gives a 15-tick
        // cooldown, 20 less the nether orb's 5.
        Game.tick(14);
        use(player);
        assertEquals(0, bats(player).size());
        Game.tick(1);
        use(player);
        assertEquals(1, bats(player).size());
        bats(player).forEach(Bat::discard);
    }

    @Test
    void aSkeletonKilledByAPlayerSometimesDropsAGlowingSummonerWeapon() {
        ServerPlayer player = Game.join();
        Mob skeleton = spawn(EntityType.SKELETON, player, 5);
        // Seeds the skeleton's own random before the kill, so the drop roll and the weapon's stats
        // (the 8.1 below) come out the same every run.
        skeleton.getRandom().setSeed(4096);
        int before = player.connection.sentPackets.size();
        kill(player, skeleton);
        List<ItemEntity> drops = Game.LEVEL.getEntitiesOfClass(ItemEntity.class, skeleton.getBoundingBox().inflate(1));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(ExampleMod.NETHER_ORB) && drops.get(0).isCurrentlyGlowing());
        assertEquals(8.1, drops.get(0).getItem().get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().get(0).modifier().amount(), 1e-4);
        assertEquals(List.of("The skeleton dropped a rare summoner weapon: Nether Orb!"), Game.sentSince(player, before,
                ClientboundSystemChatPacket.class).stream().map(p -> p.content().getString()).toList());
        assertEquals(SoundEvents.UI_TOAST_CHALLENGE_COMPLETE, Game.LEVEL.playedSounds.get(Game.LEVEL.playedSounds.size() - 1));
        drops.get(0).discard();

        // The other nine in ten, and deaths with no player behind them, drop nothing.
        Mob unlucky = spawn(EntityType.SKELETON, player, 5);
        // Seed 1 gives a roll that drops nothing.
        unlucky.getRandom().setSeed(1);
        kill(player, unlucky);
        Mob unowned = spawn(EntityType.SKELETON, player, 5);
        unowned.getRandom().setSeed(4096);
        // Magic damage has no player behind it, so even the lucky seed drops nothing.
        unowned.hurtServer(Game.LEVEL, Game.LEVEL.damageSources().magic(), 100);
        // The unlucky and unowned skeletons stand at the same spot, so this one box covers both
        // deaths.
        assertTrue(Game.LEVEL.getEntitiesOfClass(ItemEntity.class, unowned.getBoundingBox().inflate(1)).isEmpty());
    }
}
