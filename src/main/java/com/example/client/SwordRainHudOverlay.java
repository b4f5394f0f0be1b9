/*
 * Shows a two-line text banner across the HUD while the sword rain effect is active, driven by
 * swordRainTicks in ExampleModClient. A large cyan title and a gold subtitle that includes the
 * caster's name slide in from the right, hold at the centre, then slide out to the left. The tick
 * count counting down from 100 sets the animation phase. When the pose stack cannot be reached by
 * reflection, the same motion is drawn without scaling.
 */
package com.example.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public class SwordRainHudOverlay {

    /**
     * Draws nothing unless the effect flag is set and ticks remain.
     */
    public static void render(GuiGraphicsExtractor graphics) {
        if (!ExampleModClient.swordRainActive || ExampleModClient.swordRainTicks <= 0) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.getWindow() == null) return;
        int width = mc.getWindow().getGuiScaledWidth();
        int height = mc.getWindow().getGuiScaledHeight();

        // Tick ranges from 100 downward: above 80 slides in, 51 to 80 holds, 50 to 0 slides out.
        int ticks = ExampleModClient.swordRainTicks;
        Font font = mc.font;

        String title = "✧ 萬 劍 歸 宗 ✧";

        // 副標題帶入施放者名字
        String subTitle = "天道崩塌，我" + ExampleModClient.swordRainCasterName + "，唯有一劍，可搬山、斷江、倒海、降妖、鎮魔、敕神、摘星、摧城、開天、劍來";

        // Any failure to reach pose() or to cast its result to PoseStack, including a
        // ClassCastException, falls through to the unscaled fallback below.
        try {
            // 用反射取得 pose() 矩陣堆疊
            PoseStack pose = (PoseStack) graphics.getClass().getMethod("pose").invoke(graphics);

            // ==========================================
            // 主標題：萬劍歸宗
            // ==========================================
            pose.pushPose(); // 保存目前的矩陣狀態

            int titleWidth = font.width(title);
            int subTitleWidth = font.width(subTitle);

            // 階段規劃：
            // 100~81 刻：飛入 (進度 0 → 1.0)
            // 80~51 刻：停在正中央 (進度維持 1.0)
            // 50~0 刻：飛出 (進度 1.0 → 2.0)
            float slideProgress = 0.0f;

            // Progress 0 to 1 means entering and 1 to 2 means leaving; for example tick 90 gives
            // 0.5 and tick 25 gives 1 + 25/50 = 1.5.
            if (ticks > 80) {
                // 100 -> 80 刻：飛入
                slideProgress = (100 - ticks) / 20.0f;
            } else if (ticks > 50) {
                // 80 -> 51 刻：停在正中間
                slideProgress = 1.0f;
            } else {
                // 50 -> 0 刻：飛離出場
                slideProgress = 1.0f + (50 - ticks) / 50.0f;
            }

            // 計算主標題動畫位置
            float titleScale = 3.0f;
            // Positions are in scaled units, so dividing the screen width by the scale and
            // subtracting half the unscaled text width centres the text after scaling.
            float titleTargetX = width / 2.0f / titleScale - (titleWidth / 2.0f);
            // Start is width/3 + titleWidth in scaled units, which is past the right edge of the
            // scaled screen.
            float titleStartX = (width + (titleWidth * titleScale)) / titleScale;
            // End is one text width left of 0, so the title ends fully off screen.
            float titleEndX = -titleWidth;

            float titleX;
            if (slideProgress <= 1.0f) {
                // 前半段平滑飛到中間停下
                titleX = titleStartX - (titleStartX - titleTargetX) * slideProgress;
            } else {
                // 後半段從中間平滑飛走到左側
                float p = slideProgress - 1.0f; // 0.0 到 1.0
                titleX = titleTargetX - (titleTargetX - titleEndX) * p;
            }

            pose.pushPose(); // 推入標題縮放矩陣
            pose.scale(titleScale, titleScale, titleScale);
            // Integer division: with height 480, 480/3 = 160, then 160/3 = 53 scaled units.
            int titleY = (height / 3) / (int)titleScale;
            // A translucent black copy one scaled unit down and right is drawn first as a shadow.
            graphics.text(font, title, (int)titleX + 1, titleY + 1, 0x55000000);
            graphics.text(font, title, (int)titleX, titleY, 0xFF00FFFF);
            pose.popPose(); // 彈出標題矩陣

            // ==========================================
            // 次標題：天道崩塌...
            // ==========================================
            float subScale = 1.5f;
            float subTargetX = width / 2.0f / subScale - (subTitleWidth / 2.0f);
            float subStartX = (width + (subTitleWidth * subScale)) / subScale;
            float subEndX = -subTitleWidth;

            float subX;
            if (slideProgress <= 1.0f) {
                subX = subStartX - (subStartX - subTargetX) * slideProgress;
            } else {
                float p = slideProgress - 1.0f;
                subX = subTargetX - (subTargetX - subEndX) * p;
            }

            pose.pushPose();
            pose.scale(subScale, subScale, subScale);
            // The subtitle sits 40 px below the title's line, converted to its own 1.5 scale.
            int subY = (int) ((height / 3 + 40) / subScale);
            graphics.text(font, subTitle, (int)subX + 1, subY + 1, 0x55000000);
            graphics.text(font, subTitle, (int)subX, subY, 0xFFFFD700);
            pose.popPose();

            // Pops the outer push, leaving the stack at the depth it had on entry.
            pose.popPose(); // 還原最外層的矩陣狀態

        } catch (Exception e) {
            // 反射失敗時，退回不縮放的直接渲染
            int titleWidth = font.width(title);
            int subTitleWidth = font.width(subTitle);
            // Same phase ranges as the scaled path, but positions are in plain screen pixels.
            float slideProgress = 0.0f;
            if (ticks > 80) slideProgress = (100 - ticks) / 20.0f;
            else if (ticks > 50) slideProgress = 1.0f;
            else slideProgress = 1.0f + (50 - ticks) / 50.0f;
            float titleTargetX = width / 2.0f - (titleWidth / 2.0f);
            // Unscaled text starts at the right screen edge rather than a full text width past it,
            // and the subtitle below sits 20 px under the title instead of 40.
            float titleStartX = width;
            float titleEndX = -titleWidth;
            float titleX = (slideProgress <= 1.0f) ? (titleStartX - (titleStartX - titleTargetX) * slideProgress) : (titleTargetX - (titleTargetX - titleEndX) * (slideProgress - 1.0f));
            int titleY = height / 3;
            graphics.text(font, title, (int)titleX + 1, titleY + 1, 0x55000000);
            graphics.text(font, title, (int)titleX, titleY, 0xFF00FFFF);
            float subTargetX = width / 2.0f - (subTitleWidth / 2.0f);
            float subStartX = width;
            float subEndX = -subTitleWidth;
            float subX = (slideProgress <= 1.0f) ? (subStartX - (subStartX - subTargetX) * slideProgress) : (subTargetX - (subTargetX - subEndX) * (slideProgress - 1.0f));
            int subY = height / 3 + 20;
            graphics.text(font, subTitle, (int)subX + 1, subY + 1, 0x55000000);
            graphics.text(font, subTitle, (int)subX, subY, 0xFFFFD700);
        }
    }
}
