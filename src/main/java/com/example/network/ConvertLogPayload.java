/*
 * Carries a slot index and an amount as two raw four-byte ints, slotIndex first, so each packet
 * body is eight bytes.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ConvertLogPayload(int slotIndex, int amount) implements CustomPacketPayload {
    public static final Type<ConvertLogPayload> PACKET_ID = new Type<>(
        Identifier.fromNamespaceAndPath("modid", "convert_log"));
    /**
     * The write order and the read order must match, or the two values arrive swapped. Java
     * evaluates constructor arguments left to right, so the first readInt fills slotIndex; for
     * example, (3, 16) goes out as 3 then 16 and comes back as the same pair.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ConvertLogPayload> CODEC = StreamCodec.of(
        (buf, payload) -> {
            buf.writeInt(payload.slotIndex());
            buf.writeInt(payload.amount());
        },
        buf -> new ConvertLogPayload(buf.readInt(), buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
