/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.client;

public class RendererTest {
}
