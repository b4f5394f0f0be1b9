/*
 * Writes the public methods of the type that LootParams.contextMap returns to
 * contextmap_methods.txt in the working directory. Each method name is followed by its parameter
 * type names, indented two spaces.
 */
package com.example.client;

import java.io.File;
import java.io.PrintWriter;
import java.lang.reflect.Method;

import net.minecraft.world.level.storage.loot.LootParams;

public class LootParamsDumper {
    public static void dump() {
        try {
            File f = new File("contextmap_methods.txt");
            // The writer is closed, and what it holds written, even when the lookup fails.
            try (PrintWriter pw = new PrintWriter(f)) {
                Method cm = LootParams.class.getMethod("contextMap");
                Class<?> contextMapClass = cm.getReturnType();
                for (Method m : contextMapClass.getMethods()) {
                    pw.println(m.getName());
                    for (Class<?> param : m.getParameterTypes()) {
                        pw.println("  " + param.getName());
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a missing contextMap method, is printed to standard error and
            // not rethrown.
            e.printStackTrace();
        }
    }
}
