// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.util.context;

import java.util.HashMap;
import java.util.Map;

/** Values by key, as given when the context was built. */
public class ContextMap {
    private final Map<ContextKey<?>, Object> values;

    public ContextMap(Map<ContextKey<?>, Object> values) {
        this.values = new HashMap<>(values);
    }

    public boolean has(ContextKey<?> key) {
        return values.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    public <T> T getOptional(ContextKey<T> key) {
        return (T) values.get(key);
    }
}
