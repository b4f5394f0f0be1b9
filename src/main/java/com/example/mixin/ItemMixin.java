/*
 * Declares an empty class with no annotations, fields or methods.
 */
package com.example.mixin;

public class ItemMixin {
}
