// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.commands;

/** What commands may look up while they are built; the stand-in's has nothing in it. */
public class CommandBuildContext {
}
