/*
 * Sends level, experience, an enabled-skills int and an active flag. Three four-byte ints are
 * followed by a one-byte boolean, for 13 bytes in all.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record SyncSwordmasterDataPayload(int level, int exp, int enabledSkillsMask, boolean active) implements CustomPacketPayload {
    public static final Type<SyncSwordmasterDataPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath("examplemod", "sync_swordmaster_data"));

    /**
     * The encoder accesses the record fields directly. The decoder's reads, evaluated left to
     * right, must match the write order of three ints and then one boolean. Read as a bitmask, 12
     * (binary 1100) sets bits 2 and 3.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncSwordmasterDataPayload> CODEC = StreamCodec.of(
            (buf, pkt) -> {
                buf.writeInt(pkt.level);
                buf.writeInt(pkt.exp);
                buf.writeInt(pkt.enabledSkillsMask);
                buf.writeBoolean(pkt.active);
            },
            (buf) -> new SyncSwordmasterDataPayload(
                    buf.readInt(),
                    buf.readInt(),
                    buf.readInt(),
                    buf.readBoolean()
            )
    );

    /**
     * The key constant is named TYPE here rather than PACKET_ID, so code that looks it up must use
     * that name.
     */
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
