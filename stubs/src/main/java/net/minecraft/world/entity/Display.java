// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.entity;

import com.mojang.math.Transformation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** An entity that only shows something; the stand-in draws nothing, so what it shows is not kept. */
public abstract class Display extends Entity {
    protected Display(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void setTransformation(Transformation transformation) {
    }

    /** Shows an item. */
    public static class ItemDisplay extends Display {
        public ItemDisplay(EntityType<?> type, Level level) {
            super(type, level);
        }

        public void setItemStack(ItemStack itemStack) {
        }

        public void setItemTransform(ItemDisplayContext itemTransform) {
        }
    }
}
