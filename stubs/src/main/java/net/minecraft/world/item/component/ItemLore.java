// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.network.chat.Component;

/** Extra tooltip lines of an item stack. */
public record ItemLore(List<Component> lines) {
    public static final ItemLore EMPTY = new ItemLore(List.of());
}
