/*
 * Tests, on the client, that what the server sends reaches the client and shows. Everything runs
 * in ClientGame's one started game with its server player PLAYER and client player MC.player, and
 * play() types a line then ticks. Tests fire the join event, run commands, use an item and send
 * payloads directly. They then check the client player's data and the screens, titles, drawn
 * texts, sounds, particles and entities that result. The game is shared by every test, so each
 * test is followed by ClientGame.reset, which clears the screen and inventory and sets each
 * profession back to new on both players.
 */
package com.example.client;

import static com.example.client.ClientGame.MC;
import static com.example.client.ClientGame.PLAYER;
import static com.example.client.ClientGame.give;
import static com.example.client.ClientGame.lastDrawn;
import static com.example.client.ClientGame.play;
import static com.example.client.ClientGame.texts;
import static com.example.client.ClientGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.ExampleMod;
import com.example.FarmerDataAccessor;
import com.example.FishermanDataAccessor;
import com.example.LumberjackDataAccessor;
import com.example.MinerDataAccessor;
import com.example.SummonerDataAccessor;
import com.example.SwordmasterDataAccessor;
import com.example.client.particle.MagicCircleParticle;
import com.example.entity.SwordAuraProjectileEntity;
import com.example.network.MagicCirclePayload;
import com.example.network.OpenChestUIPayload;
import com.example.network.SyncSwordRainStatePayload;
import java.util.List;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J2, J51, J27, J50 and J55 on the client: what the server sends reaches the client and shows. */
class ClientReceiversTest {
    @AfterEach
    void reset() {
        // Without this, a level, class or open screen from one test would carry into the next.
        ClientGame.reset();
    }

    @Test
    void onJoiningTheClientPlayerGetsTheServersDataAndEachSyncUpdatesIt() {
        ((MinerDataAccessor) PLAYER).setMinerLevel(7);
        ((FarmerDataAccessor) PLAYER).setFarmerEnabledSkillsMask(5);
        // Fires the join event by hand with an empty PacketSender, so the values just set on the
        // server player must arrive on the client player.
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(PLAYER.connection, new PacketSender() { }, PLAYER.getServer());
        assertEquals(7, ((MinerDataAccessor) MC.player).getMinerLevel());
        assertEquals(5, ((FarmerDataAccessor) MC.player).getFarmerEnabledSkillsMask());

        // Each command must sync at once. A miner exp of 123456 shows up as miner level 13, so the
        // level follows from the exp that was set.
        play("/rpg miner exp set Player 123456", "/rpg farmer level set Player 12", "/rpg fisherman level set Player 13",
                "/rpg lumberjack level set Player 14", "/rpg summoner level set Player 15", "/rpg swordmaster level set Player 16",
                "/rpg summoner join");
        assertEquals(123456, ((MinerDataAccessor) MC.player).getMinerExp());
        assertEquals(13, ((MinerDataAccessor) MC.player).getMinerLevel());
        assertEquals(12, ((FarmerDataAccessor) MC.player).getFarmerLevel());
        assertEquals(13, ((FishermanDataAccessor) MC.player).getFishermanLevel());
        assertEquals(14, ((LumberjackDataAccessor) MC.player).getLumberjackLevel());
        assertEquals(15, ((SummonerDataAccessor) MC.player).getSummonerLevel());
        assertEquals(16, ((SwordmasterDataAccessor) MC.player).getSwordmasterLevel());
        assertTrue(((SummonerDataAccessor) MC.player).isActiveSummoner());
        play("/rpg swordmaster join");
        assertTrue(((SwordmasterDataAccessor) MC.player).isActiveSwordmaster());
    }

    @Test
    void aUsedPoseidonChestOpensTheChestScreenWhichRevealsTheLootAndClosingItClaimsIt() {
        give(0, new ItemStack(ExampleMod.POSEIDON_CHEST));
        PLAYER.gameMode.useItem(PLAYER, PLAYER.level(), PLAYER.getMainHandItem(), InteractionHand.MAIN_HAND);
        assertInstanceOf(ChestOpenScreen.class, MC.screen);
        // Takes the items of the last OpenChestUIPayload sent, which is the loot this use rolled.
        List<ItemStack> loot = PLAYER.connection.sentPackets.stream().filter(ClientboundCustomPayloadPacket.class::isInstance)
                .map(p -> ((ClientboundCustomPayloadPacket) p).payload()).filter(OpenChestUIPayload.class::isInstance)
                .map(p -> ((OpenChestUIPayload) p).items()).reduce((first, last) -> last).orElseThrow();

        // After 300 ticks every loot item's name must be drawn, so the screen has revealed it all.
        tick(300);
        for (ItemStack stack : loot) {
            assertTrue(texts().contains(stack.getHoverName().getString()), stack + " in " + texts());
        }
        assertTrue(MC.level.playedSounds.contains(SoundEvents.EXPERIENCE_ORB_PICKUP));
        // A click at 480, 270 closes the screen, and closing it claims the loot.
        play(":click 480 270");
        assertNull(MC.screen);
        for (ItemStack stack : loot) {
            // The check uses at least, because countItem adds up all slots and loot stacks may
            // share an item.
            assertTrue(PLAYER.getInventory().countItem(stack.getItem()) >= stack.getCount(), stack + " claimed");
        }
        assertTrue(((FishermanDataAccessor) PLAYER).getPendingChestLoot().isEmpty());
    }

    @Test
    void classJoinAndQuitAndALevelUpShowTheirTitlesUntilTheirTimeIsUp() {
        play("/rpg swordmaster join");
        assertEquals("You are now a Swordmaster", MC.gui.getTitle().getString());
        assertTrue(texts().contains("You are now a Swordmaster"));
        play("/rpg swordmaster quit");
        assertTrue(texts().contains("You left the Swordmaster class"));

        // 9990 lumberjack exp plus the exp for one oak log is enough to reach level 2.
        play("/rpg lumberjack exp set Player 9990");
        BlockPos log = PLAYER.blockPosition().offset(1, 0, 0);
        PLAYER.level().setBlock(log, Blocks.OAK_LOG.defaultBlockState(), 3);
        PLAYER.gameMode.destroyBlock(log);
        // The level-up shows on the client after one tick, with its sound and firework particles.
        tick(1);
        assertTrue(texts().containsAll(List.of("LEVEL UP!", "Lumberjack reached level 2")), texts().toString());
        assertTrue(MC.level.playedSounds.contains(SoundEvents.PLAYER_LEVELUP));
        assertTrue(MC.level.addedParticles.contains(ParticleTypes.FIREWORK));
        // 100 ticks later the title has run out and its text is no longer drawn.
        tick(100);
        assertNull(MC.gui.getTitle());
        assertFalse(texts().contains("LEVEL UP!"));
    }

    @Test
    void theLevelUpScreenShowsItsHeaderAndThenItsSubtitleCentred() {
        // 0xFFFF55 is the colour passed for this test; the screen is set straight on the client.
        MC.setScreen(new LevelUpScreen("Miner", 5, 0xFFFF55));
        tick(15);
        // lastDrawn picks the text itself, which is drawn after its shadow. The header is centred
        // on x 480 and spans y 250.
        Drawn header = lastDrawn("LEVEL UP!");
        assertEquals(480, (header.x1() + header.x2()) / 2);
        assertTrue(header.y1() < 250 && header.y2() > 250, header.toString());
        // The subtitle is drawn in two parts, the sentence and the level number. Together they are
        // centred on x 480 within 1 pixel, and the number sits at y 300.
        assertEquals(480, (lastDrawn("Miner is now level ").x1() + lastDrawn("5").x2()) / 2, 1);
        assertEquals(300, lastDrawn("5").y1());
    }

    @Test
    void theSwordRainTitleTheMagicCircleEntityAndTheMagicCircleParticleAppearOnTheClient() {
        ServerPlayNetworking.send(PLAYER, new SyncSwordRainStatePayload(true, "Player"));
        tick(1);
        assertTrue(texts().contains("✧ 萬 劍 歸 宗 ✧"));
        assertTrue(ExampleModClient.swordRainActive);
        ServerPlayNetworking.send(PLAYER, new SyncSwordRainStatePayload(false, "Player"));
        // No tick is needed here: the flag is already false right after the send.
        assertFalse(ExampleModClient.swordRainActive);

        // A magic circle payload puts a client-side magic-circle entity at 5, 64, 7. Its id lies
        // between 100000 and 200000, and the aura renderer draws it.
        ServerPlayNetworking.send(PLAYER, new MagicCirclePayload(5, 64, 7, 0));
        SwordAuraProjectileEntity circle = (SwordAuraProjectileEntity) MC.level.getAllEntities().stream()
                .filter(SwordAuraProjectileEntity.class::isInstance).findFirst().orElseThrow();
        assertTrue(circle.isMagicCircle());
        assertEquals(List.of(5.0, 64.0, 7.0), List.of(circle.getX(), circle.getY(), circle.getZ()));
        assertTrue(circle.getId() >= 100000 && circle.getId() < 200000);
        assertInstanceOf(SwordAuraRenderer.class, MC.getEntityRenderDispatcher().getRenderer(circle));

        MC.level.addParticle(ExampleMod.MAGIC_CIRCLE_PARTICLE, 5, 64, 7, 0, 0, 0);
        // Adding the mod's particle type creates a MagicCircleParticle as the newest particle.
        assertInstanceOf(MagicCircleParticle.class, MC.level.particles.get(MC.level.particles.size() - 1));
        // After 101 ticks the magic-circle entity is gone from the client level.
        tick(101);
        assertFalse(MC.level.getAllEntities().stream().anyMatch(SwordAuraProjectileEntity.class::isInstance));
    }
}
