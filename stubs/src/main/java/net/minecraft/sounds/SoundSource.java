// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.sounds;

/** The volume category of a sound. */
public enum SoundSource {
    BLOCKS, HOSTILE, NEUTRAL, PLAYERS
}
