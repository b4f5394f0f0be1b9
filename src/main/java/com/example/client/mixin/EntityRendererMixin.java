/*
 * Draws a red hit-point readout and a ten-cell bar above non-player living entities within 32
 * blocks. Each of three optional injections runs just before the pose stack is popped and forwards
 * to renderHealthBar. Because of require = 0, any target whose signature is absent is skipped
 * without failing, so whichever one exists triggers the drawing. Both lines use the pose matrix
 * still active at that point, so they are placed relative to the name tag's transform.
 */
package com.example.client.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin into {@link EntityRenderer} that draws a health bar above non-player living entities
 * when their name tag is rendered. Several optional injections cover different method signatures.
 */
@Mixin(EntityRenderer.class)
public abstract class EntityRendererMixin<T extends Entity> {

    /**
     * Supplies the renderer's own font, which renderHealthBar uses both to measure widths for
     * centering and to draw both lines.
     */
    @Shadow
    public abstract Font getFont();

    // 1. renderNameTag with a delta ticks parameter
    @Inject(
            method = "renderNameTag",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/vertex/PoseStack;popPose()V"
            ),
            require = 0
    )
    protected void onRenderNameTagFloat(T entity, Component displayName, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float deltaTicks, CallbackInfo ci) {
        renderHealthBar(entity, poseStack, buffer, packedLight);
    }

    // 2. renderNameTag without a delta ticks parameter
    @Inject(
            method = "renderNameTag",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/vertex/PoseStack;popPose()V"
            ),
            require = 0
    )
    protected void onRenderNameTagNoFloat(T entity, Component displayName, PoseStack poseStack, MultiBufferSource buffer, int packedLight, CallbackInfo ci) {
        renderHealthBar(entity, poseStack, buffer, packedLight);
    }

    // 3. extractRenderState with a delta ticks parameter
    @Inject(
            method = "extractRenderState",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/blaze3d/vertex/PoseStack;popPose()V"
            ),
            require = 0
    )
    protected void onExtractRenderStateFloat(T entity, Component displayName, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float deltaTicks, CallbackInfo ci) {
        renderHealthBar(entity, poseStack, buffer, packedLight);
    }

    /**
     * Renders a Unicode HP bar and numbers above mobs.
     */
    private void renderHealthBar(T entity, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Only render HP for living mobs (exclude Players)
        if (!(entity instanceof LivingEntity livingEntity)) {
            return;
        }
        // Players pass the LivingEntity check, so they are excluded separately here.
        if (entity instanceof Player) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // Squared distance is compared with 32 * 32 = 1024, so no square root is needed; for
        // example, an entity 33 blocks away gives 1089 and is skipped.
        double distanceSq = mc.getEntityRenderDispatcher().distanceToSqr(entity);

        // Only show on entities within 32 blocks
        if (distanceSq > 32.0 * 32.0) {
            return;
        }

        float health = livingEntity.getHealth();
        float maxHealth = livingEntity.getMaxHealth();
        // Guards the health / maxHealth ratio computed below against division by zero.
        if (maxHealth <= 0.0f) {
            return;
        }

        Font font = this.getFont();
        // Example: an opacity of 0.25 gives (int) 63.75 = 63, shifted into the alpha byte as
        // 0x3F000000 for the text background.
        float opacity = mc.options.getBackgroundOpacity(0.25f);
        int bgAlpha = (int) (opacity * 255.0f) << 24;
        Matrix4f matrix4f = poseStack.last().pose();

        // 1. Numeric HP Display above visual bar (at y = -20.0)
        String hpText = "❤ " + Math.round(health) + " / " + Math.round(maxHealth);
        // font.width returns an int, so the halving is integer division before the float
        // conversion; a width of 41 gives x = -20, centering the text on the origin.
        float textX = -font.width(hpText) / 2;
        font.drawInBatch(
                hpText,
                textX,
                -20.0f,
                0xFFFF5555, // Red (ARGB: opaque, 255, 85, 85)
                false,
                matrix4f,
                buffer,
                Font.DisplayMode.NORMAL,
                bgAlpha,
                packedLight
        );

        // 2. Unicode Progress Bar (at y = -10.0)
        int totalBlocks = 10;
        // Example: 7 of 20 health gives 0.35 * 10 = 3.5, which Math.round turns into 4 red cells
        // and 6 gray cells.
        int redBlocks = Math.round((health / maxHealth) * totalBlocks);
        int grayBlocks = totalBlocks - redBlocks;

        StringBuilder barBuilder = new StringBuilder();
        // The section-sign codes switch colour partway through one string, so these codes, not the
        // white passed to drawInBatch, decide the visible cell colours.
        barBuilder.append("§c"); // Red color
        for (int i = 0; i < redBlocks; i++) {
            barBuilder.append("█");
        }
        barBuilder.append("§7"); // Gray color
        for (int i = 0; i < grayBlocks; i++) {
            barBuilder.append("█");
        }
        String barText = barBuilder.toString();
        // Centering uses the width of all ten cells, so the bar's position stays the same whatever
        // the red/gray split.
        float barX = -font.width("██████████") / 2;

        // Drawn at y = -10, one line below the number text at -20, both above the name tag origin.
        font.drawInBatch(
                barText,
                barX,
                -10.0f,
                0xFFFFFFFF, // White
                false,
                matrix4f,
                buffer,
                Font.DisplayMode.NORMAL,
                bgAlpha,
                packedLight
        );
    }
}
