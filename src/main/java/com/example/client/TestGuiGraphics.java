/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.example.client;

public class TestGuiGraphics {
}
