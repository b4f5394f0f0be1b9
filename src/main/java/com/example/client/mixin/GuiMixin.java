/*
 * Runs after the HUD methods listed below finish and draws three overlays in a fixed order:
 * skills, then mob health, then sword rain. Later overlays draw over earlier ones.
 */
package com.example.client.mixin;

import com.example.client.MobHealthHudOverlay;
import com.example.client.SkillHudOverlay;
import com.example.client.SwordRainHudOverlay;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public class GuiMixin {
    /**
     * Hooks the tail of whichever listed methods exist; require = 0 means a missing name does not
     * fail.
     */
    @Inject(
        method = {"render", "extractRenderState", "renderHUD", "renderCrosshair"},
        at = @At("TAIL"),
        require = 0
    )
    public void onRenderDelta(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker, CallbackInfo ci) {
        SkillHudOverlay.render(graphics, deltaTracker.getGameTimeDeltaPartialTick(true));
        MobHealthHudOverlay.render(graphics);
        SwordRainHudOverlay.render(graphics);
    }
}
