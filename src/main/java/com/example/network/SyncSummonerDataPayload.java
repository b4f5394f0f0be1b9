/*
 * Sends level, experience, an enabled-skills int and an active flag. The three four-byte ints come
 * first, then a one-byte boolean, for 13 bytes in all.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SyncSummonerDataPayload(int level, int exp, int enabledSkillsMask, boolean isActive) implements CustomPacketPayload {
    public static final Type<SyncSummonerDataPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("examplemod", "sync_summoner_data"));

    /**
     * The encoder reads the record's private fields directly, which is allowed inside the record
     * itself. The reads must stay in the write order: three ints, then the boolean. As a bitmask,
     * 9 (binary 1001) sets bits 0 and 3.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncSummonerDataPayload> CODEC = StreamCodec.of(
            (buf, pkt) -> {
                buf.writeInt(pkt.level);
                buf.writeInt(pkt.exp);
                buf.writeInt(pkt.enabledSkillsMask);
                buf.writeBoolean(pkt.isActive);
            },
            (buf) -> new SyncSummonerDataPayload(
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readBoolean()
            )
    );

    /**
     * The key constant here is named TYPE rather than PACKET_ID, so lookups must use that name.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
