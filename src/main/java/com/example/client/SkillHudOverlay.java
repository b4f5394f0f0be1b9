/*
 * Draws a row of five skill slots at the position stored in HudConfig, only for a player whose
 * swordmaster role is active and only while the GUI is not hidden. The icon, key-label and
 * required-level arrays are parallel, indexed by the same slot number that is passed to
 * isSwordmasterSkillEnabled. A slot shows its icon and cooldown overlay when the level requirement
 * is met and the skill is enabled; otherwise it shows a darkened icon with a lock. Cooldown
 * progress comes from the player's item cooldowns for the slot's icon item.
 */
package com.example.client;

import com.example.SwordmasterDataAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class SkillHudOverlay {

    /**
     * 渲染技能冷却 HUD
     * 显示5个技能图标、冷却遮罩与快捷键标签
     */
    public static void render(GuiGraphicsExtractor graphics, float tickDelta) {
        Minecraft mc = Minecraft.getInstance();

        // 如果玩家不存在或界面已隐藏，不渲染
        if (mc.player == null || mc.options.hideGui) {
            return;
        }

        if (mc.player instanceof SwordmasterDataAccessor accessor) {
            if (!accessor.isActiveSwordmaster()) return;

            HudConfig config = HudConfig.getInstance();

            int slotSize = 30;
            int gap = 4;

            // 从配置读取左上角 X 和 Y 坐标
            int startX = config.hudX;
            int y = config.hudY;

            // 技能对应的图标
            ItemStack[] icons = {
                new ItemStack(Items.IRON_SWORD),     // Z
                new ItemStack(Items.FEATHER),        // X
                new ItemStack(Items.END_CRYSTAL),    // C
                new ItemStack(Items.TRIDENT),        // V
                new ItemStack(Items.NETHERITE_SWORD) // B
            };

            // 快捷键对应的标签
            String[] keys = {"Z", "X", "C", "V", "B"};
            int[] reqLvs = {10, 20, 30, 40, 50};
            int level = accessor.getSwordmasterLevel();

            for (int i = 0; i < 5; i++) {
                // Slots step 34 pixels (30 plus a 4 pixel gap), so startX 10 gives 10, 44, 78, 112
                // and 146.
                int slotX = startX + i * (slotSize + gap);
                int slotY = y;

                // 绘制边框
                graphics.fill(slotX - 1, slotY - 1, slotX + slotSize + 1, slotY + slotSize + 1, 0xFFB8860B);

                // 绘制背景
                graphics.fill(slotX, slotY, slotX + slotSize, slotY + slotSize, 0xFF111111);

                // A slot shows as locked both when the level is too low and when the skill is
                // switched off.
                boolean isUnlocked = level >= reqLvs[i] && accessor.isSwordmasterSkillEnabled(i);

                // 绘制图标
                if (isUnlocked) {
                    // The 16 pixel item sits 7 pixels in, centred in the 30 pixel slot.
                    graphics.fakeItem(icons[i], slotX + 7, slotY + 7);
                    
                    // getCooldownPercent gives the remaining fraction of this item's cooldown, and
                    // 0 when it has none.
                    float cd = mc.player.getCooldowns().getCooldownPercent(icons[i], tickDelta);
                    if (cd > 0) {
                        // 绘制冷却遮罩
                        graphics.fill(slotX, slotY, slotX + slotSize, slotY + slotSize, 0xBB000000);
                        // 从底部向上绘制的区域，表示冷却进度
                        int cdHeight = (int)(slotSize * cd);
                        // cdHeight is that fraction of the slot height; 0.5 gives 15 pixels,
                        // filled up from the bottom edge.
                        graphics.fill(slotX, slotY + slotSize - cdHeight, slotX + slotSize, slotY + slotSize, 0x5500BFFF);

                        // maxCd is multiplied by the fraction to get the shown number; the
                        // feather's 0 means no number is drawn even while it cools down.
                        int maxCd = 0;
                        if (icons[i].getItem() == Items.IRON_SWORD) maxCd = 2;
                        else if (icons[i].getItem() == Items.FEATHER) maxCd = 0; // 無CD
                        else if (icons[i].getItem() == Items.END_CRYSTAL) maxCd = 10;
                        else if (icons[i].getItem() == Items.TRIDENT) maxCd = 30;
                        else if (icons[i].getItem() == Items.NETHERITE_SWORD) maxCd = 30;

                        if (maxCd > 0) {
                            // Rounded up, so a fraction of 0.35 with maxCd 10 gives 3.5 and shows
                            // 4.
                            int secondsLeft = (int) Math.ceil(cd * maxCd);
                            String secStr = String.valueOf(secondsLeft);
                            
                            graphics.pose().pushMatrix();
                            // Translating to the slot centre before scaling keeps the 1.2x number
                            // centred there.
                            graphics.pose().translateLocal(slotX + slotSize / 2.0f, slotY + slotSize / 2.0f);
                            graphics.pose().scaleLocal(1.2f, 1.2f);
                            graphics.text(mc.font, secStr, -mc.font.width(secStr) / 2, -4, 0xFFFFFFFF);
                            graphics.pose().popMatrix();
                        }
                    }
                } else {
                    graphics.fakeItem(icons[i], slotX + 7, slotY + 7);
                    // 未达等级或未启用，绘制半透明黑色覆盖
                    graphics.fill(slotX, slotY, slotX + slotSize, slotY + slotSize, 0xCC000000);
                    // 绘制锁定图标
                    graphics.text(mc.font, "🔒", slotX + slotSize / 2 - mc.font.width("🔒") / 2, slotY + slotSize / 2 - 4, 0xFFFF5555);
                }

                // 绘制快捷键标签背景
                int textW = mc.font.width(keys[i]);
                // Dark box in the slot's bottom-right corner, 11 pixels tall and 3 pixels wider
                // than the key label.
                graphics.fill(slotX + slotSize - textW - 3, slotY + slotSize - 11, slotX + slotSize, slotY + slotSize, 0xDD000000);
                graphics.text(mc.font, keys[i], slotX + slotSize - textW - 1, slotY + slotSize - 9, 0xFFFFFFFF);
            }
        }
    }
}
