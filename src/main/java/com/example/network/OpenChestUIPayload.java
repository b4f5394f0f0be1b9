/*
 * Carries an ordered list of item stacks. The list codec writes a length prefix and then each
 * stack in turn, and decoding rebuilds the stacks in the same order.
 */
package com.example.network;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public record OpenChestUIPayload(List<ItemStack> items) implements CustomPacketPayload {
    public static final Type<OpenChestUIPayload> PACKET_ID = new Type<>(
        Identifier.fromNamespaceAndPath("modid", "open_chest_ui"));
        
    /**
     * ItemStack.STREAM_CODEC needs registry access to write item data, which is why the buffer
     * type is RegistryFriendlyByteBuf. list() is called with no explicit maximum, so this code
     * sets no size cap of its own.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenChestUIPayload> CODEC = StreamCodec.composite(
        ItemStack.STREAM_CODEC.apply(ByteBufCodecs.list()), OpenChestUIPayload::items,
        OpenChestUIPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return PACKET_ID;
    }
}
