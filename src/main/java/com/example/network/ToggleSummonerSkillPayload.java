/*
 * Defines a payload that carries one summoner skill index, is identified as
 * examplemod:toggle_summoner_skill, and is encoded as a single int.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ToggleSummonerSkillPayload(int skillIndex) implements CustomPacketPayload {
    /**
     * type() returns this id, and it is what links a received payload of this kind to CODEC.
     */
    public static final Type<ToggleSummonerSkillPayload> TYPE = new Type<>(
        Identifier.fromNamespaceAndPath("examplemod", "toggle_summoner_skill")
    );
    
    public static final StreamCodec<RegistryFriendlyByteBuf, ToggleSummonerSkillPayload> CODEC = StreamCodec.of(
        (buf, payload) -> buf.writeInt(payload.skillIndex),
        buf -> new ToggleSummonerSkillPayload(buf.readInt())
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
