// Stand-in for the host (Fabric API): not the real library.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/** Server entity events. */
public final class ServerEntityEvents {
    public static final Event<Load> ENTITY_LOAD = Event.create(listeners -> (entity, level) -> {
        for (Load listener : listeners) {
            listener.onLoad(entity, level);
        }
    });

    private ServerEntityEvents() {
    }

    /** Told when an entity is added to a server level. */
    public interface Load {
        void onLoad(Entity entity, ServerLevel level);
    }
}
