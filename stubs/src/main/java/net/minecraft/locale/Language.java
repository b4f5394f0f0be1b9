// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/** The en_us translations of every mod on the class path (each mod is a resource pack). */
public final class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    private Language() {
        try {
            Enumeration<URL> mods = Language.class.getClassLoader().getResources("fabric.mod.json");
            while (mods.hasMoreElements()) {
                String id = read(mods.nextElement()).get("id").getAsString();
                URL lang = Language.class.getClassLoader().getResource("assets/" + id + "/lang/en_us.json");
                if (lang != null) {
                    for (Entry<String, JsonElement> entry : read(lang).entrySet()) {
                        entries.put(entry.getKey(), entry.getValue().getAsString());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static JsonObject read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    public static synchronized Language getInstance() {
        if (instance == null) {
            instance = new Language();
        }
        return instance;
    }

    /** The text for a key, or the key itself when no file has it. */
    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }
}
