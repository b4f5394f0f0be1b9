// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.context.ContextKey;
import net.minecraft.util.context.ContextMap;

/** What a loot roll knows about: the level and the values given to it. */
public class LootParams {
    private final ServerLevel level;
    private final ContextMap contextMap;

    private LootParams(ServerLevel level, ContextMap contextMap) {
        this.level = level;
        this.contextMap = contextMap;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public ContextMap contextMap() {
        return contextMap;
    }

    /** Collects the values of a roll. */
    public static class Builder {
        private final ServerLevel level;
        private final Map<ContextKey<?>, Object> values = new HashMap<>();

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public <T> Builder withParameter(ContextKey<T> key, T value) {
            values.put(key, value);
            return this;
        }

        public LootParams create() {
            return new LootParams(level, new ContextMap(values));
        }
    }
}
