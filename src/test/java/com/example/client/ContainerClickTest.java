package com.example.client;

import static com.example.client.ClientGame.MC;
import static com.example.client.ClientGame.PLAYER;
import static com.example.client.ClientGame.click;
import static com.example.client.ClientGame.give;
import static com.example.client.ClientGame.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.network.ToggleLumberjackSkillPayload;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J32 on the client: a log clicked with a glass bottle on the cursor in an open container screen. */
class ContainerClickTest {
    @BeforeEach
    void openTheInventoryAndTakeUpTheBottle() {
        give(9, new ItemStack(Items.OAK_LOG, 20));
        give(10, new ItemStack(Items.GLASS_BOTTLE));
        play(":key E");
        assertInstanceOf(InventoryScreen.class, MC.screen);
        click("minecraft:glass_bottle");
    }

    @AfterEach
    void reset() {
        PLAYER.containerMenu.setCarried(ItemStack.EMPTY);
        MC.player.containerMenu.setCarried(ItemStack.EMPTY);
        ClientGame.reset();
    }

    @Test
    void forALumberjackOfLevelTwentyTheClickedLogAndTheBottleBecomeNutritionSap() {
        play("/rpg lumberjack level set Player 20");
        click("minecraft:oak_log");
        assertEquals(19, PLAYER.getInventory().getItem(9).getCount());
        // The sap goes to the first free slot, the hotbar's first.
        assertTrue(PLAYER.getInventory().getItem(0).is(Items.HONEY_BOTTLE));
        assertTrue(MC.frame.texts("item").contains("minecraft:honey_bottle"));
        assertTrue(PLAYER.containerMenu.getCarried().isEmpty());
        assertTrue(MC.player.containerMenu.getCarried().isEmpty());
    }

    @Test
    void belowLevelTwentyOrWithTheSkillOffTheClickSwapsTheStacksAsAnyClick() {
        click("minecraft:oak_log");
        assertHolds(Items.GLASS_BOTTLE, Items.OAK_LOG);
        click("minecraft:glass_bottle");
        play("/rpg lumberjack level set Player 20");
        ClientPlayNetworking.send(new ToggleLumberjackSkillPayload(1));
        click("minecraft:oak_log");
        assertHolds(Items.GLASS_BOTTLE, Items.OAK_LOG);
    }

    /** The log's slot holds this item and the cursor that one, on the server and the client. */
    private static void assertHolds(Item slot, Item cursor) {
        assertTrue(PLAYER.getInventory().getItem(9).is(slot));
        assertTrue(MC.player.getInventory().getItem(9).is(slot));
        assertTrue(PLAYER.containerMenu.getCarried().is(cursor));
        assertTrue(MC.player.containerMenu.getCarried().is(cursor));
    }
}
