// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

/** An enchantment, with its name and its highest level. */
public record Enchantment(Component description, int maxLevel) {
}
