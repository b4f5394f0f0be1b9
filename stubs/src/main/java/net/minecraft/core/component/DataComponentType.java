// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.core.component;

/** The typed name of a value an item stack can carry. */
public record DataComponentType<T>(String name) {
    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
