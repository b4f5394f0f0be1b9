/*
 * Sends whether sword rain is active and the caster's name. The boolean goes first as one byte,
 * then the name as a length-prefixed UTF-8 string.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SyncSwordRainStatePayload(boolean active, String casterName) implements CustomPacketPayload {
    public static final Type<SyncSwordRainStatePayload> PACKET_ID = new Type<>(Identifier.fromNamespaceAndPath("fabric-example-mod", "sync_sword_rain_state"));
    /**
     * composite writes and reads the fields in the listed order and passes them to the constructor
     * by position. STRING_UTF8 caps the name at 32767 characters. A null casterName cannot be
     * encoded, so senders need a real string even when active is false.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncSwordRainStatePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, SyncSwordRainStatePayload::active,
            ByteBufCodecs.STRING_UTF8, SyncSwordRainStatePayload::casterName,
            SyncSwordRainStatePayload::new
    );

    /**
     * Returns the static key, which ties instances to STREAM_CODEC.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
