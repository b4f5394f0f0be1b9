// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A crafting grid's result: nothing is put into it, and taking it uses one of each ingredient in the grid. */
public class ResultSlot extends Slot {
    private final Container craftSlots;

    public ResultSlot(Container craftSlots, Container container, int slot) {
        super(container, slot);
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public void onTake(ItemStack stack) {
        for (int i = 0; i < craftSlots.getContainerSize(); i++) {
            if (!craftSlots.getItem(i).isEmpty()) {
                craftSlots.getItem(i).shrink(1);
            }
        }
        craftSlots.setChanged();
    }
}
