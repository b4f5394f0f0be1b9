/*
 * Defines a payload that carries one swordmaster skill index, is identified as
 * examplemod:toggle_swordmaster_skill, and is sent as one int.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ToggleSwordmasterSkillPayload(int skillIndex) implements CustomPacketPayload {
    /**
     * This path differs from the summoner payload's, so the two types stay distinct even though
     * their encoding is identical.
     */
    public static final Type<ToggleSwordmasterSkillPayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("examplemod", "toggle_swordmaster_skill")
    );
    
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleSwordmasterSkillPayload> CODEC = StreamCodec.of(
        (buf, payload) -> buf.writeInt(payload.skillIndex),
        buf -> new ToggleSwordmasterSkillPayload(buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
