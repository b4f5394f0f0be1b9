// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The game's sounds; some are handed out as holders, as the game does. */
public final class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_BREAK = register("amethyst.block_break");
    public static final SoundEvent BAT_TAKEOFF = register("bat.takeoff");
    public static final SoundEvent BEACON_ACTIVATE = register("beacon.activate");
    public static final SoundEvent BOTTLE_FILL = register("bottle.fill");
    public static final SoundEvent CHEST_OPEN = register("chest.open");
    public static final SoundEvent CROP_BREAK = register("crop.break");
    public static final SoundEvent CROP_PLANTED = register("crop.planted");
    public static final SoundEvent ENDER_DRAGON_FLAP = register("ender.dragon_flap");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = register("experience.orb_pickup");
    public static final SoundEvent FIREWORK_ROCKET_BLAST = register("firework.rocket_blast");
    public static final SoundEvent FIREWORK_ROCKET_LARGE_BLAST = register("firework.rocket_large_blast");
    public static final SoundEvent FIRE_EXTINGUISH = register("fire.extinguish");
    public static final SoundEvent HOE_TILL = register("hoe.till");
    public static final SoundEvent LIGHTNING_BOLT_THUNDER = register("lightning.bolt_thunder");
    public static final SoundEvent PLAYER_ATTACK_CRIT = register("player.attack_crit");
    public static final SoundEvent PLAYER_ATTACK_SWEEP = register("player.attack_sweep");
    public static final SoundEvent PLAYER_LEVELUP = register("player.levelup");
    public static final SoundEvent UI_STONECUTTER_TAKE_RESULT = register("ui.stonecutter_take_result");
    public static final SoundEvent UI_TOAST_CHALLENGE_COMPLETE = register("ui.toast_challenge_complete");
    public static final SoundEvent FISHING_BOBBER_THROW = register("fishing.bobber_throw");
    public static final SoundEvent FISHING_BOBBER_RETRIEVE = register("fishing.bobber_retrieve");
    public static final Holder.Reference<SoundEvent> AMBIENT_CAVE = holder("ambient.cave");
    public static final Holder.Reference<SoundEvent> GENERIC_EXPLODE = holder("generic.explode");
    public static final Holder.Reference<SoundEvent> SHIELD_BLOCK = holder("shield.block");
    public static final Holder.Reference<SoundEvent> TRIDENT_THROW = holder("trident.throw");
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = holder("ui.button_click");

    private SoundEvents() {
    }

    /**
     * Unlike the game, which adds each sound to the built-in sound event registry, this only
     * builds the event, so nothing is registered.
     */
    private static SoundEvent register(String path) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(path));
    }

    /**
     * The holder is built directly from its key and value rather than through the sound event
     * registry, as the game does, so it belongs to no registry.
     */
    private static Holder.Reference<SoundEvent> holder(String path) {
        Identifier id = Identifier.withDefaultNamespace(path);
        return new Holder.Reference<>(ResourceKey.create(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("sound_event")), id),
                SoundEvent.createVariableRangeEvent(id));
    }
}
