/*
 * Sends a single skill index as one raw four-byte int. The whole packet body is four bytes.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ToggleLumberjackSkillPayload(int skillIndex) implements CustomPacketPayload {
    public static final Type<ToggleLumberjackSkillPayload> PACKET_ID = new Type<>(
        Identifier.fromNamespaceAndPath("modid", "toggle_lumberjack_skill"));
        
    /**
     * Any int round-trips unchanged, for example 7 stays 7 and -1 stays -1. The codec performs no
     * bounds check, so the receiver must check the index before using it.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleLumberjackSkillPayload> CODEC = StreamCodec.of(
        (buf, payload) -> { buf.writeInt(payload.skillIndex()); },
        buf -> new ToggleLumberjackSkillPayload(buf.readInt())
    );

    /**
     * Returns the static key used to pick CODEC.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
