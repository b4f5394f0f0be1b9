/*
 * Standalone command-line program that opens one fixed jar file on disk and prints the name of
 * every entry whose path contains either of two class-name fragments.
 */
package com.example;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class JarSearcher {
    public static void main(String[] args) {
        try {
            File f = new File("C:\\Users\\exampleuser\\.gradle\\caches\\fabric-loom\\26.1.2\\net.fabricmc.yarn.1_21_2.1.21.2+build.3-v2\\minecraft-project-@-merged-named.jar");
            ZipFile zip = new ZipFile(f);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // This is a plain substring match, so inner-class entries whose paths contain
                // either fragment are printed too.
                if (name.contains("GuiGraphics") || name.contains("DrawContext")) {
                    System.out.println("FOUND: " + name);
                }
            }
            zip.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
