package com.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.network.SyncFarmerDataPayload;
import com.example.network.SyncFishermanDataPayload;
import com.example.network.SyncLumberjackDataPayload;
import com.example.network.SyncMinerDataPayload;
import com.example.network.SyncSummonerDataPayload;
import com.example.network.SyncSwordmasterDataPayload;
import com.example.network.ToggleFarmerSkillPayload;
import com.example.network.ToggleFishermanSkillPayload;
import com.example.network.ToggleLumberjackSkillPayload;
import com.example.network.ToggleSkillPayload;
import com.example.network.ToggleSummonerSkillPayload;
import com.example.network.ToggleSwordmasterSkillPayload;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** J15, J21, J28, J35, J39, J47 (server side): a toggle from the client flips one bit and syncs back. */
class ToggleReceiversTest {
    @Test
    void eachToggleFlipsItsBitAndTheSyncComesBack() {
        ServerPlayer player = Game.join();
        Game.fromClient(player, new ToggleSkillPayload(2));
        assertEquals(new SyncMinerDataPayload(1, 0, ~(1 << 2)), Game.lastPayload(player, SyncMinerDataPayload.class));
        Game.fromClient(player, new ToggleFarmerSkillPayload(5));
        assertEquals(new SyncFarmerDataPayload(1, 0, ~(1 << 5)), Game.lastPayload(player, SyncFarmerDataPayload.class));
        Game.fromClient(player, new ToggleFishermanSkillPayload(4));
        assertEquals(new SyncFishermanDataPayload(1, 0, ~(1 << 4), false), Game.lastPayload(player, SyncFishermanDataPayload.class));
        Game.fromClient(player, new ToggleLumberjackSkillPayload(3));
        assertEquals(new SyncLumberjackDataPayload(1, 0, ~(1 << 3)), Game.lastPayload(player, SyncLumberjackDataPayload.class));
        Game.fromClient(player, new ToggleSummonerSkillPayload(1));
        assertEquals(new SyncSummonerDataPayload(1, 0, ~(1 << 1), false), Game.lastPayload(player, SyncSummonerDataPayload.class));
        Game.fromClient(player, new ToggleSwordmasterSkillPayload(0));
        assertEquals(new SyncSwordmasterDataPayload(1, 0, ~1, false), Game.lastPayload(player, SyncSwordmasterDataPayload.class));
    }

    @Test
    void togglingTwiceRestoresTheBitAndIndex99TogglesAutoFishOnly() {
        ServerPlayer player = Game.join();
        Game.fromClient(player, new ToggleSkillPayload(0));
        Game.fromClient(player, new ToggleSkillPayload(0));
        assertTrue(((MinerDataAccessor) player).isSkillEnabled(0));
        Game.fromClient(player, new ToggleSummonerSkillPayload(3));
        Game.fromClient(player, new ToggleSummonerSkillPayload(3));
        assertEquals(-1, ((SummonerDataAccessor) player).getSummonerEnabledSkillsMask());

        Game.fromClient(player, new ToggleFishermanSkillPayload(99));
        assertEquals(new SyncFishermanDataPayload(1, 0, -1, true), Game.lastPayload(player, SyncFishermanDataPayload.class));
        Game.fromClient(player, new ToggleFishermanSkillPayload(99));
        assertFalse(((FishermanDataAccessor) player).isAutoFishEnabled());
    }
}
