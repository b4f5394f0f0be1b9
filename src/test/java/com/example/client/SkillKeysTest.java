/*
 * Tests the swordmaster's skill keys, the R skill wheel and the sword-rain overlay from the
 * client. An action counts as started when its marker item from AURA_ARRAY_JIAN_LAI_RAIN is on
 * cooldown for the server player. The passive X slot and locked entries are checked by counting
 * SyncSwordmasterDataPayload packets sent to the player. wheel holds R, moves to an entry and
 * releases R, which is a full pick. reset clears the four cooldowns on both sides before
 * ClientGame.reset.
 */
package com.example.client;

import static com.example.client.ClientGame.MC;
import static com.example.client.ClientGame.PLAYER;
import static com.example.client.ClientGame.give;
import static com.example.client.ClientGame.play;
import static com.example.client.ClientGame.texts;
import static com.example.client.ClientGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.network.SyncSwordmasterDataPayload;
import com.example.network.ToggleSummonerSkillPayload;
import com.example.network.ToggleSwordmasterSkillPayload;
import java.util.List;
import java.util.Optional;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J43, J53 and J55 on the client: the skill keys, the skill wheel and the sword-rain overlay. */
class SkillKeysTest {
    // The item each action puts on cooldown: the aura, the array, Jian Lai, the sword rain.
    private static final List<Item> AURA_ARRAY_JIAN_LAI_RAIN = List.of(Items.IRON_SWORD, Items.END_CRYSTAL, Items.TRIDENT, Items.NETHERITE_SWORD);

    @AfterEach
    void reset() {
        // Cooldowns are not cleared by ClientGame.reset here, and one left over would make
        // onCooldown true in the next test.
        for (Item item : AURA_ARRAY_JIAN_LAI_RAIN) {
            PLAYER.getCooldowns().removeCooldown(new ItemStack(item));
            MC.player.getCooldowns().removeCooldown(new ItemStack(item));
        }
        ClientGame.reset();
    }

    @Test
    void zCVAndBStartTheAuraArrayJianLaiAndSwordRainAndXOnlyReachesTheServer() {
        // Level 50 unlocks all four keyed skills.
        play("/rpg swordmaster level set Player 50", "/rpg swordmaster join");
        give(0, new ItemStack(Items.NETHERITE_SWORD));
        List<String> keys = List.of("Z", "C", "V", "B");
        // Key i starts the skill whose marker item is entry i of the list.
        for (int i = 0; i < 4; i++) {
            play(":key " + keys.get(i));
            assertTrue(onCooldown(AURA_ARRAY_JIAN_LAI_RAIN.get(i)), keys.get(i));
        }
        // The server answers each slot it gets from an active swordmaster with a sync; slot 1 is passive.
        int answers = answers();
        // X sends slot 1. It sets no cooldown, so one more sync is the only sign the server got
        // it.
        play(":key X");
        assertEquals(answers + 1, answers());
        play("/rpg swordmaster quit");
        answers = answers();
        // Once the player has quit, the same key gets no answer.
        play(":key X");
        assertEquals(answers, answers());
    }

    @Test
    void swordRainShowsItsOverlayEachFrameCentredInItsMiddlePhaseAndNotAfterItEnds() {
        play("/rpg swordmaster level set Player 50", "/rpg swordmaster join");
        give(0, new ItemStack(Items.DIAMOND_SWORD));
        play(":key B");
        assertTrue(overlayTitle().isPresent());
        // From 80 down to 51 ticks left the title stands in the middle, the subtitle names the caster.
        tick(ExampleModClient.swordRainTicks - 60);
        Drawn title = overlayTitle().orElseThrow();
        // The title is centred on the 960-pixel-wide screen, within 1 pixel: x1 = (960 - width) /
        // 2.
        assertEquals((960 - (title.x2() - title.x1())) / 2, title.x1(), 1);
        assertTrue(texts().stream().anyMatch(text -> text.startsWith("天道崩塌，我Player，")));
        // Sixty-one more ticks take the remaining time from 60 to past zero, so neither the title
        // nor the subtitle is drawn.
        tick(61);
        assertFalse(overlayTitle().isPresent());
        assertFalse(texts().stream().anyMatch(text -> text.startsWith("天道崩塌")));
    }

    @Test
    void heldROpensTheWheelAndLettingGoOverAnEntrySendsTheActionOfItsSkill() {
        play("/rpg swordmaster level set Player 60", "/rpg swordmaster join");
        give(0, new ItemStack(Items.DIAMOND_SWORD));
        play(":hold R");
        assertInstanceOf(SkillWheelScreen.class, MC.screen);
        // Releasing R with the cursor left in the middle closes the wheel.
        play(":release R");
        assertNull(MC.screen);
        // Four entries 60 pixels around the middle (480, 270), clockwise from the top: the aura,
        // Jian Lai, the array and the sword rain.
        List<String> at = List.of("480 210", "540 270", "480 330", "420 270");
        List<Item> started = List.of(Items.IRON_SWORD, Items.TRIDENT, Items.END_CRYSTAL, Items.NETHERITE_SWORD);
        for (int i = 0; i < 4; i++) {
            // Each pick must close the wheel and put its skill's item on cooldown.
            wheel(at.get(i));
            assertNull(MC.screen);
            assertTrue(onCooldown(started.get(i)), at.get(i));
        }
    }

    @Test
    void eachWheelEntryOpensAtTheLevelTheServerGivesItsSkill() {
        // The level is not set first; the loop raises it before each pick, so each entry is tried
        // just as its level is reached.
        play("/rpg swordmaster join");
        give(0, new ItemStack(Items.DIAMOND_SWORD));
        // The aura at Lv10, the array at Lv30, the sword rain at Lv50.
        List<String> at = List.of("480 210", "480 330", "420 270");
        List<Item> started = List.of(Items.IRON_SWORD, Items.END_CRYSTAL, Items.NETHERITE_SWORD);
        for (int i = 0; i < 3; i++) {
            // Levels rise 10, 30, 50, so an earlier entry's cooldown set in this test stays set.
            play("/rpg swordmaster level set Player " + List.of(10, 30, 50).get(i));
            wheel(at.get(i));
            assertTrue(onCooldown(started.get(i)), at.get(i));
        }
    }

    @Test
    void rOpensTheWheelOnlyForAnActiveClassAndAnEntryLockedByLevelOrSkillBitSendsNothing() {
        // With no class joined, holding R opens no screen.
        play(":hold R");
        assertNull(MC.screen);
        play(":release R", "/rpg summoner level set Player 10", "/rpg summoner join");
        // The summoner's Lv10 entry (at the top) reads bit 0, as its Lv10 bats do.
        ClientPlayNetworking.send(new ToggleSummonerSkillPayload(1));
        play(":hold R", ":move 480 210");
        assertTrue(MC.frame.texts("item").contains("minecraft:bone"));
        assertTrue(texts().contains("暗影呼喚"), texts().toString());
        ClientPlayNetworking.send(new ToggleSummonerSkillPayload(0));
        play(":release R", ":hold R", ":move 480 210");
        // With bit 0 flipped off, the same entry gets the red [未解鎖] prefix.
        assertTrue(texts().contains("§c[未解鎖] 暗影呼喚"), texts().toString());
        // Level 39 is one short of Jian Lai's Lv40.
        play(":release R", "/rpg summoner quit", "/rpg swordmaster level set Player 39", "/rpg swordmaster join");
        give(0, new ItemStack(Items.DIAMOND_SWORD));
        // Jian Lai (right of the middle) needs Lv40 and skill bit 3.
        int answers = answers();
        // Below the level, the pick sends nothing.
        wheel("540 270");
        assertEquals(answers, answers());
        play("/rpg swordmaster level set Player 60");
        // At level 60 the level is met, but flipping skill 3 turns off the bit Jian Lai reads, so
        // the pick must still send nothing.
        ClientPlayNetworking.send(new ToggleSwordmasterSkillPayload(3));
        answers = answers();
        wheel("540 270");
        assertEquals(answers, answers());
        // Jian Lai's marker, the trident, stays off cooldown.
        assertFalse(onCooldown(Items.TRIDENT));
    }

    private static void wheel(String at) {
        play(":hold R", ":move " + at, ":release R");
    }

    private static Optional<Drawn> overlayTitle() {
        // The title is matched by both its text and its cyan color, so another drawing of the same
        // text doesn't count.
        return MC.frame.drawn.stream().filter(d -> d.text().equals("✧ 萬 劍 歸 宗 ✧") && d.color() == 0xFF00FFFF).findFirst();
    }

    private static boolean onCooldown(Item item) {
        // The server player's cooldowns are read, so a pick that only reached the client doesn't
        // pass.
        return PLAYER.getCooldowns().isOnCooldown(new ItemStack(item));
    }

    private static int answers() {
        // The count is cumulative, so callers compare it before and after an action.
        return (int) PLAYER.connection.sentPackets.stream()
                .filter(p -> p instanceof ClientboundCustomPayloadPacket c && c.payload() instanceof SyncSwordmasterDataPayload).count();
    }
}
