// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** The crafting table: slot 0 the result, 1-9 the 3x3 grid, then the player's inventory. */
public class CraftingMenu extends AbstractContainerMenu {
    private final SimpleContainer craftSlots = new SimpleContainer(9);
    private final SimpleContainer resultSlots = new SimpleContainer(1);
    private final Player player;

    public CraftingMenu(int containerId, Inventory inventory) {
        super(containerId);
        this.player = inventory.player;
        addSlot(new ResultSlot(craftSlots, resultSlots, 0));
        for (int i = 0; i < 9; i++) {
            addSlot(new Slot(craftSlots, i));
        }
        addStandardInventorySlots(inventory);
        craftSlots.addListener(() -> slotsChanged(craftSlots));
    }

    /** The server works out the result; its client gets it from the server. */
    @Override
    public void slotsChanged(Container container) {
        if (!player.level().isClientSide()) {
            resultSlots.setItem(0, craft(craftSlots, 3));
        }
    }

    /**
     * The stand-in's two recipes: one log alone gives 4 planks of its wood; two planks, one above
     * the other, give 4 sticks.
     */
    static ItemStack craft(Container grid, int width) {
        int filled = 0;
        int first = -1;
        for (int i = 0; i < grid.getContainerSize(); i++) {
            if (!grid.getItem(i).isEmpty()) {
                filled++;
                first = first < 0 ? i : first;
            }
        }
        if (filled == 1 && grid.getItem(first).is(ItemTags.LOGS)) {
            String wood = BuiltInRegistries.ITEM.getKey(grid.getItem(first).getItem()).getPath()
                    .replace("stripped_", "").replace("_log", "");
            Item planks = BuiltInRegistries.ITEM.getValue(Identifier.withDefaultNamespace(wood + "_planks"));
            return planks == null ? ItemStack.EMPTY : new ItemStack(planks, 4);
        }
        if (filled == 2 && first + width < grid.getContainerSize() && grid.getItem(first).is(ItemTags.PLANKS)
                && grid.getItem(first + width).is(ItemTags.PLANKS)) {
            return new ItemStack(Items.STICK, 4);
        }
        return ItemStack.EMPTY;
    }
}
