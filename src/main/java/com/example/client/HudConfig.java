package com.example.client;

import com.example.ExampleMod;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Where the swordmaster skill HUD sits: the top-left corner of its first slot, in GUI pixels. It is
 * read once from modid-hud.properties in the game's config folder and written back by save().
 */
public class HudConfig {
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("modid-hud.properties");
    private static HudConfig instance;

    public int hudX = 10;
    public int hudY = 10;

    public static HudConfig getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    /**
     * Reads the file; a missing or unreadable file keeps the defaults.
     */
    private static HudConfig load() {
        HudConfig config = new HudConfig();
        if (Files.exists(FILE)) {
            Properties properties = new Properties();
            try (Reader reader = Files.newBufferedReader(FILE)) {
                properties.load(reader);
                config.hudX = Integer.parseInt(properties.getProperty("hudX", String.valueOf(config.hudX)));
                config.hudY = Integer.parseInt(properties.getProperty("hudY", String.valueOf(config.hudY)));
            } catch (IOException | NumberFormatException e) {
                ExampleMod.LOGGER.warn("Could not read {}", FILE, e);
            }
        }
        return config;
    }

    public static void save() {
        Properties properties = new Properties();
        properties.setProperty("hudX", String.valueOf(getInstance().hudX));
        properties.setProperty("hudY", String.valueOf(getInstance().hudY));
        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                properties.store(writer, "Skill HUD position");
            }
        } catch (IOException e) {
            ExampleMod.LOGGER.warn("Could not save {}", FILE, e);
        }
    }
}
