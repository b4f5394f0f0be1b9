/*
 * Defines a payload that asks for the skill in a given slot to be triggered, identified as
 * fabric-example-mod:trigger_skill.
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record TriggerSkillPayload(int skillSlot) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<TriggerSkillPayload> PACKET_ID = 
            new CustomPacketPayload.Type<>(Identifier.fromNamespaceAndPath("fabric-example-mod", "trigger_skill"));

    public static final StreamCodec<RegistryFriendlyByteBuf, TriggerSkillPayload> STREAM_CODEC = 
            StreamCodec.composite(ByteBufCodecs.INT, TriggerSkillPayload::skillSlot, TriggerSkillPayload::new);

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        // Every instance returns the same static PACKET_ID.
        return PACKET_ID;
    }
}
