// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/** Who runs a command, with which permission level, and where its replies go: the player's chat, or the server log. */
public class CommandSourceStack {
    private final MinecraftServer server;
    private final Entity entity;
    private final int permissionLevel;

    public CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, int permissionLevel) {
        this.server = server;
        this.entity = entity;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public Entity getEntity() {
        return entity;
    }

    public ServerPlayer getPlayer() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    /**
     * broadcastToAdmins is ignored here, whereas the game also relays such messages to operators.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        reply(message.get());
    }

    public void sendFailure(Component message) {
        reply(Component.empty().append(message).withStyle(ChatFormatting.RED));
    }

    private void reply(Component message) {
        if (entity != null) {
            entity.sendSystemMessage(message);
        } else {
            System.out.println("[Server] " + message.getString());
        }
    }
}
