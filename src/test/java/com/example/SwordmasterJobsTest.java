/*
 * Tests the swordmaster on the server: the aura projectile, the sword array, jianlai and sword
 * rain, each gate on a skill, and the passive attack speed, parry and armour pierce. Actions 0, 2,
 * 3 and 4 go in twice, as a TriggerSkillPayload and as a SwordmasterActionPayload, the way a
 * client would send them. Skill swords are ItemDisplay entities found by their custom name. Tests
 * tick the shared level and check health, removal, payloads, effects and sword counts at fixed
 * tick counts. Helpers build a class member at a given level with a sword in hand, and place
 * seeded skeletons around it.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.entity.SwordAuraProjectileEntity;
import com.example.network.MagicCirclePayload;
import com.example.network.SwordmasterActionPayload;
import com.example.network.SyncSwordRainStatePayload;
import com.example.network.ToggleSwordmasterSkillPayload;
import com.example.network.TriggerSkillPayload;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** J41-J46 server side: the aura, the three skill engines, the passive bonuses and the leftover swords. */
class SwordmasterJobsTest {
    /**
     * Joins the class before setting the level, then puts the sword straight into the main hand
     * without any item use.
     */
    static ServerPlayer swordmaster(int level, Item sword) {
        ServerPlayer player = Game.join();
        Game.chat(player, "/rpg swordmaster join");
        Game.chat(player, "/rpg swordmaster level set @s " + level);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(sword));
        return player;
    }

    /** A skeleton (no armour) that drops no rare weapon when it dies. */
    static Mob skeleton(ServerPlayer player, double dx, double dz) {
        Mob mob = EntityType.SKELETON.create(Game.LEVEL, EntitySpawnReason.COMMAND);
        mob.setPos(player.getX() + dx, player.getY(), player.getZ() + dz);
        // Seed 1 is the roll that gives no rare weapon (see SummonerJobsTest), so killed skeletons
        // leave no drops behind. The seed is set before the mob enters the level.
        mob.getRandom().setSeed(1);
        Game.LEVEL.addFreshEntity(mob);
        return mob;
    }

    static List<Display.ItemDisplay> swords(ServerPlayer player, String name) {
        // Scans every entity in the level and keeps item displays with this exact custom name.
        // Only the x distance to the player is checked, within 200 blocks.
        return Game.LEVEL.getAllEntities().stream().filter(e -> e instanceof Display.ItemDisplay && e.hasCustomName()
                && e.getCustomName().getString().equals(name) && Math.abs(e.getX() - player.getX()) < 200)
                .map(Display.ItemDisplay.class::cast).toList();
    }

    static boolean onCooldown(ServerPlayer player, Item item) {
        // The check is made on a fresh stack of the item, so it tells whether that item is cooling
        // down, not any particular held stack.
        return player.getCooldowns().isOnCooldown(new ItemStack(item));
    }

    @Test
    void theSwordAuraHurtsUpToFiveInItsPathOnceEachAndIsGoneAfter100Ticks() {
        ServerPlayer player = swordmaster(10, Items.IRON_SWORD);
        // Six skeletons stand 12 blocks apart straight along +z, from 6 to 66 blocks out.
        List<Mob> line = List.of(skeleton(player, 0, 6), skeleton(player, 0, 18), skeleton(player, 0, 30),
                skeleton(player, 0, 42), skeleton(player, 0, 54), skeleton(player, 0, 66));
        // Action 0 fires the aura; it is found within 3 blocks of the player right after.
        Game.fromClient(player, new SwordmasterActionPayload(0));
        SwordAuraProjectileEntity aura = Game.LEVEL.getEntitiesOfClass(SwordAuraProjectileEntity.class,
                player.getBoundingBox().inflate(3)).get(0);
        // A second request at once must not add a second aura.
        Game.fromClient(player, new SwordmasterActionPayload(0));
        assertEquals(1, Game.LEVEL.getEntitiesOfClass(SwordAuraProjectileEntity.class, player.getBoundingBox().inflate(3)).size());
        Game.tick(30);
        // After 30 ticks the first five skeletons have lost 10 each (20 to 10), the sixth still
        // has 20, and the aura is gone.
        assertEquals(List.of(10f, 10f, 10f, 10f, 10f, 20f), line.stream().map(Mob::getHealth).toList());
        assertTrue(aura.isRemoved());
        line.forEach(Entity::discard);

        Game.tick(10);
        Game.fromClient(player, new SwordmasterActionPayload(0));
        SwordAuraProjectileEntity free = Game.LEVEL.getEntitiesOfClass(SwordAuraProjectileEntity.class,
                player.getBoundingBox().inflate(3)).get(0);
        // With no enemies the aura lives its full time: it is still there after 100 ticks and
        // removed after 101.
        Game.tick(100);
        assertFalse(free.isRemoved());
        Game.tick(1);
        assertTrue(free.isRemoved());
    }

    @Test
    void aCrowdWithinOneTicksReachTakesOnlyFiveHits() {
        ServerPlayer player = swordmaster(10, Items.IRON_SWORD);
        // Seven skeletons stand 2 to 4 blocks ahead, all in reach of the aura's first tick.
        List<Mob> crowd = List.of(skeleton(player, -1, 2), skeleton(player, 0, 2), skeleton(player, 1, 2),
                skeleton(player, -1, 3), skeleton(player, 0, 3), skeleton(player, 1, 3), skeleton(player, 0, 4));
        Game.fromClient(player, new SwordmasterActionPayload(0));
        Game.tick(1);
        // Only five are hurt, so the five-hit limit holds even when more are in reach within a
        // single tick.
        assertEquals(5, crowd.stream().filter(mob -> mob.getHealth() < 20).count());
        crowd.forEach(Entity::discard);
    }

    @Test
    void theSwordArrayRisesOrbitsPulsesFallsAndCleansUp() {
        ServerPlayer player = swordmaster(30, Items.IRON_SWORD);
        // The bystander shows that the magic circle payload is sent to other players, not just the
        // caster.
        ServerPlayer bystander = Game.join();
        // A zombie 5 blocks away takes the array's pulses; the skeleton 20 blocks away must stay
        // out of range.
        Mob near = EntityType.ZOMBIE.create(Game.LEVEL, EntitySpawnReason.COMMAND);
        near.setPos(player.getX() + 5, player.getY(), player.getZ());
        Game.LEVEL.addFreshEntity(near);
        Mob far = skeleton(player, 20, 0);
        Game.fromClient(player, new SwordmasterActionPayload(2));
        Game.fromClient(player, new TriggerSkillPayload(2));
        Game.tick(1);
        // The circle is sent at the caster's position with 0 as its last value.
        MagicCirclePayload circle = new MagicCirclePayload(player.getX(), player.getY(), player.getZ(), 0);
        assertEquals(List.of(circle), Game.payloads(player, MagicCirclePayload.class));
        assertEquals(List.of(circle), Game.payloads(bystander, MagicCirclePayload.class));
        List<Display.ItemDisplay> giants = swords(player, "swordmaster_array_sword");
        // Twelve giant swords rise around the caster.
        assertEquals(12, giants.size());
        double low = giants.get(0).getY();
        Game.tick(59);
        // Over the next 59 ticks the first sword rose 39 steps of 0.15, that is 5.85 blocks.
        assertEquals(low + 39 * 0.15, giants.get(0).getY(), 0.01);
        // By tick 60 the zombie has lost 6 health to the pulses and carries slowness with
        // amplifier 4.
        assertEquals(14, near.getHealth());
        assertEquals(4, near.getEffect(MobEffects.SLOWNESS).getAmplifier());
        Game.tick(60);
        // By tick 120 the giant swords are removed and 100 falling swords with the same name have
        // taken their place. The zombie is down to 2 health.
        assertTrue(giants.stream().allMatch(Entity::isRemoved));
        assertEquals(100, swords(player, "swordmaster_array_sword").size());
        assertEquals(2, near.getHealth());
        Game.tick(100);
        // By tick 220 the zombie has died, while the skeleton at 20 blocks was never hit.
        assertTrue(near.isRemoved());
        assertEquals(20, far.getHealth());
        Game.tick(21);
        // 21 ticks later, every array sword has been cleaned up.
        assertEquals(0, swords(player, "swordmaster_array_sword").size());
        far.discard();
    }

    @Test
    void jianLaiRainsSwordsAroundItsOwnerFor400TicksAndCleansUp() {
        ServerPlayer player = swordmaster(40, Items.DIAMOND_SWORD);
        Mob near = skeleton(player, 10, 0);
        Mob far = skeleton(player, 60, 0);
        // Only the trigger payload sends the chant line; the action payload that follows sends no
        // chat.
        assertEquals(List.of("§b「天道崩塌，我有一劍，可開天...劍來！」§r"), chatOf(player, new TriggerSkillPayload(3)));
        assertEquals(List.of(), chatOf(player, new SwordmasterActionPayload(3)));
        Game.tick(2);
        List<Display.ItemDisplay> first = swords(player, "swordmaster_jianlai_sword");
        // Two ticks in, the first wave holds 15 swords.
        assertEquals(15, first.size());
        double y = first.get(0).getY();
        Game.tick(1);
        // Each sword falls 2 blocks per tick.
        assertEquals(y - 2, first.get(0).getY(), 1e-9);
        Game.tick(7);
        // Ten ticks in, the skeleton 10 blocks away has lost 7 health and the one at 60 is
        // untouched.
        assertEquals(13, near.getHealth());
        assertEquals(20, far.getHealth());
        Game.tick(390);
        // At tick 400 more than 100 swords exist; 50 ticks later none are left and the near
        // skeleton has died.
        assertTrue(swords(player, "swordmaster_jianlai_sword").size() > 100);
        Game.tick(50);
        assertEquals(0, swords(player, "swordmaster_jianlai_sword").size());
        assertTrue(near.isRemoved());
        far.discard();
    }

    static List<String> chatOf(ServerPlayer player, CustomPacketPayload payload) {
        // Counts packets first, so only chat sent while this payload was handled is returned.
        int before = player.connection.sentPackets.size();
        Game.fromClient(player, payload);
        return Game.sentSince(player, before, ClientboundSystemChatPacket.class).stream()
                .map(p -> p.content().getString()).toList();
    }

    @Test
    void swordRainCirclesItsOwnerThenStrikesEnemiesAndCleansUp() {
        ServerPlayer player = swordmaster(50, Items.NETHERITE_SWORD);
        ServerPlayer near = Game.join();
        // Players at 150 and 160 blocks show where the state broadcast stops: the first gets it,
        // the second does not.
        near.setPos(player.getX() + 150, player.getY(), player.getZ());
        ServerPlayer far = Game.join();
        far.setPos(player.getX() + 160, player.getY(), player.getZ());
        Mob target = skeleton(player, 20, 0);
        Game.fromClient(player, new TriggerSkillPayload(4));
        Game.fromClient(player, new SwordmasterActionPayload(4));
        SyncSwordRainStatePayload state = new SyncSwordRainStatePayload(true, player.getName().getString());
        assertEquals(List.of(state), Game.payloads(player, SyncSwordRainStatePayload.class));
        assertEquals(List.of(state), Game.payloads(near, SyncSwordRainStatePayload.class));
        assertEquals(List.of(), Game.payloads(far, SyncSwordRainStatePayload.class));
        // Casting gives the caster resistance with amplifier 4 and levitation.
        assertEquals(4, player.getEffect(MobEffects.RESISTANCE).getAmplifier());
        assertTrue(player.hasEffect(MobEffects.LEVITATION));
        Game.tick(1);
        List<Display.ItemDisplay> rain = swords(player, "swordmaster_rain_sword");
        // One tick in, 150 rain swords exist.
        assertEquals(150, rain.size());
        Game.tick(59);
        // For the first 60 ticks the swords circle within 12 blocks of the caster and the skeleton
        // 20 blocks away is untouched.
        assertEquals(20, target.getHealth());
        assertTrue(rain.stream().allMatch(s -> s.distanceTo(player) < 12));
        Game.tick(20);
        // By tick 80 the swords have struck and the skeleton has died.
        assertTrue(target.isRemoved());
        Game.tick(250);
        // By tick 330 every rain sword has been removed.
        assertEquals(0, swords(player, "swordmaster_rain_sword").size());
    }

    /** Each action's level, bit and sword gates, through the skill keys' payload and the action payload. */
    @ParameterizedTest
    @CsvSource({"0, 9, -1, iron_sword, iron_sword", "0, 10, 0, iron_sword, iron_sword", "0, 10, -1, stick, iron_sword",
            "2, 29, -1, iron_sword, end_crystal", "2, 30, 2, iron_sword, end_crystal", "2, 30, -1, stick, end_crystal",
            "3, 39, -1, diamond_sword, trident", "3, 40, 3, diamond_sword, trident", "3, 40, -1, iron_sword, trident",
            "4, 49, -1, netherite_sword, netherite_sword", "4, 50, 4, netherite_sword, netherite_sword",
            "4, 50, -1, iron_sword, netherite_sword"})
    void eachActionIsRefusedWithoutItsLevelBitOrSword(int action, int level, int bitOff, String held, String cooldownItem) {
        // Each action has three rows: one level short of its gate, its skill bit off at the gate
        // level, and the wrong sword at the gate level. For example, 2, 30, -1, stick refuses the
        // array at level 30 because a stick is held. The last column is the item whose cooldown
        // would show the action ran.
        ServerPlayer player = swordmaster(level, BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(held)));
        if (bitOff >= 0) {
            Game.fromClient(player, new ToggleSwordmasterSkillPayload(bitOff));
        }
        // Both payloads are sent, so neither path may start the action when a gate fails.
        Game.fromClient(player, new TriggerSkillPayload(action));
        Game.fromClient(player, new SwordmasterActionPayload(action));
        Game.tick(1);
        assertFalse(onCooldown(player, BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(cooldownItem))));
        // No display or aura entity may appear within 60 blocks.
        assertEquals(0, Game.LEVEL.getAllEntities().stream().filter(e -> e instanceof Display || e instanceof SwordAuraProjectileEntity)
                .filter(e -> e.distanceTo(player) < 60).count());
    }

    @Test
    void anInactiveSwordmasterTriggersNothing() {
        ServerPlayer player = swordmaster(50, Items.NETHERITE_SWORD);
        // Quitting keeps level 50 and the netherite sword, so only the inactive class refuses the
        // rain.
        Game.chat(player, "/rpg swordmaster quit");
        Game.fromClient(player, new TriggerSkillPayload(4));
        Game.fromClient(player, new SwordmasterActionPayload(4));
        assertFalse(onCooldown(player, Items.NETHERITE_SWORD));
    }

    @Test
    void attackSpeedBonusWithASwordFromLevel20NotWithAShield() {
        ServerPlayer player = swordmaster(19, Items.IRON_SWORD);
        // The bonus is applied on a tick, so each change is followed by one tick before the check.
        // At level 19 the attack speed is the base 4.0.
        Game.tick(1);
        assertEquals(4.0, player.getAttributeValue(Attributes.ATTACK_SPEED));
        Game.chat(player, "/rpg swordmaster level set @s 20");
        Game.tick(1);
        // From level 20 a sword adds 2, giving 6.0.
        assertEquals(6.0, player.getAttributeValue(Attributes.ATTACK_SPEED));
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
        Game.tick(1);
        // A shield in the off hand removes the bonus again.
        assertEquals(4.0, player.getAttributeValue(Attributes.ATTACK_SPEED));
        player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
        // The shield comes off and a tick passes before quitting, so the last check shows quitting
        // alone drops the bonus.
        Game.tick(1);
        Game.chat(player, "/rpg swordmaster quit");
        Game.tick(1);
        assertEquals(4.0, player.getAttributeValue(Attributes.ATTACK_SPEED));
    }

    /** Parry: a fifth of melee hits (seeded) go back to the attacker, never with a shield. */
    @ParameterizedTest
    @CsvSource({"40, 4096, false, 20, 15", "40, 1, false, 15, 20", "40, 4096, true, 15, 20", "39, 4096, false, 15, 20"})
    void parryReflectsAMeleeHitFromLevel40(int level, long seed, boolean shield, float playerHealth, float attackerHealth) {
        ServerPlayer player = swordmaster(level, Items.IRON_SWORD);
        if (shield) {
            player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.SHIELD));
        }
        Mob attacker = skeleton(player, 1, 0);
        // Seeds the player's random right before the hit, since the parry roll decides on it.
        player.getRandom().setSeed(seed);
        player.hurtServer(Game.LEVEL, Game.LEVEL.damageSources().mobAttack(attacker), 5);
        // Rows: level 40 with seed 4096 sends the 5 damage back (player 20, attacker 15). Seed 1,
        // a shield, or level 39 leaves the player at 15 and the attacker at 20.
        assertEquals(playerHealth, player.getHealth());
        assertEquals(attackerHealth, attacker.getHealth());
        attacker.discard();
    }

    /**
     * Armour pierce: against 20 armour and 8 toughness, 10 damage from a Lv40 swordmaster's sword loses less. The
     * armour wears all the same, and damage that bypasses armour is not reduced.
     */
    @ParameterizedTest
    @CsvSource({"40, diamond_sword, player_attack, 12.6667, 2", "39, diamond_sword, player_attack, 17, 2", "40, stick, player_attack, 17, 2",
            "40, diamond_sword, magic, 10, 0"})
    void armourPierceHalvesTheTargetsArmour(int level, String held, String damageType, float health, int wear) {
        ServerPlayer player = swordmaster(level, BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(held)));
        Mob zombie = EntityType.ZOMBIE.create(Game.LEVEL, EntitySpawnReason.COMMAND);
        zombie.getAttribute(Attributes.ARMOR).setBaseValue(20);
        zombie.getAttribute(Attributes.ARMOR_TOUGHNESS).setBaseValue(8);
        zombie.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.NETHERITE_CHESTPLATE));
        // The damage type is built from the CSV name, with the swordmaster as both its direct and
        // causing entity.
        zombie.hurtServer(Game.LEVEL, new DamageSource(new DamageType(Identifier.withDefaultNamespace(damageType)), player, player), 10);
        // Rows: with pierce the zombie loses 7.3333 (20 to 12.6667). At level 39 or with a stick
        // it loses 3 (20 to 17). Magic takes the full 10 and leaves the chestplate unworn.
        assertEquals(health, zombie.getHealth(), 1e-3);
        assertEquals(wear, zombie.getItemBySlot(EquipmentSlot.CHEST).getDamageValue());
    }

    @Test
    void aSkillSwordNoSkillOwnsIsRemovedWhenLoaded() {
        // These displays are made outside any skill, so no skill owns them.
        Display.ItemDisplay leftover = EntityType.ITEM_DISPLAY.create(Game.LEVEL, EntitySpawnReason.COMMAND);
        leftover.setCustomName(Component.literal("swordmaster_rain_sword"));
        Display.ItemDisplay other = EntityType.ITEM_DISPLAY.create(Game.LEVEL, EntitySpawnReason.COMMAND);
        other.setCustomName(Component.literal("a sword"));
        Game.LEVEL.addFreshEntity(leftover);
        Game.LEVEL.addFreshEntity(other);
        // The rain-sword name alone gets the display removed as soon as it is added; another name
        // is left alone.
        assertTrue(leftover.isRemoved());
        assertFalse(other.isRemoved());
        other.discard();
    }
}
