/*
 * Writes the string form of every public method of GuiGraphicsExtractor, inherited ones included,
 * one per line, to methods_dump.txt in the working directory, overwriting that file.
 */
package com.example.client;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class ExtractorDumper {
    public static void dump() {
        try (PrintWriter out = new PrintWriter(new FileWriter("methods_dump.txt"))) {
            for (Method m : GuiGraphicsExtractor.class.getMethods()) {
                out.println(m.toString());
            }
        } catch (Exception e) {
        }
    }
}
