// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;

/** The game's font, measured simply: every character is 6 pixels wide; a formatting code (§ and the next character) takes none. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            if (text.charAt(i) == '§') {
                i++;
            } else {
                width += 6;
            }
        }
        return width;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    /** Wraps text into lines no wider than maxWidth, breaking after a space where one fits. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        String rest = text.getString();
        while (!rest.isEmpty()) {
            int end = 0;
            int width = 0;
            int lastSpace = -1;
            while (end < rest.length()) {
                boolean code = rest.charAt(end) == '§';
                int charWidth = code ? 0 : 6;
                if (width + charWidth > maxWidth && end > 0) {
                    break;
                }
                if (rest.charAt(end) == ' ') {
                    lastSpace = end;
                }
                width += charWidth;
                end = Math.min(rest.length(), end + (code ? 2 : Character.charCount(rest.codePointAt(end))));
            }
            if (end < rest.length() && lastSpace > 0) {
                end = lastSpace + 1;
            }
            lines.add(FormattedCharSequence.forward(rest.substring(0, end).stripTrailing()));
            rest = rest.substring(end);
        }
        return lines;
    }

    /** Draws a line of text into the level's buffers. */
    public void drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
            MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
        buffer.text(text, x, y, color);
    }

    /** How text in the level is drawn against what is in front of it. */
    public enum DisplayMode {
        NORMAL
    }
}
