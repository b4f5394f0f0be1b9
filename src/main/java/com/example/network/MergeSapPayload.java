/*
 * Sends one slot id as a fixed four-byte int through a single-field composite codec.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record MergeSapPayload(int slotId) implements CustomPacketPayload {
    public static final Type<MergeSapPayload> PACKET_ID = new Type<>(Identifier.fromNamespaceAndPath("fabric-example-mod", "merge_sap"));
    /**
     * The int is sent and read back unchanged, including negative values. The codec applies no
     * range check, so the receiver has to check that the slot id is valid for its container.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MergeSapPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.INT, MergeSapPayload::slotId,
            MergeSapPayload::new
    );

    /**
     * Returns the static key, so every instance maps to the same codec.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
