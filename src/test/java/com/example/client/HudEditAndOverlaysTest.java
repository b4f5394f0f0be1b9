package com.example.client;

import static com.example.client.ClientGame.MC;
import static com.example.client.ClientGame.texts;
import static com.example.client.ClientGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.client.gui.GuiGraphicsExtractor.Drawn;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J52 and J54 on the client: the HUD edit screen and the health HUD of the mob under the crosshair. */
class HudEditAndOverlaysTest {
    @AfterEach
    void reset() {
        ClientGame.reset();
    }

    @Test
    void aMobUnderTheCrosshairShowsItsNameAndHealthAtTheTopAndAPlayerThereDoesNot() {
        // The player looks along +z: the zombie stands two blocks ahead.
        Zombie zombie = EntityType.ZOMBIE.create(MC.level, EntitySpawnReason.COMMAND);
        zombie.setPos(MC.player.getX(), MC.player.getY(), MC.player.getZ() + 2);
        zombie.setHealth(15);
        MC.level.addEntity(zombie);
        tick(1);
        assertTrue(texts().containsAll(List.of(zombie.getName().getString(), "15.0 / 20.0")), texts().toString());
        // 15 of 20 fills 75 of the 100-pixel bar centred at the top.
        Drawn red = MC.frame.drawn.stream().filter(d -> d.color() == 0xFFDE2626).findFirst().orElseThrow();
        assertEquals(List.of(430, 505, 32), List.of(red.x1(), red.x2(), red.y1()));
        zombie.discard();

        LocalPlayer other = new LocalPlayer(MC.level, "Alex", MC.getConnection());
        other.setPos(zombie.getX(), zombie.getY(), zombie.getZ());
        MC.level.addEntity(other);
        tick(1);
        assertFalse(texts().contains("20.0 / 20.0"), texts().toString());
        other.discard();
        tick(1);
    }
}
