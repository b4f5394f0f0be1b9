/*
 * Sends level, experience, an enabled-skills int and an auto-fish flag. The three four-byte ints
 * come first, then a one-byte boolean, for 13 bytes in all.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SyncFishermanDataPayload(int level, int exp, int enabledSkillsMask, boolean autoFishEnabled) implements CustomPacketPayload {
    public static final Type<SyncFishermanDataPayload> PACKET_ID = new Type<>(
        Identifier.fromNamespaceAndPath("modid", "sync_fisherman_data"));
        
    /**
     * Reads must follow the write order exactly. If readBoolean were moved ahead of the ints,
     * every field would shift and decode wrongly. Read as a bitmask, the third int holds 32 flags;
     * for example, 6 (binary 110) sets bits 1 and 2.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncFishermanDataPayload> CODEC = StreamCodec.of(
        (buf, payload) -> {
            buf.writeInt(payload.level());
            buf.writeInt(payload.exp());
            buf.writeInt(payload.enabledSkillsMask());
            buf.writeBoolean(payload.autoFishEnabled());
        },
        buf -> new SyncFishermanDataPayload(buf.readInt(), buf.readInt(), buf.readInt(), buf.readBoolean())
    );

    /**
     * Returns the shared static key for routing.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
