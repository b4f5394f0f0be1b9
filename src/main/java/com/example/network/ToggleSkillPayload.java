/*
 * Defines a network payload that holds one skill index, is tagged with the toggle_skill type, and
 * is encoded as a single int.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ToggleSkillPayload(int skillIndex) implements CustomPacketPayload {
    public static final Type<ToggleSkillPayload> PACKET_ID = new Type<>(
        Identifier.fromNamespaceAndPath("modid", "toggle_skill")
    );
    
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleSkillPayload> CODEC = 
        StreamCodec.of(
            (buf, value) -> {
                // Netty's writeInt always emits four bytes, even for a small index such as 3.
                buf.writeInt(value.skillIndex());
            },
            (buf) -> {
                // Reads exactly the one int the encoder wrote, so the two lambdas must stay in
                // step.
                return new ToggleSkillPayload(buf.readInt());
            }
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
