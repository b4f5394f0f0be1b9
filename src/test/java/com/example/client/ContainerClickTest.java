/*
 * Tests what happens when a glass bottle on the cursor is clicked onto a log stack in the open
 * inventory screen. Setup puts 20 oak logs in slot 9 and a bottle in slot 10, opens the inventory
 * with E and picks up the bottle. At lumberjack level 20 the click turns one log and the bottle
 * into a honey bottle named Nutrition Sap, and drinking it gives Regeneration. Below that level,
 * or with the skill switched off, the click is an ordinary swap. After each test the cursor is
 * emptied on the server and the client before ClientGame.reset.
 */
package com.example.client;

import static com.example.client.ClientGame.MC;
import static com.example.client.ClientGame.PLAYER;
import static com.example.client.ClientGame.click;
import static com.example.client.ClientGame.give;
import static com.example.client.ClientGame.play;
import static com.example.client.ClientGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.network.ToggleLumberjackSkillPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J32: a log clicked with a glass bottle on the cursor in an open container screen, and the sap drunk. */
class ContainerClickTest {
    @BeforeEach
    void openTheInventoryAndTakeUpTheBottle() {
        // Slot 9 is the slot the count check and assertHolds read, and 20 logs make the one used
        // up show as 19.
        give(9, new ItemStack(Items.OAK_LOG, 20));
        give(10, new ItemStack(Items.GLASS_BOTTLE));
        play(":key E");
        assertInstanceOf(InventoryScreen.class, MC.screen);
        // The bottle is found by its item id and picked up, so every test starts with it on the
        // cursor.
        click("minecraft:glass_bottle");
    }

    @AfterEach
    void reset() {
        // Both the server player and the client player are cleared, because a test can end with a
        // stack on the cursor, such as the log after a swap.
        PLAYER.containerMenu.setCarried(ItemStack.EMPTY);
        MC.player.containerMenu.setCarried(ItemStack.EMPTY);
        ClientGame.reset();
    }

    @Test
    void forALumberjackOfLevelTwentyTheClickedLogAndTheBottleBecomeNutritionSapThatGivesRegenerationForItsWholeTime() {
        play("/rpg lumberjack level set Player 20");
        click("minecraft:oak_log");
        // The click takes one log: 20 becomes 19.
        assertEquals(19, PLAYER.getInventory().getItem(9).getCount());
        // The sap goes to the first free slot, the hotbar's first.
        ItemStack sap = PLAYER.getInventory().getItem(0);
        assertTrue(sap.is(Items.HONEY_BOTTLE));
        assertEquals("Nutrition Sap", sap.getHoverName().getString());
        assertTrue(MC.frame.texts("item").contains("minecraft:honey_bottle"));
        // The bottle is used up, so the cursor is empty on the server and the client alike.
        assertTrue(PLAYER.containerMenu.getCarried().isEmpty());
        assertTrue(MC.player.containerMenu.getCarried().isEmpty());

        // Drinking starts on the server. Regeneration must be present 32 ticks later.
        PLAYER.gameMode.useItem(PLAYER, PLAYER.level(), sap, InteractionHand.MAIN_HAND);
        tick(32);
        assertNotNull(PLAYER.getEffect(MobEffects.REGENERATION), "no Regeneration after drinking");
        tick(190);
        // After 190 more ticks, exactly 10 ticks of the effect must remain, which pins how long
        // the effect lasts from the drink.
        assertEquals(10, PLAYER.getEffect(MobEffects.REGENERATION).getDuration());
    }

    @Test
    void belowLevelTwentyOrWithTheSkillOffTheClickSwapsTheStacksAsAnyClick() {
        // With no level set, the log and the bottle trade places: the bottle goes into slot 9 and
        // the log onto the cursor.
        click("minecraft:oak_log");
        assertHolds(Items.GLASS_BOTTLE, Items.OAK_LOG);
        // Clicking the bottle in slot 9 while carrying the log swaps them back, restoring the
        // starting layout before the second case.
        click("minecraft:glass_bottle");
        play("/rpg lumberjack level set Player 20");
        // Skill 1 is flipped off, so even at level 20 the next click must stay a plain swap.
        ClientPlayNetworking.send(new ToggleLumberjackSkillPayload(1));
        click("minecraft:oak_log");
        assertHolds(Items.GLASS_BOTTLE, Items.OAK_LOG);
    }

    /** The log's slot holds this item and the cursor that one, on the server and the client. */
    private static void assertHolds(Item slot, Item cursor) {
        // Each check runs on both the server and the client, so a click that reached only one side
        // fails.
        assertTrue(PLAYER.getInventory().getItem(9).is(slot));
        assertTrue(MC.player.getInventory().getItem(9).is(slot));
        assertTrue(PLAYER.containerMenu.getCarried().is(cursor));
        assertTrue(MC.player.containerMenu.getCarried().is(cursor));
    }
}
