/*
 * Checks on the client that the mod's tooltip lines appear where they should and nowhere else. The
 * first test covers the full block of class, skill, bat, damage and effect lines on a summoner
 * weapon. The second covers a repair countdown on a damaged pickaxe, which shows only from Miner
 * level 20, only on the stack held in the main hand and only while the skill is on. Each test
 * drives the game through ClientGame's command and inventory helpers, then reads tooltips back as
 * plain strings.
 */
package com.example.client;

import static com.example.client.ClientGame.MC;
import static com.example.client.ClientGame.give;
import static com.example.client.ClientGame.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.network.ToggleSkillPayload;
import com.example.item.SummonerWeaponItem;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J40 and J56: the lines the mod adds to item tooltips on the client. */
class TooltipsTest {
    @AfterEach
    void reset() {
        // Runs after every test, handing state back to ClientGame.reset so that one test's
        // commands and items need not be undone by the next.
        ClientGame.reset();
    }

    /**
     * Each line becomes its plain text; getString drops styling, so a colour code only shows up
     * when it is written into the text itself, as the countdown line's § prefix is.
     */
    private static List<String> tooltip(ItemStack stack) {
        return Screen.getTooltipFromItem(MC, stack).stream().map(Component::getString).toList();
    }

    @Test
    void aSummonerWeaponsTooltipTellsItsLoreClassSkillAndDamageRange() {
        // The command leaves the new weapon in slot 0, which the next line reads.
        play("/rpg summoner item Player Nether Orb");
        ItemStack orb = MC.player.getInventory().getItem(0);
        SummonerWeaponItem weapon = (SummonerWeaponItem) orb.getItem();
        List<String> lines = tooltip(orb);
        // Compares the nine lines that end one before the last: on a 14-line tooltip, subList(4,
        // 13) takes indexes 4 to 12. The damage line shows base damage minus and plus the
        // fluctuation to one decimal, so a base of 6.0 with fluctuation 1.5 reads "Damage: 4.5 -
        // 7.5".
        assertEquals(List.of("Summoner Weapon", "", "Class: Summoner", "", "Right-click: Summon Homing Bats",
                "Bats chase the nearest enemy within 16 blocks and explode on it.",
                "Bat limit: set by your Summoner skills, plus the weapon's bonus bats.",
                String.format("Damage: %.1f - %.1f", weapon.baseDamage - weapon.damageFluctuation, weapon.baseDamage + weapon.damageFluctuation),
                ""), lines.subList(lines.size() - 10, lines.size() - 1));
        // The last line must carry the translated effect text, not its key.
        assertEquals("Effect: " + Component.translatable(weapon.effectDesc).getString(), lines.get(lines.size() - 1));
        // No line may contain "examplemod", so a raw key carrying that name fails the test.
        assertTrue(lines.stream().noneMatch(line -> line.contains("examplemod")), lines.toString());
        // A plain stick gets only its name line, so the mod adds nothing to other items.
        assertEquals(1, tooltip(new ItemStack(Items.STICK)).size());
    }

    @Test
    void aDamagedPickaxeHeldInHandShowsTheRepairCountdownFromMinerLevelTwentyWhileItsSkillIsOn() {
        ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        pickaxe.setDamageValue(100);
        give(0, pickaxe);
        play("/rpg miner level set Player 19");
        ItemStack held = MC.player.getMainHandItem();
        // At level 19 only the item's name is shown, since the countdown needs level 20.
        assertEquals(1, tooltip(held).size());

        play("/rpg miner level set Player 20");
        // 170 ticks of the 200-tick round are left at tick 30, 5 at tick 195: whole seconds, rounded up.
        MC.player.tickCount = 30;
        // At 20 ticks a second, 170 ticks is 8.5 seconds and is shown as 9; at tick 195, 5 ticks
        // is 0.25 seconds and is shown as 1.
        assertEquals("§e⛏ 不朽神工: 9 秒後...", tooltip(held).get(1));
        MC.player.tickCount = 195;
        assertEquals("§e⛏ 不朽神工: 1 秒後...", tooltip(held).get(1));
        // A copy of the held stack gets no countdown, so the line is tied to the very stack in the
        // main hand, not to an equal one.
        assertEquals(1, tooltip(held.copy()).size());
        // Sending this toggle switches the skill off, after which the countdown line is gone.
        ClientPlayNetworking.send(new ToggleSkillPayload(1));
        assertEquals(1, tooltip(held).size());
    }
}
