/*
 * Declares an empty class with no mixin annotation or members.
 */
package com.example.mixin;

public class PlayerDestroySpeedMixin {
}
