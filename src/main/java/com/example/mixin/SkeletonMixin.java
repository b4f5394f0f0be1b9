/*
 * Declares an empty class in the mixin package, with no members.
 */
package com.example.mixin;

public class SkeletonMixin {
}
