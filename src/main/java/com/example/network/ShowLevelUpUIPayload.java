/*
 * Sends a job name, a level and a color together, in that field order.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ShowLevelUpUIPayload(String jobName, int level, int color) implements CustomPacketPayload {
    public static final Type<ShowLevelUpUIPayload> PACKET_ID = new Type<>(Identifier.fromNamespaceAndPath("fabric-example-mod", "show_level_up_ui"));
    /**
     * STRING_UTF8 writes a var-int byte length and then the UTF-8 bytes, and this codec limits the
     * string to 32767 characters. Both ints are fixed four-byte values, so whatever the sender
     * packs into color arrives bit for bit.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ShowLevelUpUIPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ShowLevelUpUIPayload::jobName,
            ByteBufCodecs.INT, ShowLevelUpUIPayload::level,
            ByteBufCodecs.INT, ShowLevelUpUIPayload::color,
            ShowLevelUpUIPayload::new
    );

    /**
     * Returns the shared static key, which ties instances to STREAM_CODEC.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
