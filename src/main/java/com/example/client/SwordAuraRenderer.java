package com.example.client;

import com.example.entity.SwordAuraProjectileEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * Renderer of the sword-aura entity, which also stands for the magic circle. The aura draws its
 * blade with particles on the client, so the renderer adds nothing to the default one.
 */
public class SwordAuraRenderer extends EntityRenderer<SwordAuraProjectileEntity> {

    public SwordAuraRenderer(EntityRendererProvider.Context context) {
        super(context);
    }
}
