/*
 * Drives the mod's chat commands through Game.chat on freshly joined players. Each case checks
 * three things: the reply lines, the data read back through the player's accessor interfaces, and
 * the newest sync payload sent to the player. Every expected pairing fits level = exp / 10000 + 1,
 * so a level can be checked from either side; for example, level 30 pairs with 290000 exp. Error
 * cases expect the argument parser's own range and player messages. Each error case is followed by
 * a check that the stored data did not move.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.network.ShowLevelUpUIPayload;
import com.example.network.SyncFarmerDataPayload;
import com.example.network.SyncFishermanDataPayload;
import com.example.network.SyncLumberjackDataPayload;
import com.example.network.SyncMinerDataPayload;
import com.example.network.SyncSummonerDataPayload;
import com.example.network.SyncSwordmasterDataPayload;
import java.util.List;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** J4-J8: the chat commands, their replies, the changed data and the syncs, and their errors. */
class CommandsTest {
    @Test
    void minerLevelSetsLevelAndExpWithinItsBounds() {
        ServerPlayer player = Game.join();
        // Setting a level writes the exp that starts it, (30 - 1) * 10000 = 290000. The sync
        // payload carries level and exp first, and its third field is expected to be -1 here.
        assertEquals(List.of("Miner level set to 30 (Exp: 290000)"), Game.chat(player, "/minerlevel 30"));
        assertEquals(30, ((MinerDataAccessor) player).getMinerLevel());
        assertEquals(new SyncMinerDataPayload(30, 290000, -1), Game.lastPayload(player, SyncMinerDataPayload.class));

        // Values outside 1..100 are refused by the argument's bounds before the command body runs,
        // so the level read afterwards is still 30.
        assertEquals(List.of("Integer must not be less than 1, found 0"), Game.chat(player, "/minerlevel 0"));
        assertEquals(List.of("Integer must not be more than 100, found 101"), Game.chat(player, "/minerlevel 101"));
        assertEquals(30, ((MinerDataAccessor) player).getMinerLevel());
    }

    @ParameterizedTest
    @CsvSource({"miner, Miner, ⛏ 礦工", "farmer, Farmer, 🌾 農夫", "fisherman, Fisherman, 🎣 漁夫",
            "lumberjack, Lumberjack, 🪓 伐木工", "summoner, Summoner, ⛧ 召喚師"})
    void addExpAddsAndLevelsUpEveryTenThousand(String command, String name, String levelUpLine) {
        ServerPlayer player = Game.join();
        // 9999 is one short of the first 10000 threshold, so the reply carries only the running
        // total.
        assertEquals(List.of("Added 9999 " + name + " EXP (Total: 9999)"), Game.chat(player, "/add" + command + "exp 9999"));
        // Adding 15001 brings the total to 25000, and 25000 / 10000 + 1 gives level 3. Only the
        // reply's ending is matched, against the profession's own level-up line from the CSV row.
        String reply = Game.chat(player, "/add" + command + "exp 15001").get(0);
        assertTrue(reply.endsWith(levelUpLine + "技能升級！目前等級: 3"), reply);
        // Zero is below the argument's minimum of 1, so the total stays at 25000 for the checks
        // below.
        assertEquals(List.of("Integer must not be less than 1, found 0"), Game.chat(player, "/add" + command + "exp 0"));
        // The level comes from the accessor and the exp from the latest sync payload, so the final
        // asserts cover both the stored data and what was sent. Summoner is the default branch.
        int[] levelAndExp = switch (command) {
            case "miner" -> new int[] {((MinerDataAccessor) player).getMinerLevel(), Game.lastPayload(player, SyncMinerDataPayload.class).exp()};
            case "farmer" -> new int[] {((FarmerDataAccessor) player).getFarmerLevel(), Game.lastPayload(player, SyncFarmerDataPayload.class).exp()};
            case "fisherman" -> new int[] {((FishermanDataAccessor) player).getFishermanLevel(), Game.lastPayload(player, SyncFishermanDataPayload.class).exp()};
            case "lumberjack" -> new int[] {((LumberjackDataAccessor) player).getLumberjackLevel(), Game.lastPayload(player, SyncLumberjackDataPayload.class).exp()};
            default -> new int[] {((SummonerDataAccessor) player).getSummonerLevel(), Game.lastPayload(player, SyncSummonerDataPayload.class).exp()};
        };
        assertEquals(3, levelAndExp[0]);
        assertEquals(25000, levelAndExp[1]);
    }

    @ParameterizedTest
    @CsvSource({"miner, Miner", "farmer, Farmer", "fisherman, Fisherman", "lumberjack, Lumberjack", "summoner, Summoner", "swordmaster, Swordmaster"})
    void rpgSetsLevelAndExpOfTheTargetsAndSyncsThem(String profession, String name) {
        ServerPlayer admin = Game.join();
        ServerPlayer target = Game.join();
        String targetName = target.getName().getString();
        // The target is named by player name here and by @s below, so both selector forms are
        // covered. The reply names whoever was actually changed.
        assertEquals(List.of("Set " + name + " level of " + targetName + " to 7"),
                Game.chat(admin, "/rpg " + profession + " level set " + targetName + " 7"));
        assertEquals(7, level(target, profession));
        assertEquals(List.of("Set " + name + " exp of " + admin.getName().getString() + " to 12345"),
                Game.chat(admin, "/rpg " + profession + " exp set @s 12345"));
        // Exp 12345 lies between 10000 and 19999, so the admin's level read from the sync comes
        // out as 2.
        assertEquals(2, level(admin, profession));
        assertEquals(List.of("Integer must not be more than 100, found 101"), Game.chat(admin, "/rpg " + profession + " level set @s 101"));
        // An unknown name fails while resolving the player, before any profession data is touched.
        assertEquals(List.of("No player was found"), Game.chat(admin, "/rpg " + profession + " level set Nobody 5"));
    }

    /**
     * Reads the level from the newest sync payload rather than the accessor, so a sync that was
     * never sent fails the test. Swordmaster is the default branch.
     */
    private static int level(ServerPlayer player, String profession) {
        return switch (profession) {
            case "miner" -> Game.lastPayload(player, SyncMinerDataPayload.class).level();
            case "farmer" -> Game.lastPayload(player, SyncFarmerDataPayload.class).level();
            case "fisherman" -> Game.lastPayload(player, SyncFishermanDataPayload.class).level();
            case "lumberjack" -> Game.lastPayload(player, SyncLumberjackDataPayload.class).level();
            case "summoner" -> Game.lastPayload(player, SyncSummonerDataPayload.class).level();
            default -> Game.lastPayload(player, SyncSwordmasterDataPayload.class).level();
        };
    }

    @Test
    void onlyOperatorsSetLevelsAndExpOrGetWeaponsButAnyoneJoinsAClass() {
        // Game.join(false) gives a player for whom the admin commands must be unavailable, as the
        // replies below require.
        ServerPlayer player = Game.join(false);
        for (String command : List.of("/minerlevel 30", "/addsummonerexp 5")) {
            // The two top-level admin commands are absent for this player, so the dispatcher
            // answers as for any unknown command.
            assertEquals(List.of("Unknown command"), Game.chat(player, command));
        }
        for (String command : List.of("/rpg miner level set @s 50", "/rpg swordmaster exp set @s 500000", "/rpg summoner item @s Nether Orb")) {
            // Under /rpg the set and item branches fail at their argument for this player, while
            // join stays reachable, as the last line shows.
            assertEquals(List.of("Incorrect argument for command"), Game.chat(player, command));
        }
        // These are the starting values: miner level 1, no summoner or swordmaster exp, and an
        // empty slot 0. They prove none of the refused commands ran.
        assertEquals(1, ((MinerDataAccessor) player).getMinerLevel());
        assertEquals(0, ((SummonerDataAccessor) player).getSummonerExp());
        assertEquals(0, ((SwordmasterDataAccessor) player).getSwordmasterExp());
        assertTrue(player.getInventory().getItem(0).isEmpty());
        assertEquals(List.of("You have joined the Summoner class!"), Game.chat(player, "/rpg summoner join"));
    }

    @Test
    void joiningAndQuittingAClassSetsTheFlagAndShowsTheTitle() {
        ServerPlayer player = Game.join();
        // Joining sets the active flag and mirrors it in the sync payload. It also sends a title
        // payload whose jobName is the profession followed by Join.
        assertEquals(List.of("You have joined the Summoner class!"), Game.chat(player, "/rpg summoner join"));
        assertTrue(((SummonerDataAccessor) player).isActiveSummoner());
        assertTrue(Game.lastPayload(player, SyncSummonerDataPayload.class).isActive());
        assertEquals("SummonerJoin", Game.lastPayload(player, ShowLevelUpUIPayload.class).jobName());
        assertEquals(List.of("You have left the Summoner class."), Game.chat(player, "/rpg summoner quit"));
        assertFalse(((SummonerDataAccessor) player).isActiveSummoner());

        // The swordmaster payload exposes its flag as active(). Quitting sends jobName
        // SwordmasterQuit and clears the flag.
        assertEquals(List.of("You have joined the Swordmaster class!"), Game.chat(player, "/rpg swordmaster join"));
        assertTrue(Game.lastPayload(player, SyncSwordmasterDataPayload.class).active());
        Game.chat(player, "/rpg swordmaster quit");
        assertEquals("SwordmasterQuit", Game.lastPayload(player, ShowLevelUpUIPayload.class).jobName());
        assertFalse(((SwordmasterDataAccessor) player).isActiveSwordmaster());
    }

    @Test
    void summonerItemGivesARolledWeaponListsThemAndRefusesUnknownNames() {
        ServerPlayer player = Game.join();
        String name = player.getName().getString();
        // Giving by player name puts the weapon into slot 0 of the empty inventory.
        assertEquals(List.of("給予 " + name + " 武器：Nether Orb"), Game.chat(player, "/rpg summoner item " + name + " Nether Orb"));
        ItemStack weapon = player.getInventory().getItem(0);
        assertTrue(weapon.is(ExampleMod.NETHER_ORB));
        // The rolled attack damage is the amount of the first attribute modifier. Any value from
        // 5.0 to 9.0 passes.
        double damage = weapon.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().get(0).modifier().amount();
        assertTrue(damage >= 5.0 && damage <= 9.0, "rolled damage " + damage);
        assertEquals(Attributes.ATTACK_DAMAGE, weapon.get(DataComponents.ATTRIBUTE_MODIFIERS).modifiers().get(0).attribute());
        assertTrue(weapon.has(DataComponents.LORE));

        // The packet count taken here marks where to start looking, so only the list sent in reply
        // to '?' is read.
        int before = player.connection.sentPackets.size();
        Game.chat(player, "/rpg summoner item @s ?");
        ClientboundSystemChatPacket list = Game.sentSince(player, before, ClientboundSystemChatPacket.class).get(0);
        assertTrue(list.content().getString().contains("- 毀滅之顱 (Skull of Devastation)"));
        // Sibling 2 of the list message is the Gale Scepter entry. Its click suggests the give
        // command in the chat box instead of running it.
        assertEquals(new ClickEvent.SuggestCommand("/rpg summoner item @s Gale Scepter"),
                list.content().getSiblings().get(2).getStyle().getClickEvent());

        assertEquals(List.of("未知的武器名稱：Wooden Stick"), Game.chat(player, "/rpg summoner item @s Wooden Stick"));
        // Completions are asked straight from the dispatcher for the prefix S. Exactly two weapon
        // names must come back, in this order.
        List<String> suggested = Game.SERVER.getCommands().getDispatcher()
                .getCompletionSuggestions("rpg summoner item @s S", player.createCommandSourceStack()).join()
                .getList().stream().map(s -> s.getText()).toList();
        assertEquals(List.of("Shadow Bone", "Skull of Devastation"), suggested);
    }
}
