// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.network;

/** A buffer whose codecs may look values up in the game's registries. */
public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
}
