// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** The player's own menu: slot 0 the result, 1-4 the 2x2 grid, then the player's inventory. */
public class InventoryMenu extends AbstractContainerMenu {
    private final SimpleContainer craftSlots = new SimpleContainer(4);
    private final SimpleContainer resultSlots = new SimpleContainer(1);
    private final Player owner;

    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(0);
        this.owner = owner;
        addSlot(new ResultSlot(craftSlots, resultSlots, 0));
        for (int i = 0; i < 4; i++) {
            addSlot(new Slot(craftSlots, i));
        }
        addStandardInventorySlots(inventory);
        craftSlots.addListener(() -> slotsChanged(craftSlots));
    }

    /** The server works out the result; its client gets it from the server. */
    @Override
    public void slotsChanged(Container container) {
        if (!owner.level().isClientSide()) {
            resultSlots.setItem(0, CraftingMenu.craft(craftSlots, 2));
        }
    }
}
