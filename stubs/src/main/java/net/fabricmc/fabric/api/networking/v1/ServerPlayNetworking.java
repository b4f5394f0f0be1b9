// Stand-in for the host (Fabric API): not the real library.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The server's side of mod payloads: receivers by type, and sending to a player. */
public final class ServerPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ServerPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** Sends a payload through its codec to the player's client. */
    public static void send(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload decoded = PayloadTypeRegistry.clientboundPlay().transfer(payload, new RegistryFriendlyByteBuf());
        player.connection.send(new ClientboundCustomPayloadPacket(decoded));
    }

    /** A payload from a player's client (already decoded) reaches its receiver, if one is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void receive(ServerPlayer player, T payload) {
        PlayPayloadHandler<T> handler = (PlayPayloadHandler<T>) RECEIVERS.get(payload.type().id());
        if (handler != null) {
            handler.receive(payload, new Context() {
                @Override
                public ServerPlayer player() {
                    return player;
                }

                @Override
                public MinecraftServer server() {
                    return player.getServer();
                }
            });
        }
    }

    /** Handles one payload type. */
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    /** Where a payload came from. */
    public interface Context {
        ServerPlayer player();

        MinecraftServer server();
    }
}
