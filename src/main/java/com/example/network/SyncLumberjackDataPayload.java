/*
 * Sends level, experience and an enabled-skills int as three raw four-byte ints, in that order,
 * for a 12-byte body.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SyncLumberjackDataPayload(int level, int exp, int enabledSkillsMask) implements CustomPacketPayload {
    public static final Type<SyncLumberjackDataPayload> PACKET_ID = new Type<>(
        Identifier.fromNamespaceAndPath("modid", "sync_lumberjack_data"));
        
    /**
     * Decoding relies on Java's left-to-right argument evaluation, so the three readInt calls fill
     * level, exp and the mask in the order they were written. Read as a bitmask, 3 (binary 11)
     * sets bits 0 and 1.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncLumberjackDataPayload> CODEC = StreamCodec.of(
        (buf, payload) -> {
            buf.writeInt(payload.level());
            buf.writeInt(payload.exp());
            buf.writeInt(payload.enabledSkillsMask());
        },
        buf -> new SyncLumberjackDataPayload(buf.readInt(), buf.readInt(), buf.readInt())
    );

    /**
     * Returns the static key that selects CODEC.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
