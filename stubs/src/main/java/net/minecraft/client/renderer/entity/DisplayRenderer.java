// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client.renderer.entity;

import net.minecraft.world.entity.Display;

/** Draws display entities. */
public abstract class DisplayRenderer<T extends Display> extends EntityRenderer<T> {
    protected DisplayRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /** Draws item displays. */
    public static class ItemDisplayRenderer extends DisplayRenderer<Display.ItemDisplay> {
        public ItemDisplayRenderer(EntityRendererProvider.Context context) {
            super(context);
        }
    }
}
