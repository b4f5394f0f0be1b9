// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.world.level.block;

/** Seagrass. */
public class SeagrassBlock extends Block {
}
