/*
 * Declares an empty placeholder class with no members or behaviour.
 */
package com.example.command;

public class Test {
}
