/*
 * Holds the static state of a client-side popup menu for converting part of an inventory stack,
 * and draws it and handles clicks on it. openMenu records the cursor position, slot index and a
 * copy of the stack; render draws the box with five 15-pixel rows while the menu is open;
 * handleMouseClick turns a left click on a row into a ConvertLogPayload sent to the server. The
 * geometry, 80 pixels wide with 15 per row after 5 pixels of padding, is repeated in render and
 * handleMouseClick, so the two must change together.
 */
package com.example.client;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

public class CarbonizationMenuContext {
    private static boolean isOpen = false;
    private static int menuX = 0;
    private static int menuY = 0;
    private static int targetSlotIndex = -1;
    private static ItemStack targetStack = ItemStack.EMPTY;

    private static final String[] OPTIONS = {
            "轉換一個", "轉換五個", "轉換十個", "轉換一半", "轉換一組"
    };

    public static void openMenu(double mouseX, double mouseY, int slotIndex, ItemStack stack) {
        isOpen = true;
        menuX = (int) mouseX;
        menuY = (int) mouseY;
        targetSlotIndex = slotIndex;
        // A copy is kept, so the amounts are computed from the count at open time.
        targetStack = stack.copy();
    }

    public static boolean handleMouseClick(double mouseX, double mouseY, int button) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null)
            return false;

        if (isOpen) {
            int w = 80;
            // Five rows of 15 plus 10 pixels of padding give 85 pixels; the bounds test is
            // inclusive on every edge.
            int h = OPTIONS.length * 15 + 10;
            if (mouseX >= menuX && mouseX <= menuX + w && mouseY >= menuY && mouseY <= menuY + h) {
                // Example: a click at menuY+37 gives (37-5)/15 = 2, which is the ten option.
                // Clicks in the top padding round down to -1 and pick nothing.
                int optionIndex = (int) Math.floor((mouseY - menuY - 5) / 15);
                if (optionIndex >= 0 && optionIndex < OPTIONS.length && button == 0) {
                    int amount = 0;
                    int currentCount = targetStack.getCount();

                    switch (optionIndex) {
                        case 0:
                            amount = 1;
                            break;
                        case 1:
                            amount = 5;
                            break;
                        case 2:
                            amount = 10;
                            break;
                        case 3:
                            // Half rounds down but never below 1, so a stack of 1 still converts
                            // one.
                            amount = Math.max(1, currentCount / 2);
                            break;
                        case 4:
                            amount = 64;
                            break;
                    }

                    // Every option is capped at the count held at open time, so ten on a stack of
                    // 7 sends 7; an empty stack gives 0 and nothing is sent.
                    amount = Math.min(amount, currentCount);

                    if (amount > 0) {
                        net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.send(
                                new com.example.network.ConvertLogPayload(targetSlotIndex, amount));
                    }
                }
            }
            // Any click while the menu is open, inside or outside it and with any button, closes
            // the menu and returns true.
            isOpen = false;
            return true;
        }
        if (isOpen) {
            isOpen = false;
        }
        return false;
    }

    public static void render(net.minecraft.client.gui.GuiGraphicsExtractor g, int mouseX, int mouseY) {
        if (!isOpen)
            return;

        int w = 80;
        int h = OPTIONS.length * 15 + 10;

        g.pose().pushMatrix();
        g.fill(menuX, menuY, menuX + w, menuY + h, 0xFA0F172A);
        // The border is four 1-pixel fills drawn over the background.
        g.fill(menuX, menuY, menuX + w, menuY + 1, 0xFF38BDF8);
        g.fill(menuX, menuY + h - 1, menuX + w, menuY + h, 0xFF38BDF8);
        g.fill(menuX, menuY, menuX + 1, menuY + h, 0xFF38BDF8);
        g.fill(menuX + w - 1, menuY, menuX + w, menuY + h, 0xFF38BDF8);

        for (int i = 0; i < OPTIONS.length; i++) {
            int opY = menuY + 5 + i * 15;
            // Row hover uses a half-open 15-pixel range, which matches the row the click formula
            // picks for the same y.
            boolean hovered = mouseX >= menuX && mouseX <= menuX + w && mouseY >= opY && mouseY < opY + 15;

            if (hovered) {
                g.fill(menuX + 1, opY, menuX + w - 1, opY + 15, 0xFF334155);
            }
            g.text(Minecraft.getInstance().font,
                    OPTIONS[i], menuX + 10, opY + 4, hovered ? 0xFFBAE6FD : 0xFF94A3B8);
        }
        g.pose().popMatrix();
    }
}
