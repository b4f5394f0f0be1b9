// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

/** A named value a block state carries, with its allowed values. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public abstract List<T> getPossibleValues();

    @Override
    public String toString() {
        return name;
    }
}
