/*
 * Sends a single skill index as one raw four-byte int. The whole packet body is four bytes.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ToggleFarmerSkillPayload(int skillIndex) implements CustomPacketPayload {
    public static final Type<ToggleFarmerSkillPayload> PACKET_ID = new Type<>(
        Identifier.fromNamespaceAndPath("modid", "toggle_farmer_skill"));
        
    /**
     * The index is written and read back unchanged, including negative or out-of-range values.
     * Nothing here limits it, so the receiver must check the index before using it to pick a
     * skill.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleFarmerSkillPayload> CODEC = StreamCodec.of(
        (buf, payload) -> { buf.writeInt(payload.skillIndex()); },
        buf -> new ToggleFarmerSkillPayload(buf.readInt())
    );

    /**
     * Returns the static key used to pick CODEC.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
