/*
 * Lets the player move the skill HUD panel by dragging it with the left mouse button while the
 * game keeps running. Each frame dims the screen, draws the instructions, outlines the panel at
 * the position held in the shared HudConfig instance, calls SkillHudOverlay.render, and shows a
 * tooltip for the slot under the cursor. A left press inside the panel starts a drag. Each drag
 * event rewrites hudX and hudY in that instance and clamps them to the screen. Releasing the
 * button or closing the screen calls HudConfig.save, so the new position is kept.
 */
package com.example.client;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class HudEditScreen extends Screen {
    /**
     * True only between a left press inside the panel and the matching left release; drag events
     * move the panel only while it is set.
     */
    private boolean isDragging = false;
    /**
     * Cursor position relative to the panel's top-left corner at the moment of the press. It is
     * subtracted on every drag so the grabbed point stays under the cursor and the corner does not
     * jump to it.
     */
    private int dragOffsetX = 0;
    private int dragOffsetY = 0;
    private boolean wasMousePressed = false;

    /**
     * Panel geometry shared by rendering, hit testing and clamping: five 30 px slots with four 4
     * px gaps give a panel 166 px wide and 30 px tall.
     */
    private int slotSize = 30;
    private int gap = 4;

    public HudEditScreen() {
        super(Component.translatable("screen.examplemod.hudedit.title"));
    }

    /**
     * Returning false keeps the world running behind the editor instead of pausing it.
     */
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Uses the same translucent black for the top and bottom colors, so the gradient is a flat
        // dim over the whole screen.
        graphics.fillGradient(0, 0, this.width, this.height, 0x44000000, 0x44000000);

        drawCenteredString(graphics, Component.translatable("screen.examplemod.hudedit.header").getString(), this.width / 2, 20, 0xFFFFD700);
        drawCenteredString(graphics, Component.translatable("screen.examplemod.hudedit.desc").getString(), this.width / 2, 40, 0xFFFFFFFF);

        // The position is read fresh each frame, so updates made in mouseDragged show on the next
        // render.
        HudConfig config = HudConfig.getInstance();
        int x = config.hudX;
        int y = config.hudY;
        int panelWidth = slotSize * 5 + gap * 4;
        int panelHeight = slotSize;

        // The outline sits 2 px outside the panel on every side, hence the -2 offset and the +4
        // size.
        drawBorder(graphics, x - 2, y - 2, panelWidth + 4, panelHeight + 4, 0xFFFFFF00);

        SkillHudOverlay.render(graphics, partialTick);

        // The hit test uses inclusive bounds on both edges, the same test mouseClicked uses to
        // start a drag.
        if (mouseX >= x && mouseX <= x + panelWidth && mouseY >= y && mouseY <= y + panelHeight) {
            // Each slot plus its trailing gap is 34 px wide, so an offset of 40 px gives index 1.
            // Pixels in a gap count toward the slot on their left, and the right edge at offset
            // 166 still maps to 4.
            int hoveredIndex = (mouseX - x) / (slotSize + gap);
            if (hoveredIndex >= 0 && hoveredIndex < 5) {
                renderSkillTooltip(graphics, hoveredIndex, mouseX, mouseY);
            }
        }

        // Called last, so anything the base screen draws lands over the editor's own content.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * Centers the text by starting it half its measured width to the left of x; odd widths round
     * the half down.
     */
    private void drawCenteredString(GuiGraphicsExtractor graphics, String text, int x, int y, int color) {
        int w = this.font.width(text);
        graphics.text(this.font, text, x - w / 2, y, color);
    }

    /**
     * Draws a 1 px frame as four fills. The top and bottom rows span the full width, and the left
     * and right columns skip the corner pixels those rows already cover.
     */
    private void drawBorder(GuiGraphicsExtractor graphics, int x, int y, int w, int h, int color) {
        graphics.fill(x, y, x + w, y + 1, color);
        graphics.fill(x, y + h - 1, x + w, y + h, color);
        graphics.fill(x, y + 1, x + 1, y + h - 1, color);
        graphics.fill(x + w - 1, y + 1, x + w, y + h - 1, color);
    }

    /**
     * Builds the lines for the hovered slot and draws them in a box beside the cursor that is kept
     * on screen.
     */
    private void renderSkillTooltip(GuiGraphicsExtractor graphics, int index, int mouseX, int mouseY) {
        List<Component> tooltip;

        // Slots 0 and 1 get three lines (gold, gray, aqua); slots 2 to 4 add a fourth line in red.
        switch (index) {
            case 0:
                tooltip = List.of(
                        Component.translatable("tooltip.examplemod.hudedit.skill0.line1").withStyle(ChatFormatting.GOLD),
                        Component.translatable("tooltip.examplemod.hudedit.skill0.line2").withStyle(ChatFormatting.GRAY),
                        Component.translatable("tooltip.examplemod.hudedit.skill0.line3").withStyle(ChatFormatting.AQUA)
                );
                break;
            case 1:
                tooltip = List.of(
                        Component.translatable("tooltip.examplemod.hudedit.skill1.line1").withStyle(ChatFormatting.GOLD),
                        Component.translatable("tooltip.examplemod.hudedit.skill1.line2").withStyle(ChatFormatting.GRAY),
                        Component.translatable("tooltip.examplemod.hudedit.skill1.line3").withStyle(ChatFormatting.AQUA)
                );
                break;
            case 2:
                tooltip = List.of(
                        Component.translatable("tooltip.examplemod.hudedit.skill2.line1").withStyle(ChatFormatting.GOLD),
                        Component.translatable("tooltip.examplemod.hudedit.skill2.line2").withStyle(ChatFormatting.GRAY),
                        Component.translatable("tooltip.examplemod.hudedit.skill2.line3").withStyle(ChatFormatting.AQUA),
                        Component.translatable("tooltip.examplemod.hudedit.skill2.line4").withStyle(ChatFormatting.RED)
                );
                break;
            case 3:
                tooltip = List.of(
                        Component.translatable("tooltip.examplemod.hudedit.skill3.line1").withStyle(ChatFormatting.GOLD),
                        Component.translatable("tooltip.examplemod.hudedit.skill3.line2").withStyle(ChatFormatting.GRAY),
                        Component.translatable("tooltip.examplemod.hudedit.skill3.line3").withStyle(ChatFormatting.AQUA),
                        Component.translatable("tooltip.examplemod.hudedit.skill3.line4").withStyle(ChatFormatting.RED)
                );
                break;
            case 4:
                tooltip = List.of(
                        Component.translatable("tooltip.examplemod.hudedit.skill4.line1").withStyle(ChatFormatting.GOLD),
                        Component.translatable("tooltip.examplemod.hudedit.skill4.line2").withStyle(ChatFormatting.GRAY),
                        Component.translatable("tooltip.examplemod.hudedit.skill4.line3").withStyle(ChatFormatting.AQUA),
                        Component.translatable("tooltip.examplemod.hudedit.skill4.line4").withStyle(ChatFormatting.RED)
                );
                break;
            default:
                tooltip = List.of();
        }

        // Any index outside 0 to 4 yields the empty list and draws nothing.
        if (tooltip.isEmpty()) return;

        // The box width follows the widest styled line, measured with the same font that draws it.
        int maxW = 0;
        for (Component c : tooltip) {
            int w = this.font.width(c);
            if (w > maxW) maxW = w;
        }

        // A 4-line tooltip is 4 * 12 + 8 = 56 tall; it flips to the cursor's left when it would
        // pass the right edge, is pulled up when it would pass the bottom and down when it would
        // pass the top.
        int boxX = mouseX + 12;
        int boxY = mouseY - 12;
        // Adds 4 px of padding on each side, so a 100 px line gives a 108 px box.
        int boxW = maxW + 8;
        int boxH = tooltip.size() * 12 + 8;

        // When flipped, the box ends 12 px left of the cursor, mirroring the 12 px offset on the
        // right.
        if (boxX + boxW > this.width) boxX = mouseX - boxW - 12;
        if (boxY + boxH > this.height) boxY = this.height - boxH;
        if (boxY < 0) boxY = 0;

        graphics.fillGradient(boxX, boxY, boxX + boxW, boxY + boxH, 0xDD000000, 0xDD000000);
        drawBorder(graphics, boxX, boxY, boxW, boxH, 0xFF5555FF);

        // Rows start inside the 4 px top padding and step 12 px, matching the height computed
        // above.
        int textY = boxY + 4;
        for (Component c : tooltip) {
            graphics.text(this.font, c, boxX + 4, textY, 0xFFFFFFFF);
            textY += 12;
        }
    }

    /**
     * Starts a drag only for the left button inside the panel; any other press goes to the base
     * screen.
     */
    @Override
    public boolean mouseClicked(MouseButtonEvent event, boolean doubleClick) {
        Minecraft mc = Minecraft.getInstance();
        // Converts the raw window cursor position to GUI-scaled units so it can be compared with
        // hudX and hudY. For example, x 960 on a 1920 px window with a scaled width of 480 becomes
        // 240.
        int mouseX = (int)(mc.mouseHandler.xpos() * mc.getWindow().getGuiScaledWidth() / mc.getWindow().getScreenWidth());
        int mouseY = (int)(mc.mouseHandler.ypos() * mc.getWindow().getGuiScaledHeight() / mc.getWindow().getScreenHeight());

        HudConfig config = HudConfig.getInstance();
        int panelWidth = slotSize * 5 + gap * 4;
        int panelHeight = slotSize;

        if (event.button() == 0) {
            if (mouseX >= config.hudX && mouseX <= config.hudX + panelWidth &&
                    mouseY >= config.hudY && mouseY <= config.hudY + panelHeight) {
                isDragging = true;
                // For example, pressing 10 px right of hudX keeps the panel's left edge 10 px left
                // of the cursor for the whole drag.
                dragOffsetX = mouseX - config.hudX;
                dragOffsetY = mouseY - config.hudY;
                return true;
            }
        }
        return super.mouseClicked(event, doubleClick);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent event) {
        if (event.button() == 0 && isDragging) {
            isDragging = false;
            // Persists the position once per drag, on release, rather than on every movement.
            HudConfig.save();
            return true;
        }
        return super.mouseReleased(event);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent event, double dragX, double dragY) {
        Minecraft mc = Minecraft.getInstance();
        // Same raw-to-scaled cursor conversion as in mouseClicked.
        int mouseX = (int)(mc.mouseHandler.xpos() * mc.getWindow().getGuiScaledWidth() / mc.getWindow().getScreenWidth());
        int mouseY = (int)(mc.mouseHandler.ypos() * mc.getWindow().getGuiScaledHeight() / mc.getWindow().getScreenHeight());

        if (isDragging) {
            HudConfig config = HudConfig.getInstance();
            // The new corner is the cursor minus the grab offset, written straight into the shared
            // config.
            config.hudX = mouseX - dragOffsetX;
            config.hudY = mouseY - dragOffsetY;

            int panelWidth = slotSize * 5 + gap * 4;
            int panelHeight = slotSize;

            // Keeps the panel inside the screen, checking left and top first, then right and
            // bottom. For example, on a 400 px wide screen hudX cannot exceed 400 - 166 = 234.
            if (config.hudX < 0) config.hudX = 0;
            if (config.hudY < 0) config.hudY = 0;
            if (config.hudX + panelWidth > this.width) config.hudX = this.width - panelWidth;
            if (config.hudY + panelHeight > this.height) config.hudY = this.height - panelHeight;

            // Consumes the event whenever a drag is active, even if the clamp left the position
            // unchanged.
            return true;
        }
        return super.mouseDragged(event, dragX, dragY);
    }

    @Override
    public void onClose() {
        // Saving here too covers closing the screen while a drag is still in progress, before a
        // release would have saved it.
        HudConfig.save();
        super.onClose();
    }
}
