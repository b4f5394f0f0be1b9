/*
 * Signals a loot claim that carries no fields, so only its type identifier crosses the wire.
 */
package com.example.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record ClaimChestLootPayload() implements CustomPacketPayload {
    public static final Type<ClaimChestLootPayload> PACKET_ID = new Type<>(
        Identifier.fromNamespaceAndPath("modid", "claim_chest_loot"));
        
    /**
     * StreamCodec.unit writes nothing and decodes to this one shared instance; it accepts only
     * values equal to that instance, which every field-less record is.
     */
    public static final StreamCodec<FriendlyByteBuf, ClaimChestLootPayload> CODEC = StreamCodec.unit(new ClaimChestLootPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
