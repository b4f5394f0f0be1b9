/*
 * Draws an entity with the stock item display renderer, passing the context through and adding
 * nothing else.
 */
package com.example.client;

import net.minecraft.client.renderer.entity.DisplayRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class FlyingSwordRenderer extends DisplayRenderer.ItemDisplayRenderer {

    public FlyingSwordRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
