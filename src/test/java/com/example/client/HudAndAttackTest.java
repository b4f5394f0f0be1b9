/*
 * Tests three client features: the swordmaster HUD, the health bar over named mobs, and the sword
 * aura sent by an attack. HUD positions are computed from the HudConfig instance, so the checks
 * hold wherever the HUD was saved. World-text checks read the frame's drawn texts of kind "world".
 * The attack test counts SyncSwordmasterDataPayload packets the server sent to the player, using
 * that as proof the server handled an action. ClientGame.reset runs after each test.
 */
package com.example.client;

import static com.example.client.ClientGame.MC;
import static com.example.client.ClientGame.PLAYER;
import static com.example.client.ClientGame.drawn;
import static com.example.client.ClientGame.give;
import static com.example.client.ClientGame.play;
import static com.example.client.ClientGame.texts;
import static com.example.client.ClientGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.entity.SwordAuraProjectileEntity;
import com.example.network.SwordmasterActionPayload;
import com.example.network.SyncSwordmasterDataPayload;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J51, J54 and J42 on the client: the swordmaster HUD, the mob health bar and the aura attack. */
class HudAndAttackTest {
    @AfterEach
    void reset() {
        ClientGame.reset();
    }

    @Test
    void anActiveSwordmastersHudIsDrawnEachFrameAtTheSavedPlaceWithItsLocksAndCooldowns() {
        // The singleton's hudX and hudY are the saved place the expected label positions are
        // measured from.
        HudConfig config = HudConfig.getInstance();
        play("/rpg swordmaster level set Player 30");
        // At level 30 but before joining, no HUD is drawn, so no Z label appears.
        assertFalse(texts().contains("Z"));
        play("/rpg swordmaster join");
        // A key label sits in its slot's bottom-right corner; slots are 34 pixels apart.
        Drawn z = drawn("Z");
        assertEquals(List.of(config.hudX + 23, config.hudY + 21), List.of(z.x1(), z.y1()));
        // B is four slots to the right of Z: hudX + 136 + 23 = hudX + 159.
        assertEquals(config.hudX + 4 * 34 + 23, drawn("B").x1());
        // At level 30, two slots show a lock: Jian Lai, which needs Lv40, and the sword rain,
        // which needs Lv50.
        assertEquals(2, texts().stream().filter("🔒"::equals).count());

        // The sword array (the C slot) puts END_CRYSTAL on a 10-second cooldown, shown in seconds left.
        give(0, new ItemStack(Items.DIAMOND_SWORD));
        // Action 2 is the array. One tick later the synced cooldown is drawn as 10.
        ClientPlayNetworking.send(new SwordmasterActionPayload(2));
        tick(1);
        assertTrue(texts().contains("10"), texts().toString());
        // At 20 ticks a second, 200 ticks outlast the 10-second cooldown, so the number is gone.
        tick(200);
        assertFalse(texts().contains("10"));
        // The sword aura (the Z slot) keeps its 2-second cooldown on the iron sword.
        ClientPlayNetworking.send(new SwordmasterActionPayload(0));
        tick(1);
        assertTrue(texts().contains("2"), texts().toString());
    }

    @Test
    void aNamedMobWithinThirtyTwoBlocksShowsItsHealthAndBarAboveItsNameTagAndPlayersDoNot() {
        // The custom name set next is what makes the bar show above the mob.
        Zombie zombie = EntityType.ZOMBIE.create(MC.level, EntitySpawnReason.COMMAND);
        zombie.setCustomName(Component.literal("Bob"));
        zombie.setPos(MC.player.getX() + 5, MC.player.getY(), MC.player.getZ());
        zombie.setHealth(7);
        MC.level.addEntity(zombie);
        tick(1);
        // 7 of 20 is 3.5 of ten blocks, rounded to 4 red ones.
        assertEquals(List.of("Bob", "❤ 7 / 20", "§c████§7██████"), MC.frame.texts("world"));
        // The y offsets follow the texts' order: the name at 0, the health line at -20 and the bar
        // between them at -10.
        assertEquals(List.of(0, -20, -10), MC.frame.drawn.stream().filter(d -> d.kind().equals("world")).map(Drawn::y1).toList());

        // At 33 blocks the zombie is past the 32-block range, so only its name remains.
        zombie.setPos(MC.player.getX() + 33, MC.player.getY(), MC.player.getZ());
        LocalPlayer other = new LocalPlayer(MC.level, "Alex", MC.getConnection());
        other.setCustomName(Component.literal("Alex"));
        MC.level.addEntity(other);
        tick(1);
        // Neither the distant zombie nor the player gets a health line or bar, only their name
        // tags.
        assertEquals(List.of("Bob", "Alex"), MC.frame.texts("world"));
        // The entities are removed and a tick is run so later tests don't draw them.
        zombie.discard();
        other.discard();
        tick(1);
    }

    @Test
    void aFullyChargedAttackWithASwordAsAnActiveSwordmasterSendsTheAuraAndOtherAttacksDoNot() {
        play("/rpg swordmaster level set Player 10", "/rpg swordmaster join");
        give(0, new ItemStack(Items.IRON_SWORD));
        // Twenty ticks let the attack fully charge, so the next attack counts as charged.
        tick(20);
        int answers = answers();
        play(":attack");
        // The server answers each action it gets with a sync.
        assertEquals(answers + 1, answers());
        assertTrue(PLAYER.level().getAllEntities().stream()
                .anyMatch(e -> e instanceof SwordAuraProjectileEntity aura && !aura.isMagicCircle()));
        assertTrue(MC.player.getCooldowns().isOnCooldown(new ItemStack(Items.IRON_SWORD)));

        // A second attack right away sends no action, so the count stays at answers + 1.
        play(":attack");
        assertEquals(answers + 1, answers());
        // After quitting, the 20-tick wait recharges the attack, so only the quit differs from the
        // first attack.
        play("/rpg swordmaster quit", ":wait 20");
        answers = answers();
        play(":attack");
        assertEquals(answers, answers());
    }

    /**
     * The count is cumulative over the session, so tests compare it before and after an action
     * rather than against a fixed number.
     */
    private static int answers() {
        return (int) PLAYER.connection.sentPackets.stream()
                .filter(p -> p instanceof ClientboundCustomPayloadPacket c && c.payload() instanceof SyncSwordmasterDataPayload).count();
    }
}
