// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.damagesource;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes the damage sources of a level. */
public class DamageSources {
    /**
     * A new type on each call; the game takes damage types from the level's registries.
     */
    private static DamageType type(String path) {
        return new DamageType(Identifier.withDefaultNamespace(path));
    }

    public DamageSource magic() {
        return new DamageSource(type("magic"), null, null);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(type("player_attack"), player, player);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(type("mob_attack"), mob, mob);
    }

    public DamageSource thorns(Entity entity) {
        return new DamageSource(type("thorns"), entity, entity);
    }

    public DamageSource mobProjectile(Entity projectile, LivingEntity owner) {
        return new DamageSource(type("mob_projectile"), projectile, owner);
    }
}
