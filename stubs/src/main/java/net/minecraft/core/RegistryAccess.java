// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** Gives the registries of a running game. */
public class RegistryAccess {
    public static final RegistryAccess BUILT_IN = new RegistryAccess();

    @SuppressWarnings("unchecked")
    public <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        for (Registry<?> registry : BuiltInRegistries.ALL) {
            if (registry.key().equals(key)) {
                return (HolderLookup.RegistryLookup<T>) registry;
            }
        }
        throw new IllegalStateException("Missing registry: " + key);
    }
}
