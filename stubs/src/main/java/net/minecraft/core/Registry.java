// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/** Maps ids to values both ways, in registration order. */
public class Registry<T> implements HolderLookup.RegistryLookup<T>, Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, Holder.Reference<T>> byId = new HashMap<>();
    private final Map<T, Identifier> byValue = new HashMap<>();
    private final List<T> values = new ArrayList<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public static <V, T extends V> T register(Registry<V> registry, Identifier id, T value) {
        // Only a repeated id is refused here; the game's registry also refuses a value registered
        // twice.
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate id " + id + " in " + registry.key.identifier());
        }
        registry.byId.put(id, new Holder.Reference<>(ResourceKey.create(registry.key, id), value));
        registry.byValue.put(value, id);
        registry.values.add(value);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, String path, T value) {
        return register(registry, Identifier.withDefaultNamespace(path), value);
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    /** The id of a value, or null when it is not registered. */
    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
        return get(key.identifier());
    }

    /**
     * Unknown ids give null; the game's defaulted registries, such as items, give their default
     * value instead.
     */
    public T getValue(Identifier id) {
        Holder.Reference<T> holder = byId.get(id);
        return holder == null ? null : holder.value();
    }

    @Override
    public Iterator<T> iterator() {
        return List.copyOf(values).iterator();
    }
}
