/*
 * Prints to standard output every declared method of the game's Player class whose name contains
 * "drop", printing a stack trace if the lookup fails; the screen and graphics arguments of test
 * are never read.
 */
package com.example.client;

import java.lang.reflect.Method;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public class ClassInspector {
    public void test(Screen screen, GuiGraphicsExtractor context) {
        try {
            Class<?> clazz = Class.forName("net.minecraft.world.entity.player.Player");
            System.out.println("=== METHODS OF " + clazz.getName() + " ===");
            for (Method m : clazz.getDeclaredMethods()) {
                if (m.getName().contains("drop")) {
                    System.out.println(m.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
