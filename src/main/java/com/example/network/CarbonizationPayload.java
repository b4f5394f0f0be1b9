/*
 * Signals a carbonization request that carries no data, so the packet's type identifier is its
 * whole message. Its codec writes zero bytes, and decoding always builds a new empty record.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record CarbonizationPayload() implements CustomPacketPayload {
    public static final Type<CarbonizationPayload> PACKET_ID = new Type<>(
        Identifier.fromNamespaceAndPath("modid", "carbonization"));
    /**
     * The encoder ignores its arguments and the decoder reads nothing, so all instances are equal
     * and interchangeable.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, CarbonizationPayload> CODEC = StreamCodec.of(
        (buf, payload) -> {},
        buf -> new CarbonizationPayload()
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
