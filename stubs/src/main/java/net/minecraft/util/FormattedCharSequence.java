// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.util;

/** A line of text laid out for drawing. */
public interface FormattedCharSequence {
    String text();

    static FormattedCharSequence forward(String text) {
        return () -> text;
    }
}
