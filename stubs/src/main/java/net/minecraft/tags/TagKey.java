// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.tags;

import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** A named tag; the stand-in's tags are fixed sets of ids. */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location, Set<Identifier> values) {
    static <T> TagKey<T> of(ResourceKey<? extends Registry<T>> registry, String name, String... paths) {
        return new TagKey<>(registry, Identifier.withDefaultNamespace(name),
                Stream.of(paths).map(Identifier::withDefaultNamespace).collect(Collectors.toUnmodifiableSet()));
    }

    public boolean contains(Identifier id) {
        return values.contains(id);
    }
}
