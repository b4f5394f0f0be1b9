// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

/** An open screen's slots and the stack on the cursor. */
public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(int containerId) {
        this.containerId = containerId;
    }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    /** The player's 27 main slots, then the hotbar. */
    protected void addStandardInventorySlots(Inventory inventory) {
        for (int i = 9; i < 36; i++) {
            addSlot(new Slot(inventory, i));
        }
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(inventory, i));
        }
    }

    public Slot getSlot(int index) {
        return slots.get(index);
    }

    /** A click on a slot: its stack and the cursor's change places, unless the slot takes no stack. */
    public void clicked(int slotId) {
        Slot slot = getSlot(slotId);
        if (!carried.isEmpty() && !slot.mayPlace(carried)) {
            return;
        }
        ItemStack stack = slot.getItem();
        slot.set(carried);
        carried = stack;
        if (!stack.isEmpty()) {
            slot.onTake(stack);
        }
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        this.carried = stack;
    }

    public void slotsChanged(Container container) {
    }
}
