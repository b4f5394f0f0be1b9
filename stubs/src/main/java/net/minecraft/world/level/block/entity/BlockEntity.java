// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level.block.entity;

/** Extra data some blocks keep; the stand-in's blocks keep none. */
public class BlockEntity {
}
