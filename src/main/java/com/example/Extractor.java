/*
 * Standalone utility that opens a jar at a fixed local path and copies its FishingHook.java source
 * entry into the working directory, overwriting any earlier copy. It prints whether the entry was
 * found. The zip and the entry stream are both closed by try-with-resources.
 */
package com.example;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class Extractor {
    public static void main(String[] args) throws Exception {
        String jar = "C:\\Users\\devuser\\.gradle\\caches\\fabric-loom\\1.16.2\\minecraft-merged-project-root-26.1.2-net.fabricmc.yarn-26.1.2+build.3-v2-sources.jar";
        try (ZipFile zip = new ZipFile(jar)) {
            ZipEntry entry = zip.getEntry("net/minecraft/world/entity/projectile/FishingHook.java");
            if (entry != null) {
                try (InputStream is = zip.getInputStream(entry)) {
                    Files.copy(is, Paths.get("FishingHook.java"), StandardCopyOption.REPLACE_EXISTING);
                    System.out.println("Extracted FishingHook.java");
                }
            } else {
                System.out.println("Entry not found.");
            }
        }
    }
}
