/*
 * Entry point that only prints a fixed message and exits.
 */
package com.example;

public class MethodFinder {
    public static void main(String[] args) {
        System.out.println("No op");
    }
}
