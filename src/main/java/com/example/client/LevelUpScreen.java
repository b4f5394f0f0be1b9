/*
 * Shows a full-screen level-up celebration that does not pause the game and closes itself after
 * about four seconds. init plays two sounds and releases a burst of 200 square particles from the
 * screen center. tick moves the particles, removes faded ones and counts ticks. Rendering draws
 * the dim, the particles, a scaled title that pops in and then pulses, and a subtitle with the job
 * name and level that fades in. Particle speed and gravity scale with screen height, so the burst
 * looks alike at any GUI size.
 */
package com.example.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

public class LevelUpScreen extends Screen {
    private final String jobName;
    private final int level;
    private final int color;
    /**
     * Ticks since the screen opened. Together with partial ticks it drives the title animation,
     * the subtitle fade and the auto-close.
     */
    private int tickCount = 0;

    private final List<Particle> particles = new ArrayList<>();
    private static final Random RANDOM = new Random();

    /**
     * A square spark in screen pixels whose motion and fade advance once per tick in update.
     */
    static class Particle {
        float x, y, vx, vy, gravity, size, alpha;
        int color;

        Particle(float x, float y, float screenHeight, int color) {
            this.x = x;
            this.y = y;
            // Velocities are proportional to screen height. At a height of 240, vx and vy start
            // within ±12 px per tick, vy is shifted 4.8 px upward, and gravity adds 0.24 px per
            // tick.
            this.vx = (RANDOM.nextFloat() - 0.5f) * (screenHeight * 0.1f);
            this.vy = (RANDOM.nextFloat() - 0.5f) * (screenHeight * 0.1f) - (screenHeight * 0.02f);
            this.gravity = screenHeight * 0.001f;
            // Side length between 2 and 5 px.
            this.size = RANDOM.nextFloat() * 3f + 2f;
            this.alpha = 1.0f;
            this.color = color;
        }

        void update() {
            vy += gravity;
            x += vx;
            y += vy;
            // Alpha drops 0.02 per tick, so a particle lasts about 50 ticks before tick removes
            // it.
            alpha -= 0.02f;
        }
    }

    public LevelUpScreen(String jobName, int level, int color) {
        super(Component.translatable("screen.examplemod.levelup.title"));
        this.jobName = jobName;
        this.level = level;
        this.color = color;
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    protected void init() {
        super.init();

        if (this.minecraft != null) {
            var player = this.minecraft.player;
            if (player != null) {
                player.playSound(SoundEvents.PLAYER_LEVELUP, 1.0f, 1.0f);
                player.playSound(SoundEvents.FIREWORK_ROCKET_LARGE_BLAST, 1.0f, 1.0f);
            }
        }

        float cx = width / 2.0f;
        float cy = height / 2.0f;

        // Initial burst
        for (int i = 0; i < 100; i++) {
            // Each of the 100 passes adds one particle in the constructor's color and one white
            // one, all from the center.
            particles.add(new Particle(cx, cy, height, color));
            particles.add(new Particle(cx, cy, height, 0xFFFFFF)); // White sparks
        }
    }

    @Override
    public void tick() {
        super.tick();
        tickCount++;

        // Update particles
        for (int i = particles.size() - 1; i >= 0; i--) {
            // Iterating backward lets remove(i) drop faded particles without skipping the element
            // that shifts into slot i.
            Particle p = particles.get(i);
            p.update();
            if (p.alpha <= 0) {
                particles.remove(i);
            }
        }

        // Auto-close after 4 seconds (80 ticks)
        if (tickCount > 80) {
            // Fires on tick 81, the first tick where the count exceeds 80.
            this.onClose();
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTicks) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTicks);

        // Draw semi-transparent background dim
        graphics.fill(0, 0, width, height, 0x44000000);

        // Adding partial ticks smooths the animation between ticks.
        float time = tickCount + partialTicks;

        // Draw particles
        for (Particle p : particles) {
            int alpha = Math.max(0, Math.min(255, (int) (p.alpha * 255)));
            // Replaces the particle color's top byte with the fade alpha, which is clamped to
            // 0–255.
            int argb = (alpha << 24) | (p.color & 0xFFFFFF);

            graphics.fill((int) (p.x - p.size / 2f), (int) (p.y - p.size / 2f), (int) (p.x + p.size / 2f),
                    (int) (p.y + p.size / 2f), argb);
        }

        // Draw Title with pop-in and pulse
        float scale = 1.0f;
        if (time < 10) {
            // Scale climbs linearly from 0.5 to 1 over the first 10 ticks (0.75 at time 5), then
            // oscillates between 0.95 and 1.05. The pose multiplies it by 4.
            scale = 0.5f + (time / 10.0f) * 0.5f; // Pop in
        } else {
            scale = 1.0f + Mth.sin(time * 0.2f) * 0.05f; // Pulse
        }

        graphics.pose().pushMatrix();
        graphics.pose().translateLocal(width / 2.0f, height / 2.0f - 20);
        graphics.pose().scale(scale * 4.0f, scale * 4.0f);

        Component title = Component.translatable("screen.examplemod.levelup.header")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD);
        int titleWidth = this.font.width(title);

        // Add text shadow
        graphics.text(this.font, title.getString(), -titleWidth / 2 + 2, -this.font.lineHeight / 2 + 2, 0x44000000);
        // Coordinates are in the scaled space centered on the anchor, so the shadow's 2-unit
        // offset becomes 8 px at full scale.
        graphics.text(this.font, title.getString(), -titleWidth / 2, -this.font.lineHeight / 2, 0xFFFFD700);
        graphics.pose().popMatrix();

        // Subtitle below
        if (time > 10) {
            // Subtitle alpha rises from 0 at time 10 to 255 at time 20 and then stays there.
            float subAlpha = Math.min(1.0f, (time - 10) / 10.0f);
            int a = (int) (subAlpha * 255);
            int cWhite = (a << 24) | 0xFFFFFF;
            int cGold = (a << 24) | 0xFFD700;

            graphics.pose().pushMatrix();
            graphics.pose().translateLocal(width / 2.0f, height / 2.0f + 30);
            graphics.pose().scale(1.5f, 1.5f);

            // Split in two so the level can be drawn in gold; centering uses the summed width of
            // both pieces.
            String sub1 = this.jobName + " is now level ";
            String sub2 = String.valueOf(this.level);

            int w1 = this.font.width(sub1);
            int w2 = this.font.width(sub2);
            int totalW = w1 + w2;

            // The shadows are drawn first, offset 1 unit, so the colored text covers them.
            graphics.text(this.font, sub1, -totalW / 2 + 1, 1, 0x44000000);
            graphics.text(this.font, sub2, -totalW / 2 + w1 + 1, 1, 0x44000000);

            graphics.text(this.font, sub1, -totalW / 2, 0, cWhite);
            graphics.text(this.font, sub2, -totalW / 2 + w1, 0, cGold);

            graphics.pose().popMatrix();
        }
    }
}
