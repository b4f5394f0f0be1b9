// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

/** Draws an entity of one type; the stand-in draws its name tag, above it, when it has a name to show. */
public class EntityRenderer<T extends Entity> {
    private final Font font;

    protected EntityRenderer(EntityRendererProvider.Context context) {
        this.font = context.getFont();
    }

    public Font getFont() {
        return font;
    }

    /** Named entities show their name tag. */
    public boolean shouldShowName(T entity) {
        return entity.hasCustomName();
    }

    /** The name tag of one frame: the name, centred, above the entity's head. */
    public void extractRenderState(T entity, Component displayName, PoseStack poseStack, MultiBufferSource buffer,
            int packedLight, float partialTick) {
        poseStack.pushPose();
        poseStack.translate(0.0, entity.getBbHeight() + 0.5, 0.0);
        poseStack.scale(0.025f, -0.025f, 0.025f);
        font.drawInBatch(displayName.getString(), -font.width(displayName) / 2.0f, 0.0f, 0xFFFFFFFF, false,
                poseStack.last().pose(), buffer, Font.DisplayMode.NORMAL, 0, packedLight);
        poseStack.popPose();
    }
}
