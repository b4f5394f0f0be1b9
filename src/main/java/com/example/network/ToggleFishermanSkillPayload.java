/*
 * Sends a single skill index as one raw four-byte int. The whole packet body is four bytes.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ToggleFishermanSkillPayload(int skillIndex) implements CustomPacketPayload {
    public static final Type<ToggleFishermanSkillPayload> PACKET_ID = new Type<>(
        Identifier.fromNamespaceAndPath("modid", "toggle_fisherman_skill"));
        
    /**
     * The index round-trips unchanged for any int, including negatives. The codec does no bounds
     * checking, so the receiver must check that the index names a real skill before acting on it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleFishermanSkillPayload> CODEC = StreamCodec.of(
        (buf, payload) -> { buf.writeInt(payload.skillIndex()); },
        buf -> new ToggleFishermanSkillPayload(buf.readInt())
    );

    /**
     * Returns the static key used to pick CODEC.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
