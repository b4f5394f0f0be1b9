// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.entity;

/** Where an item is held or worn. */
public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD
}
