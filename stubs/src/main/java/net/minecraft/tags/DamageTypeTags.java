// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.damagesource.DamageType;

/** The damage type tags the stand-in knows. */
public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_PROJECTILE = TagKey.of(Registries.DAMAGE_TYPE, "is_projectile",
            "arrow", "trident", "mob_projectile", "fireball", "wither_skull", "thrown");
    public static final TagKey<DamageType> BYPASSES_ARMOR = TagKey.of(Registries.DAMAGE_TYPE, "bypasses_armor", "magic");

    private DamageTypeTags() {
    }
}
