package com.example.client.mixin;

import com.example.LumberjackDataAccessor;
import com.example.network.MergeSapPayload;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Nutrition sap: for a lumberjack of Lv20 with skill 1 on, a click on a log slot while a glass
 * bottle is on the cursor asks the server for the sap instead of swapping the two stacks.
 */
@Mixin(AbstractContainerScreen.class)
public class AbstractContainerScreenMixin {
    @Shadow protected Slot hoveredSlot;
    @Shadow @Final protected AbstractContainerMenu menu;

    @Inject(method = "mouseClicked", at = @At("HEAD"), cancellable = true)
    private void onMouseClicked(MouseButtonEvent event, boolean doubleClick, CallbackInfoReturnable<Boolean> cir) {
        if (hoveredSlot != null && hoveredSlot.getItem().is(ItemTags.LOGS) && menu.getCarried().is(Items.GLASS_BOTTLE)
                && Minecraft.getInstance().player instanceof LumberjackDataAccessor accessor
                && accessor.getLumberjackLevel() >= 20 && accessor.isLumberjackSkillEnabled(1)) {
            ClientPlayNetworking.send(new MergeSapPayload(hoveredSlot.index));
            cir.setReturnValue(true);
        }
    }
}
