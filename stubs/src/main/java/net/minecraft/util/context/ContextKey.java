// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

/** The typed name of a value in a {@link ContextMap}. */
public record ContextKey<T>(Identifier name) {
    public static <T> ContextKey<T> vanilla(String name) {
        return new ContextKey<>(Identifier.withDefaultNamespace(name));
    }
}
