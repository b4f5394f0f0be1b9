/*
 * Sends level, experience and an enabled-skills int as three raw ints, in that order, for 12
 * bytes.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SyncFarmerDataPayload(int level, int exp, int enabledSkillsMask) implements CustomPacketPayload {
    public static final Type<SyncFarmerDataPayload> PACKET_ID = new Type<>(
        Identifier.fromNamespaceAndPath("modid", "sync_farmer_data"));
        
    /**
     * The reader must call readInt in the same order as the writes, which Java's left-to-right
     * argument evaluation guarantees. Read as a bitmask, one int holds 32 flags; for example, 5
     * (binary 101) has bits 0 and 2 set.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncFarmerDataPayload> CODEC = StreamCodec.of(
        (buf, payload) -> {
            buf.writeInt(payload.level());
            buf.writeInt(payload.exp());
            buf.writeInt(payload.enabledSkillsMask());
        },
        buf -> new SyncFarmerDataPayload(buf.readInt(), buf.readInt(), buf.readInt())
    );

    /**
     * Returns the static key, so the receiver selects CODEC.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
