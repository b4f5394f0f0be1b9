// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

/** A sound that can be played. */
public record SoundEvent(Identifier location) {
    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location);
    }
}
