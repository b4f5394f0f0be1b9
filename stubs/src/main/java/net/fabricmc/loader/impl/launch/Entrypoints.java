// Stand-in for the host (Fabric Loader): not the real game.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

/** Runs the entrypoints that the fabric.mod.json files on the class path declare. */
public final class Entrypoints {
    private Entrypoints() {
    }

    /** Creates each class listed under entrypoints.{key} ("main" or "client") and initializes it, in file order. */
    public static void run(String key) {
        for (JsonObject mod : mods()) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) {
                continue;
            }
            for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                try {
                    Object instance = Class.forName(entry.getAsString(), true, ClassLoader.getSystemClassLoader())
                            .getDeclaredConstructor().newInstance();
                    if (key.equals("client")) {
                        ((ClientModInitializer) instance).onInitializeClient();
                    } else {
                        ((ModInitializer) instance).onInitialize();
                    }
                } catch (ReflectiveOperationException e) {
                    throw new RuntimeException("Cannot run entrypoint " + entry.getAsString(), e);
                }
            }
        }
    }

    /** Every fabric.mod.json on the class path, parsed. */
    static List<JsonObject> mods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(new JsonParser().parse(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return mods;
    }
}
