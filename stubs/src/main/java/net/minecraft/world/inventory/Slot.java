// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** One slot of a menu, backed by a slot of a container. */
public class Slot {
    public final Container container;
    private final int slot;
    public int index;

    public Slot(Container container, int slot) {
        this.container = container;
        this.slot = slot;
    }

    public int getContainerSlot() {
        return slot;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public void set(ItemStack stack) {
        container.setItem(slot, stack);
        setChanged();
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    /** The stack was taken out of this slot onto the cursor. */
    public void onTake(ItemStack stack) {
    }

    public void setChanged() {
        container.setChanged();
    }
}
