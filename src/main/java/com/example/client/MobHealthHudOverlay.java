/*
 * Draws a health readout at the top centre of the screen for the non-player living entity under
 * the crosshair: its name, a 100 pixel bar with red health and yellow absorption, and the numbers
 * drawn over the bar. The static render method reads everything from the Minecraft instance on
 * each call and keeps no state of its own.
 */
package com.example.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class MobHealthHudOverlay {

    /**
     * 渲染生物血量 HUD
     */
    public static void render(GuiGraphicsExtractor graphics) {
        Minecraft mc = Minecraft.getInstance();

        // 如果玩家或世界不存在，不渲染
        if (mc.player == null || mc.level == null) {
            return;
        }

        // 检测玩家是否在看着实体
        Entity crosshairTarget = mc.crosshairPickEntity;

        // 如果看着的是生物（LivingEntity）且不是玩家
        if (crosshairTarget instanceof LivingEntity living && !(living instanceof Player)) {
            
            // 渲染位置（屏幕顶部中央）
            int screenWidth = mc.getWindow().getGuiScaledWidth();
            int x = screenWidth / 2;
            // The name sits 20 pixels from the top, and the bar starts 12 pixels below it.
            int y = 20;

            // 血量数据
            float maxHealth = living.getMaxHealth();
            float currentHealth = living.getHealth();
            float absorption = living.getAbsorptionAmount(); // 吸收之心
            
            // 渲染实体名字
            Component name = living.getName();
            Font font = mc.font;
            int nameWidth = font.width(name);
            graphics.text(font, name.getString(), x - nameWidth / 2, y, 0xFFFFFFFF);

            // 渲染血量条背景
            int barWidth = 100;
            int barHeight = 8;
            int barX = x - barWidth / 2;
            int barY = y + 12;

            // 边框
            graphics.fill(barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, 0xFF000000);
            // 背景
            graphics.fill(barX, barY, barX + barWidth, barY + barHeight, 0xFF555555);

            // 血量部分
            float healthPercentage = Mth.clamp(currentHealth / maxHealth, 0.0f, 1.0f);
            // The red part follows the health fraction after clamping to 0..1, so 15 of 20 health
            // fills 75 of 100 pixels.
            int fillWidth = (int) (barWidth * healthPercentage);
            if (fillWidth > 0) {
                graphics.fill(barX, barY, barX + fillWidth, barY + barHeight, 0xFFDE2626); // 红色血量
            }

            // 吸收之心部分（黄色）
            if (absorption > 0) {
                float absPercentage = Mth.clamp(absorption / maxHealth, 0.0f, 1.0f);
                int absFillWidth = (int) (barWidth * absPercentage);
                if (absFillWidth > 0) {
                    // Absorption starts where the red part ends and is cut off at the bar's right
                    // edge; with 18 of 20 health (90 pixels) and 4 absorption (20 pixels), only 10
                    // pixels show.
                    graphics.fill(barX + fillWidth, barY, Math.min(barX + barWidth, barX + fillWidth + absFillWidth), barY + barHeight, 0xFFEAB308);
                }
            }

            // 渲染血量数字文本
            String hpText = String.format("%.1f / %.1f", currentHealth, maxHealth);
            if (absorption > 0) {
                // With absorption the text reads, for example, 15.0 / 20.0 (+4.0).
                hpText += String.format(" (+%.1f)", absorption);
            }
            int textWidth = font.width(hpText);
            // The text is drawn over the bar, one pixel below its top edge.
            graphics.text(font, hpText, x - textWidth / 2, barY + 1, 0xFFFFFFFF);
        }
    }
}
