package com.example;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.jupiter.api.Test;

/**
 * Every translation key the mod's sources use is in en_us.json: the literal keys, the skill keys
 * built from each screen's base key, and the ids the game derives.
 */
class LangKeysTest {
    private static final Pattern LITERAL = Pattern.compile(
            "\"((?:item|message|command|screen|skill|job|ui|tooltip|key|button)\\.examplemod(?:\\.\\w+)+)\"");
    // Registered items and entity types, the key category, and the job names given to the level-up title.
    private static final Pattern DERIVED = Pattern.compile(
            "(ITEM|ENTITY_TYPE),\\s*Identifier\\.fromNamespaceAndPath\\(MOD_ID,\\s*\"(\\w+)\""
            + "|Category\\.register\\(Identifier\\.fromNamespaceAndPath\\(\"(\\w+)\",\\s*\"(\\w+)\""
            + "|triggerLevelUpEffect\\(player,\\s*\"(\\w+)\"");

    @Test
    void everyKeyTheCodeUsesIsInTheLangFile() throws Exception {
        JsonObject lang;
        try (var in = new InputStreamReader(
                LangKeysTest.class.getResourceAsStream("/assets/modid/lang/en_us.json"), StandardCharsets.UTF_8)) {
            lang = new JsonParser().parse(in).getAsJsonObject();
        }
        List<Path> sources;
        try (Stream<Path> walk = Files.walk(Path.of("../src/main/java"))) {
            sources = walk.filter(p -> p.toString().endsWith(".java")).toList();
        }
        Set<String> keys = new TreeSet<>();
        for (Path file : sources) {
            String src = Files.readString(file);
            for (Matcher m = LITERAL.matcher(src); m.find(); ) {
                // A skill base key ("skill.examplemod.miner.1") is read as base + ".name", ".desc", ".mech".
                if (m.group(1).matches("skill\\.examplemod\\.\\w+\\.\\d+")) {
                    for (String suffix : List.of(".name", ".desc", ".mech")) keys.add(m.group(1) + suffix);
                } else {
                    keys.add(m.group(1));
                }
            }
            for (Matcher m = DERIVED.matcher(src); m.find(); ) {
                keys.add(m.group(2) != null ? (m.group(1).equals("ITEM") ? "item" : "entity") + ".modid." + m.group(2)
                        : m.group(3) != null ? "key.category." + m.group(3) + "." + m.group(4)
                        : "job.examplemod." + m.group(5).toLowerCase());
            }
        }
        keys.removeIf(lang::has);
        assertTrue(keys.isEmpty(), "Missing from en_us.json: " + keys);
    }
}
