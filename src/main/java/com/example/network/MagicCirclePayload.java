/*
 * Carries a point in 3D space as three doubles plus an int tick count, encoded in the listed order
 * as 28 bytes (three times eight plus four).
 */
package com.example.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public record MagicCirclePayload(double cx, double cy, double cz, int ticksLived) implements CustomPacketPayload {
    public static final Type<MagicCirclePayload> ID = new Type<>(Identifier.fromNamespaceAndPath("fabric-example-mod", "magic_circle"));
    /**
     * composite encodes each getter's value in turn and passes the decoded values to the
     * constructor by position, so this list must keep the same order as the record components.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, MagicCirclePayload> CODEC = StreamCodec.composite(
            ByteBufCodecs.DOUBLE, MagicCirclePayload::cx,
            ByteBufCodecs.DOUBLE, MagicCirclePayload::cy,
            ByteBufCodecs.DOUBLE, MagicCirclePayload::cz,
            ByteBufCodecs.INT, MagicCirclePayload::ticksLived,
            MagicCirclePayload::new
    );
    /**
     * The networking layer uses the returned key to pick this codec.
     */
    @Override public Type<? extends CustomPacketPayload> type() { return ID; }
}
