// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * A screen over a menu: its slots in rows of nine, 18 pixels apart and centred, with their stacks
 * and counts, the slot under the cursor and the stack on the cursor. A click on a slot swaps its
 * stack with the cursor's, here and on the server.
 */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected Slot hoveredSlot;

    protected AbstractContainerScreen(T menu, Component title) {
        super(title);
        this.menu = menu;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        hoveredSlot = null;
        for (Slot slot : menu.slots) {
            int x = (width - 9 * 18) / 2 + slot.index % 9 * 18;
            int y = (height - (menu.slots.size() + 8) / 9 * 18) / 2 + slot.index / 9 * 18;
            ItemStack stack = slot.getItem();
            if (!stack.isEmpty()) {
                graphics.fakeItem(stack, x, y);
            }
            if (stack.getCount() > 1) {
                String count = String.valueOf(stack.getCount());
                graphics.text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF);
            }
            if (mouseX >= x && mouseX < x + 16 && mouseY >= y && mouseY < y + 16) {
                hoveredSlot = slot;
            }
        }
        if (!menu.getCarried().isEmpty()) {
            graphics.fakeItem(menu.getCarried(), mouseX - 8, mouseY - 8);
        }
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        if (hoveredSlot == null) {
            return super.mouseClicked(event, doubleClick);
        }
        menu.clicked(hoveredSlot.index);
        minecraft.getConnection().sendContainerClick(hoveredSlot.index);
        return true;
    }
}
