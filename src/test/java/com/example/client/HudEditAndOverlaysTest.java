package com.example.client;

import static com.example.client.ClientGame.MC;
import static com.example.client.ClientGame.play;
import static com.example.client.ClientGame.texts;
import static com.example.client.ClientGame.tick;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;
import net.fabricmc.loader.api.FabricLoader;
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
    void hOpensTheHudEditorWhereDraggingTheHudMovesItWithinTheScreenAndSavesItForTheNextStart() throws Exception {
        Path folder = FabricLoader.getInstance().getConfigDir();
        Path file = folder.resolve("modid-hud.properties");
        String saved = Files.exists(file) ? Files.readString(file) : null;
        boolean folderExisted = Files.exists(folder);
        HudConfig config = HudConfig.getInstance();
        int[] before = {config.hudX, config.hudY};

        play(":key H");
        assertInstanceOf(HudEditScreen.class, MC.screen);
        // Grabbed 5 pixels inside its corner, the HUD's corner follows the cursor to (300, 200).
        play(":move " + (config.hudX + 5) + " " + (config.hudY + 5), ":drag 305 205");
        assertEquals(List.of(300, 200), List.of(config.hudX, config.hudY));
        assertEquals(List.of("300", "200"), saved(file, "hudX", "hudY"));
        // The 166-pixel HUD stops at the right edge; a press beside it drags nothing.
        play(":drag 2000 205", ":move 10 500", ":drag 100 500", ":key esc");
        assertNull(MC.screen);
        assertEquals(List.of(794, 200), List.of(config.hudX, config.hudY));
        assertEquals(List.of("794"), saved(file, "hudX"));

        config.hudX = before[0];
        config.hudY = before[1];
        if (saved != null) {
            Files.writeString(file, saved);
        } else {
            Files.delete(file);
            if (!folderExisted) {
                Files.delete(folder);
            }
        }
    }

    /** The values the file holds for these keys, as the next start reads them. */
    private static List<String> saved(Path file, String... keys) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        }
        return Stream.of(keys).map(properties::getProperty).toList();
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
