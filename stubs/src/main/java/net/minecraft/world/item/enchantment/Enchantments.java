// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** The keys of the game's enchantments; each is registered with its name and highest level. */
public final class Enchantments {
    public static final ResourceKey<Enchantment> PROTECTION = register("protection", 4);
    public static final ResourceKey<Enchantment> SHARPNESS = register("sharpness", 5);
    public static final ResourceKey<Enchantment> LOOTING = register("looting", 3);
    public static final ResourceKey<Enchantment> EFFICIENCY = register("efficiency", 5);
    public static final ResourceKey<Enchantment> FORTUNE = register("fortune", 3);
    public static final ResourceKey<Enchantment> UNBREAKING = register("unbreaking", 3);
    public static final ResourceKey<Enchantment> POWER = register("power", 5);
    public static final ResourceKey<Enchantment> INFINITY = register("infinity", 1);
    public static final ResourceKey<Enchantment> LUCK_OF_THE_SEA = register("luck_of_the_sea", 3);
    public static final ResourceKey<Enchantment> LURE = register("lure", 3);
    public static final ResourceKey<Enchantment> MENDING = register("mending", 1);

    private Enchantments() {
    }

    /**
     * Besides making the key, this registers a name-and-level enchantment in a built-in registry;
     * in the game these fields only make keys, and enchantments come from data packs.
     */
    private static ResourceKey<Enchantment> register(String path, int maxLevel) {
        Identifier id = Identifier.withDefaultNamespace(path);
        Registry.register(BuiltInRegistries.ENCHANTMENT, id, new Enchantment(Component.translatable(id.toLanguageKey("enchantment")), maxLevel));
        return ResourceKey.create(Registries.ENCHANTMENT, id);
    }
}
