/*
 * Calls a level's getMinY and getMaxY, discarding both results.
 */
package com.example;

public class TestHeight {
    public static void test(net.minecraft.world.level.Level w) {
        w.getMinY();
        w.getMaxY();
    }
}
