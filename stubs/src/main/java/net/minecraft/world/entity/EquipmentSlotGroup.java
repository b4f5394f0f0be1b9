// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.entity;

/** Which slots an attribute modifier applies in. */
public enum EquipmentSlotGroup {
    MAINHAND
}
