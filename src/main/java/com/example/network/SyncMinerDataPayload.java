/*
 * Sends level, experience and an enabled-skills int as three raw four-byte ints, in that order,
 * for 12 bytes.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SyncMinerDataPayload(int level, int exp, int enabledSkillsMask) implements CustomPacketPayload {
    public static final Type<SyncMinerDataPayload> PACKET_ID = new Type<>(
        Identifier.fromNamespaceAndPath("modid", "sync_miner_data"));
        
    /**
     * The three reads fill the constructor arguments left to right, matching the write order.
     * Swapping any pair of writes without swapping the reads would mix up the values. Read as a
     * bitmask, 1 sets only bit 0.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncMinerDataPayload> CODEC = StreamCodec.of(
        (buf, payload) -> {
            buf.writeInt(payload.level());
            buf.writeInt(payload.exp());
            buf.writeInt(payload.enabledSkillsMask());
        },
        buf -> new SyncMinerDataPayload(buf.readInt(), buf.readInt(), buf.readInt())
    );

    /**
     * Returns the static key, tying instances to CODEC.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
