// Stand-in for the host (Minecraft): not the real game.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** A growable byte buffer with a write and a read position. */
public class FriendlyByteBuf {
    private byte[] bytes = new byte[64];
    private int writerIndex;
    private int readerIndex;

    private void ensure(int extra) {
        if (writerIndex + extra > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + extra));
        }
    }

    public FriendlyByteBuf writeByte(int value) {
        ensure(1);
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    public byte readByte() {
        if (readerIndex >= writerIndex) {
            throw new IndexOutOfBoundsException("readerIndex " + readerIndex + " >= writerIndex " + writerIndex);
        }
        return bytes[readerIndex++];
    }

    public FriendlyByteBuf writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            writeByte(value >>> shift);
        }
        return this;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (readByte() & 0xFF);
        }
        return value;
    }

    public FriendlyByteBuf writeLong(long value) {
        writeInt((int) (value >>> 32));
        return writeInt((int) value);
    }

    public long readLong() {
        return ((long) readInt() << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return writeByte(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return readByte() != 0;
    }

    public FriendlyByteBuf writeDouble(double value) {
        return writeLong(Double.doubleToLongBits(value));
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLong());
    }

    public FriendlyByteBuf writeUtf(String value) {
        byte[] utf = value.getBytes(StandardCharsets.UTF_8);
        // The length goes out as a fixed four-byte int, where the game writes a VarInt and rejects
        // strings over 32767 chars, so bytes written by one will not read in the other.
        writeInt(utf.length);
        ensure(utf.length);
        System.arraycopy(utf, 0, bytes, writerIndex, utf.length);
        writerIndex += utf.length;
        return this;
    }

    public String readUtf() {
        int length = readInt();
        if (readerIndex + length > writerIndex) {
            throw new IndexOutOfBoundsException("string of " + length + " bytes past the end");
        }
        String value = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        return value;
    }

    public int readableBytes() {
        return writerIndex - readerIndex;
    }
}
