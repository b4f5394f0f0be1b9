/*
 * Doubles the output of plank and stick recipes in a crafting table for players whose lumberjack
 * level is at least 10 with skill 0 enabled. After the menu recomputes its result, the hook reads
 * the result slot, doubles the stack count up to the item's max stack size and writes it back. It
 * runs only on the server side and only for players that carry lumberjack data.
 */
package com.example.mixin;

import com.example.LumberjackDataAccessor;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CraftingMenu.class)
public abstract class CraftingMenuMixin {
    /**
     * The player who opened this crafting table; their lumberjack level and skill flags decide
     * whether doubling applies.
     */
    @Shadow @Final private Player player;

    /**
     * Hooks the return of slotsChanged, after vanilla has placed the recipe result in slot 0, so
     * the doubled count overrides it.
     */
    @Inject(method = "slotsChanged", at = @At("RETURN"))
    private void onSlotsChanged(Container container, CallbackInfo ci) {
        if (player.level().isClientSide() || !(player instanceof LumberjackDataAccessor accessor)) return;

        if (accessor.getLumberjackLevel() >= 10 && accessor.isLumberjackSkillEnabled(0)) {
            AbstractContainerMenu menu = (AbstractContainerMenu) (Object) this;
            // Slot 0 of the crafting menu holds the crafted result.
            Slot resultSlot = menu.getSlot(0); // Result Slot
            ItemStack result = resultSlot.getItem();
            if (!result.isEmpty()) {
                if (result.is(ItemTags.PLANKS)) {
                    int current = result.getCount();
                    if (current > 0) {
                        // The doubled count is capped at the max stack size, so 4 planks become 8,
                        // while 40 sticks become 64 rather than 80.
                        result.setCount(Math.min(current * 2, result.getMaxStackSize()));
                        // Setting the slot again after changing the stack marks it changed, so the
                        // new count reaches the slot's listeners.
                        resultSlot.set(result);
                    }
                } else if (result.is(Items.STICK)) {
                    int current = result.getCount();
                    if (current > 0) {
                        result.setCount(Math.min(current * 2, result.getMaxStackSize()));
                        resultSlot.set(result);
                    }
                }
            }
        }
    }
}
