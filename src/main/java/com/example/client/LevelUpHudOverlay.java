/*
 * Gives level-up or job join/quit feedback around the local player: two sounds, a title shown
 * through the in-game GUI, and a burst of particles. trigger returns early when there is no client
 * or player. It then sets the title timings before choosing the title and subtitle, because the
 * four special job names replace the generic level-up text. One static Random supplies the
 * particle spread.
 */
package com.example.client;

import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

public class LevelUpHudOverlay {
    private static final Random RANDOM = new Random();

    public static void trigger(String jobName, int level, int color) {
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.player == null)
            return;

        mc.player.playSound(SoundEvents.PLAYER_LEVELUP, 1.0f, 1.0f);
        mc.player.playSound(SoundEvents.FIREWORK_ROCKET_LARGE_BLAST, 1.0f, 1.0f);

        mc.gui.setTimes(10, 70, 20); // fadeIn=10, stay=70, fadeOut=20 ticks

        // Custom titles for joining or quitting Summoner/Swordmaster
        if ("SummonerJoin".equals(jobName)) {
            // The names are compared constant first and case-sensitively, so only these exact
            // strings pick the special titles. Each special title clears the subtitle.
            mc.gui.setTitle(Component.translatable("message.examplemod.summoner.join")
                    .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
            mc.gui.setSubtitle(Component.empty());
        } else if ("SummonerQuit".equals(jobName)) {
            mc.gui.setTitle(Component.translatable("message.examplemod.summoner.quit")
                    .withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
            mc.gui.setSubtitle(Component.empty());
        } else if ("SwordmasterJoin".equals(jobName)) {
            mc.gui.setTitle(Component.translatable("message.examplemod.swordmaster.join")
                    .withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD));
            mc.gui.setSubtitle(Component.empty());
        } else if ("SwordmasterQuit".equals(jobName)) {
            mc.gui.setTitle(Component.translatable("message.examplemod.swordmaster.quit")
                    .withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
            mc.gui.setSubtitle(Component.empty());
        } else {
            // Any other name gets the generic title, with a subtitle that takes the job's
            // translated name and the level as arguments. For example, "Miner" at level 5 looks up
            // job.examplemod.miner and passes 5.
            mc.gui.setTitle(Component.translatable("message.examplemod.levelup.title")
                    .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));

            mc.gui.setSubtitle(Component.translatable("message.examplemod.levelup.subtitle",
                    Component.translatable("job.examplemod." + jobName.toLowerCase()), level)
                    .withStyle(ChatFormatting.GOLD));
        }

        // Fifty passes each spawn two particles at the same point and velocity. Positions fall
        // within 1 block of the player on each axis, centered 1 block above the feet, and each
        // velocity component lies between -0.25 and 0.25.
        for (int i = 0; i < 50; i++) {
            double x = mc.player.getX() + (RANDOM.nextDouble() - 0.5) * 2;
            double y = mc.player.getY() + 1 + (RANDOM.nextDouble() - 0.5) * 2;
            double z = mc.player.getZ() + (RANDOM.nextDouble() - 0.5) * 2;
            double vx = (RANDOM.nextDouble() - 0.5) * 0.5;
            double vy = (RANDOM.nextDouble() - 0.5) * 0.5;
            double vz = (RANDOM.nextDouble() - 0.5) * 0.5;

            mc.level.addParticle(ParticleTypes.FIREWORK, x, y, z, vx, vy, vz);
            mc.level.addParticle(ParticleTypes.HAPPY_VILLAGER, x, y, z, vx, vy, vz);
        }
    }

    public static void tick() {
    }
}
