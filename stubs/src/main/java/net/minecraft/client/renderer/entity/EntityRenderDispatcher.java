// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Finds each entity's renderer (the one registered for its type, else the plain one) and draws the entity. */
public class EntityRenderDispatcher {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();
    private final Minecraft minecraft;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public EntityRenderDispatcher(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public static <T extends Entity> void register(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.computeIfAbsent(entity.getType(), type -> {
            EntityRendererProvider<?> provider = PROVIDERS.get(type);
            EntityRendererProvider.Context context = new EntityRendererProvider.Context(minecraft.font);
            return provider != null ? provider.create(context) : new EntityRenderer<>(context);
        });
    }

    /** The squared distance from the camera, which is at the player. */
    public double distanceToSqr(Entity entity) {
        return minecraft.player.distanceToSqr(entity);
    }

    /** Draws one entity of a frame: its name tag, when it shows one. */
    public <T extends Entity> void extract(T entity, MultiBufferSource buffer) {
        EntityRenderer<? super T> renderer = getRenderer(entity);
        if (renderer.shouldShowName(entity)) {
            renderer.extractRenderState(entity, entity.getName(), new PoseStack(), buffer, 0xF000F0, 0.0f);
        }
    }
}
