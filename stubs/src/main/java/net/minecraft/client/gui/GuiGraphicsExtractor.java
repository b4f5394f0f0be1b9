// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * What one frame draws, recorded in order instead of rendered: fills, text and items on the
 * screen (positions after the pose, in GUI pixels) and text drawn in the level (kind "world").
 */
public class GuiGraphicsExtractor implements MultiBufferSource {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    public final List<Drawn> drawn = new ArrayList<>();

    /** One thing drawn: its kind ("fill", "text", "item", "world"), its text or item, and its box. */
    public record Drawn(String kind, String text, int x1, int y1, int x2, int y2, int color) {
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        add("fill", "", x1, y1, x2, y2, color);
    }

    public void fillGradient(int x1, int y1, int x2, int y2, int colorTop, int colorBottom) {
        add("fill", "", x1, y1, x2, y2, colorTop);
    }

    /** Text in an ARGB colour; with an alpha of 0 nothing is drawn. */
    public void text(Font font, String text, int x, int y, int color) {
        if (color >>> 24 != 0) {
            add("text", text, x, y, x + font.width(text), y + font.lineHeight, color);
        }
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getString(), x, y, color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text.text(), x, y, color);
    }

    /** An item's icon, 16 pixels square. */
    public void fakeItem(ItemStack stack, int x, int y) {
        add("item", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString(), x, y, x + 16, y + 16, 0);
    }

    @Override
    public void text(String text, float x, float y, int color) {
        drawn.add(new Drawn("world", text, (int) x, (int) y, (int) x, (int) y, color));
    }

    private void add(String kind, String text, int x1, int y1, int x2, int y2, int color) {
        Vector2f from = pose.transformPosition(new Vector2f(x1, y1));
        Vector2f to = pose.transformPosition(new Vector2f(x2, y2));
        drawn.add(new Drawn(kind, text, Math.round(from.x), Math.round(from.y), Math.round(to.x), Math.round(to.y), color));
    }

    /** The texts of one kind ("text" or "world"), in drawing order. */
    public List<String> texts(String kind) {
        return drawn.stream().filter(d -> d.kind().equals(kind)).map(Drawn::text).toList();
    }
}
