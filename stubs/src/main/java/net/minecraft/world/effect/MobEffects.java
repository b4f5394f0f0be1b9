// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

/** The game's status effects. */
public final class MobEffects {
    public static final Holder<MobEffect> SLOWNESS = register("slowness");
    public static final Holder<MobEffect> RESISTANCE = register("resistance");
    public static final Holder<MobEffect> LEVITATION = register("levitation");
    public static final Holder<MobEffect> NIGHT_VISION = register("night_vision");
    public static final Holder<MobEffect> REGENERATION = register("regeneration");
    public static final Holder<MobEffect> SATURATION = register("saturation");
    public static final Holder<MobEffect> WATER_BREATHING = register("water_breathing");
    public static final Holder<MobEffect> DOLPHINS_GRACE = register("dolphins_grace");
    public static final Holder<MobEffect> CONDUIT_POWER = register("conduit_power");
    public static final Holder<MobEffect> WEAKNESS = register("weakness");

    private MobEffects() {
    }

    /**
     * A direct holder, in no registry; the game registers each effect and returns a reference
     * holder.
     */
    private static Holder<MobEffect> register(String name) {
        return Holder.direct(new MobEffect("effect.minecraft." + name));
    }
}
