// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

/** The client's own player, with its connection to the server. */
public class LocalPlayer extends Player {
    public final ClientPacketListener connection;

    public LocalPlayer(ClientLevel level, String name, ClientPacketListener connection) {
        super(level, name);
        this.connection = connection;
    }

    /** A line the client gives its own player goes to the client's chat. */
    @Override
    public void sendSystemMessage(Component message) {
        Minecraft.getInstance().gui.addMessage(message);
    }
}
