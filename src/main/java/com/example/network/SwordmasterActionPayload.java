/*
 * Sends a single action id as a fixed four-byte int. The payload does not say what each id means,
 * so sender and receiver must use the same numbering.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SwordmasterActionPayload(int actionId) implements CustomPacketPayload {
    public static final Type<SwordmasterActionPayload> PACKET_ID = new Type<>(Identifier.fromNamespaceAndPath("fabric-example-mod", "swordmaster_action"));
    /**
     * A single-field composite codec reads one int and passes it to the constructor; any int
     * value, including negatives, round-trips unchanged.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SwordmasterActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, SwordmasterActionPayload::actionId,
            SwordmasterActionPayload::new
    );

    /**
     * Returns the static key used to route the payload.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
