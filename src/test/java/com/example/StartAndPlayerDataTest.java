/*
 * Checks what the booted game holds and what the player save carries: registered items, the entity
 * type and particle, the profession accessor interfaces on the player, the root commands, the sync
 * payloads sent on joining, and how profession data is written to and read from the player tag.
 * The rejoin and load tests build or edit a CompoundTag by hand and pass it to ServerPlayer.load,
 * so their key names must match the ones the save writes.
 */
package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.network.SyncSummonerDataPayload;
import com.example.network.SyncSwordmasterDataPayload;
import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** J1 boot, J2 join sync, J3 save and load. */
class StartAndPlayerDataTest {
    @Test
    void bootRegistersTheModAndMakesPlayersCarryProfessionData() {
        // Items are looked up in the modid namespace, and a missing one fails with its own id as
        // the message.
        for (String item : List.of("poseidon_chest", "summoner_bone", "bloodthorn_staff", "gale_scepter", "skull_of_devastation", "nether_orb")) {
            assertTrue(BuiltInRegistries.ITEM.get(Identifier.fromNamespaceAndPath("modid", item)).isPresent(), item);
        }
        assertEquals(ExampleMod.SWORD_AURA_ENTITY, BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.fromNamespaceAndPath("modid", "sword_aura")));
        assertEquals(ExampleMod.MAGIC_CIRCLE_PARTICLE, BuiltInRegistries.PARTICLE_TYPE.getValue(Identifier.fromNamespaceAndPath("modid", "magic_circle")));
        // The client's own player must implement all six accessors, so each profession's state
        // lives on the player object itself.
        ServerPlayer player = Game.GAME.player;
        for (Class<?> accessor : List.of(MinerDataAccessor.class, FarmerDataAccessor.class, FishermanDataAccessor.class,
                LumberjackDataAccessor.class, SummonerDataAccessor.class, SwordmasterDataAccessor.class)) {
            assertInstanceOf(accessor, player);
        }
        // Suggestions for an empty input list the root command names the player can run.
        List<String> commands = Game.SERVER.getCommands().getDispatcher().getCompletionSuggestions("", player.createCommandSourceStack())
                .join().getList().stream().map(s -> s.getText()).toList();
        assertTrue(commands.containsAll(List.of("minerlevel", "addminerexp", "addfarmerexp", "addfishermanexp",
                "addlumberjackexp", "addsummonerexp", "rpg")), commands.toString());
    }

    @Test
    void rejoiningSendsTheSummonerAndSwordmasterDataToo() {
        // Only the swordmaster level and the two active flags are set; the summoner level and both
        // exp values are absent and appear in the payloads as 1 and 0.
        CompoundTag save = new CompoundTag();
        save.putInt("SwordmasterLevel", 12);
        save.putBoolean("ActiveSwordmaster", true);
        save.putBoolean("ActiveSummoner", true);
        ServerPlayer player = new ServerPlayer(Game.SERVER, Game.LEVEL, "Rejoiner");
        player.load(save);
        // Placing the player sends the sync payloads read below.
        Game.SERVER.getPlayerList().placeNewPlayer(player, packet -> { });
        assertEquals(new SyncSwordmasterDataPayload(12, 0, -1, true), Game.lastPayload(player, SyncSwordmasterDataPayload.class));
        assertEquals(new SyncSummonerDataPayload(1, 0, -1, true), Game.lastPayload(player, SyncSummonerDataPayload.class));
    }

    @Test
    void professionDataComesBackFromASaveAndMissingKeysLoadTheDefaults() {
        ServerPlayer saved = Game.join();
        ((MinerDataAccessor) saved).setMinerLevel(31);
        ((FarmerDataAccessor) saved).setFarmerExp(1234);
        ((FishermanDataAccessor) saved).toggleAutoFish();
        ((SummonerDataAccessor) saved).setActiveSummoner(true);
        ((SwordmasterDataAccessor) saved).setSwordmasterEnabledSkillsMask(5);
        ((LumberjackDataAccessor) saved).setLumberjackLevel(12);
        CompoundTag tag = new CompoundTag();
        saved.saveWithoutId(tag);
        // The number of saved keys, not counting Health and SelectedItemSlot, is pinned at 21, so
        // adding or dropping a saved field changes this count.
        assertEquals(21, tag.keySet().stream().filter(key -> !key.equals("Health") && !key.equals("SelectedItemSlot")).count());

        ServerPlayer loaded = Game.join();
        // Removing MinerExp checks that a missing key loads its default of 0 while every other
        // field comes back as it was set.
        tag.remove("MinerExp");
        loaded.load(tag);
        assertEquals(31, ((MinerDataAccessor) loaded).getMinerLevel());
        assertEquals(0, ((MinerDataAccessor) loaded).getMinerExp());
        assertEquals(1234, ((FarmerDataAccessor) loaded).getFarmerExp());
        assertTrue(((FishermanDataAccessor) loaded).isAutoFishEnabled());
        assertTrue(((SummonerDataAccessor) loaded).isActiveSummoner());
        assertEquals(5, ((SwordmasterDataAccessor) loaded).getSwordmasterEnabledSkillsMask());
        assertEquals(12, ((LumberjackDataAccessor) loaded).getLumberjackLevel());

        ServerPlayer fresh = Game.join();
        ((MinerDataAccessor) fresh).setMinerLevel(50);
        // Loading an empty tag resets the level from 50 to 1 instead of keeping it, and the
        // swordmaster flag reads false.
        fresh.load(new CompoundTag());
        assertEquals(1, ((MinerDataAccessor) fresh).getMinerLevel());
        assertFalse(((SwordmasterDataAccessor) fresh).isActiveSwordmaster());
    }
}
