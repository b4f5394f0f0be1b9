// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client.renderer;

/** Where a frame's drawing in the level goes; the stand-in records the text drawn into it. */
public interface MultiBufferSource {
    void text(String text, float x, float y, int color);
}
