/*
 * Shows a radial skill picker for the player's job while R is held, and acts on the chosen skill
 * when R is released. init builds the skill list from the local player's job level and
 * enabled-skill flags. Each render frame lays the entries out on a circle and recomputes
 * hoveredIndex from the mouse angle. tick polls R through GLFW and, on release, closes the screen
 * and uses the last hoveredIndex: a swordmaster pick sends its action id to the server, while a
 * summoner pick only posts a chat message.
 */
package com.example.client;

import com.example.ExampleMod;
import com.example.SummonerDataAccessor;
import com.example.SwordmasterDataAccessor;
import com.example.network.SwordmasterActionPayload;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;

public class SkillWheelScreen extends Screen {
    /**
     * Holder for one wheel slot. actionId is the value put into the swordmaster payload, and the
     * unlocked flag decides whether picking the slot does anything.
     */
    private static class SkillEntry {
        String name; ItemStack icon; int reqLv; boolean unlocked; int actionId;
        SkillEntry(String name, ItemStack icon, int reqLv, boolean unlocked, int actionId) {
            this.name = name; this.icon = icon; this.reqLv = reqLv; this.unlocked = unlocked; this.actionId = actionId;
        }
    }

    private final String jobType;
    private final List<SkillEntry> skills = new ArrayList<>();
    /**
     * Starts true so the screen treats R as held when it opens; the first tick that sees R up
     * counts as a release and closes the wheel.
     */
    private boolean isRKeyWasDown = true;
    /**
     * Written only by the render pass and read by tick, so the selection is the slot under the
     * mouse in the last drawn frame; -1 means none.
     */
    private int hoveredIndex = -1;

    public SkillWheelScreen(String jobType) {
        super(Component.translatable("screen.examplemod.skillwheel.title"));
        this.jobType = jobType;
    }

    @Override
    protected void init() {
        super.init();
        // init can run more than once for the same screen, for example on a resize, so the list is
        // rebuilt rather than appended to.
        skills.clear();
        LocalPlayer player = this.minecraft.player;
        if (player == null) return;

        // Entry order fixes wheel position, starting at the top and going clockwise, so the
        // level-40 entry sits between the level-10 and level-30 ones. An unknown job, or a player
        // without the matching accessor, leaves the list empty and the wheel shows its empty text.
        if ("swordmaster".equals(jobType) && player instanceof SwordmasterDataAccessor sm) {
            int lv = sm.getSwordmasterLevel();
            // Unlocked needs both the level threshold and the skill's enabled flag, captured once
            // per init.
            // Each entry checks the level and skill bit the server reads for its action: the aura
            // Lv10 bit 0, Jian Lai Lv40 bit 3, the array Lv30 bit 2 and the sword rain Lv50 bit 4.
            skills.add(new SkillEntry("劍氣縱橫", new ItemStack(Items.DIAMOND_SWORD), 10, lv >= 10 && sm.isSwordmasterSkillEnabled(0), 0));
            skills.add(new SkillEntry("劍來", new ItemStack(Items.IRON_SWORD), 40, lv >= 40 && sm.isSwordmasterSkillEnabled(3), 3));
            skills.add(new SkillEntry("太虛劍陣", new ItemStack(Items.NETHERITE_SWORD), 30, lv >= 30 && sm.isSwordmasterSkillEnabled(2), 2));
            skills.add(new SkillEntry("萬劍歸宗", new ItemStack(Items.NETHERITE_SWORD), 50, lv >= 50 && sm.isSwordmasterSkillEnabled(4), 4));
        } else if ("summoner".equals(jobType) && player instanceof SummonerDataAccessor su) {
            int lv = su.getSummonerLevel();
            skills.add(new SkillEntry("暗影呼喚", new ItemStack(ExampleMod.SUMMONER_BONE), 10, lv >= 10 && su.isSummonerSkillEnabled(0), 0));
            skills.add(new SkillEntry("死靈復甦", new ItemStack(Items.BONE), 30, lv >= 30 && su.isSummonerSkillEnabled(2), 0));
            skills.add(new SkillEntry("生命汲取", new ItemStack(ExampleMod.SKULL_OF_DEVASTATION), 50, lv >= 50 && su.isSummonerSkillEnabled(4), 0));
        }
    }

    /**
     * Keeps the game running while the wheel is open.
     */
    @Override public boolean isPauseScreen() { return false; }

    @Override
    public void tick() {
        super.tick();
        if (this.minecraft == null || this.minecraft.getWindow() == null) return;
        long window = 0;
        // Find the native GLFW handle via the first no-arg method returning long
        try {
            for (Method m : this.minecraft.getWindow().getClass().getMethods()) {
                if (m.getReturnType() == long.class && m.getParameterCount() == 0) {
                    window = (long) m.invoke(this.minecraft.getWindow()); break;
                }
            }
        } catch (Exception ignored) {}
        // Without a handle the key cannot be polled, so the tick ends early and isRKeyWasDown
        // keeps its last value.
        if (window == 0) return;

        boolean isDown = GLFW.glfwGetKey(window, GLFW.GLFW_KEY_R) == GLFW.GLFW_PRESS;
        if (!isDown && isRKeyWasDown) {
            // The screen closes first, but its fields stay readable, so the selection below still
            // uses skills and hoveredIndex.
            this.onClose(); 
            // -1 means no slot was hovered at release; a locked slot passes this check but matches
            // neither branch below, so it does nothing.
            if (hoveredIndex >= 0 && hoveredIndex < skills.size() && this.minecraft != null) {
                LocalPlayer localPlayer = this.minecraft.player;
                if (localPlayer != null) {
                    SkillEntry selected = skills.get(hoveredIndex);
                    // A swordmaster action is sent to the server only with a sword in the main
                    // hand.
                    if (selected.unlocked && "swordmaster".equals(jobType)) {
                        ItemStack mainHand = localPlayer.getMainHandItem();
                        if (mainHand.is(ItemTags.SWORDS)) {
                            ClientPlayNetworking.send(new SwordmasterActionPayload(selected.actionId));
                        } else {
                            localPlayer.sendSystemMessage(Component.translatable("message.examplemod.swordmaster.require_sword").withStyle(ChatFormatting.RED));
                        }
                    } else if (selected.unlocked && "summoner".equals(jobType)) {
                        // Summoner picks send no packet; the player only gets a gray hint message.
                        localPlayer.sendSystemMessage(Component.translatable("message.examplemod.summoner.require_weapon").withStyle(ChatFormatting.GRAY));
                    }
                }
            }
        }
        // Stored after the check so the next tick can detect the press-to-release edge.
        isRKeyWasDown = isDown;
    }

    @Override
    public void extractRenderState(@NotNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        int centerX = this.width / 2; int centerY = this.height / 2; int radius = 60;

        // A 30 by 30 dark square marks the center; a mouse within 20 pixels of the center selects
        // nothing.
        graphics.fill(centerX - 15, centerY - 15, centerX + 15, centerY + 15, 0xAA000000);

        if (skills.isEmpty()) {
            String txt = "暫無技能"; graphics.text(this.font, txt, centerX - this.font.width(txt) / 2, centerY - 4, 0xFFFF5555); return;
        }

        double mouseAngle = Math.atan2(mouseY - centerY, mouseX - centerX);
        // atan2 returns -π to π, and adding 2π maps it into 0 to 2π so it can be compared with the
        // slot angles. Screen y grows downward, so angles increase clockwise.
        if (mouseAngle < 0) mouseAngle += 2 * Math.PI;
        double distanceSq = (mouseX - centerX) * (mouseX - centerX) + (mouseY - centerY) * (mouseY - centerY);

        hoveredIndex = -1;
        // Each slot gets an equal sector; the list is non-empty here, so there is no division by
        // zero.
        double angleStep = 2 * Math.PI / skills.size();

        for (int i = 0; i < skills.size(); i++) {
            SkillEntry skill = skills.get(i);
            // Subtracting π/2 puts index 0 at the top. With 4 skills the step is 90°, so index 0
            // sits at 270° and covers 225° to 315°.
            double angle = i * angleStep - (Math.PI / 2);
            if (angle < 0) angle += 2 * Math.PI;

            int x = centerX + (int) (Math.cos(angle) * radius);
            int y = centerY + (int) (Math.sin(angle) * radius);

            double sectorStart = angle - (angleStep / 2);
            double sectorEnd = angle + (angleStep / 2);
            double normMouse = mouseAngle;
            double normStart = sectorStart;
            double normEnd = sectorEnd;

            // Shift the mouse angle when the sector wraps around 0 / 2π
            if (normStart < 0) {
                // With four skills, index 1 sits at 0 and its sector runs from -π/4 to π/4, so a
                // mouse at 350° (above 3π/2) is shifted to -10° and lands inside. With one skill
                // the sector runs from π/2 to 5π/2, a mouse below π/2 is shifted up by 2π, and the
                // whole ring selects it.
                if (normMouse > 3 * Math.PI / 2) normMouse -= 2 * Math.PI;
            } else if (normEnd > 2 * Math.PI) {
                if (normMouse < Math.PI / 2) normMouse += 2 * Math.PI;
            }

            // 400 is 20 squared, so the cursor must be more than 20 pixels from the center. The
            // half-open range keeps a boundary angle in only one sector. If no sector matches,
            // hoveredIndex stays -1.
            boolean hovered = (distanceSq > 400 && normMouse >= normStart && normMouse < normEnd);
            if (hovered) hoveredIndex = i;

            int bgColor = hovered ? 0xCCAAAAAA : 0x88000000;
            // Locked slots get a gray border whether hovered or not; unlocked slots turn from
            // white to yellow under the cursor.
            int borderColor = skill.unlocked ? (hovered ? 0xFFFFFF00 : 0xFFFFFFFF) : 0xFF555555;

            graphics.fill(x - 16, y - 16, x + 16, y + 16, bgColor);
            // These four one-pixel strips outline the 32 by 32 slot box; the side strips skip the
            // corner rows already covered by the top and bottom strips.
            graphics.fill(x - 16, y - 16, x + 16, y - 15, borderColor);
            graphics.fill(x - 16, y + 15, x + 16, y + 16, borderColor);
            graphics.fill(x - 16, y - 15, x - 15, y + 15, borderColor);
            graphics.fill(x + 15, y - 15, x + 16, y + 15, borderColor);
            graphics.fakeItem(skill.icon, x - 8, y - 8);

            if (hovered) {
                // §c is Minecraft's legacy red formatting code, put before locked names. The
                // hovered name is drawn above the center and its level requirement below it.
                String nameText = skill.unlocked ? skill.name : "§c[未解鎖] " + skill.name;
                graphics.text(this.font, nameText, centerX - this.font.width(nameText) / 2, centerY - 30, skill.unlocked ? 0xFFFFFFFF : 0xFFAA0000);
                String reqText = "需求等級: " + skill.reqLv;
                graphics.text(this.font, reqText, centerX - this.font.width(reqText) / 2, centerY + 20, 0xFFAAAAAA);
            }
        }
    }
}
