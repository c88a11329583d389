package com.zenrorio.virtualremotecontrol;

import java.nio.charset.StandardCharsets;

/**
 * Reads or writes the big-endian fields and names of a DNS message. A reader spans part of a
 * datagram; a writer fills a new array of a fixed size, which is then in bytes.
 */
public class DnsBuffer {

    public final byte[] bytes;
    private final int start;
    private final int end;
    private int position;

    public DnsBuffer(byte[] data, int offset, int length) {
        this.bytes = data;
        this.start = offset;
        this.end = offset + length;
        this.position = offset;
    }

    public DnsBuffer(int size) {
        this(new byte[size], 0, size);
    }

    public void checkRemaining(int count) {
        if (end - position < count)
            throw new DnsFormatException("need " + count + " bytes, " + (end - position) + " left");
    }

    public int readByte() {
        checkRemaining(1);
        return bytes[position++] & 0xFF;
    }

    public short readShort() {
        return (short) ((readByte() << 8) | readByte());
    }

    public int readInt() {
        return (readShort() << 16) | (readShort() & 0xFFFF);
    }

    public byte[] readBytes(int count) {
        checkRemaining(count);
        byte[] result = new byte[count];
        System.arraycopy(bytes, position, result, 0, count);
        position += count;
        return result;
    }

    /**
     * Reads a name of length-prefixed labels, following compression pointers, which may only point
     * back into the message. The name ends with a dot, as "_http._tcp.local.".
     */
    public String readName() {
        StringBuilder name = new StringBuilder();
        int resume = -1;
        int len;
        while ((len = readByte()) != 0) {
            if ((len & 0xC0) == 0xC0) {
                int pointerAt = position - 1;
                int target = start + (((len & 0x3F) << 8) | readByte());
                if (target >= pointerAt)
                    throw new DnsFormatException("bad compression pointer");
                if (resume < 0)
                    resume = position;
                position = target;
            } else if ((len & 0xC0) != 0) {
                throw new DnsFormatException("bad label length " + len);
            } else {
                name.append(new String(readBytes(len), StandardCharsets.UTF_8)).append('.');
            }
        }
        if (resume >= 0)
            position = resume;
        return name.length() == 0 ? "." : name.toString();
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void writeByte(int value) {
        checkRemaining(1);
        bytes[position++] = (byte) value;
    }

    public void writeShort(int value) {
        writeByte(value >> 8);
        writeByte(value);
    }

    public void putShort(short value) {
        writeShort(value);
    }

    public void writeInt(int value) {
        writeShort(value >> 16);
        writeShort(value);
    }

    public void writeBytes(byte[] data) {
        checkRemaining(data.length);
        System.arraycopy(data, 0, bytes, position, data.length);
        position += data.length;
    }

    /**
     * Writes a name uncompressed: each label with its length, then the closing zero byte.
     */
    public void writeName(String name) {
        for (String label : name.split("\\.")) {
            if (label.isEmpty())
                continue;
            byte[] data = label.getBytes(StandardCharsets.UTF_8);
            writeByte(data.length);
            writeBytes(data);
        }
        writeByte(0);
    }

    /**
     * Bytes that writeName takes for the labels, not counting the closing zero byte.
     */
    public static int nameLength(String name) {
        int length = 0;
        for (String label : name.split("\\.")) {
            if (!label.isEmpty())
                length += 1 + label.getBytes(StandardCharsets.UTF_8).length;
        }
        return length;
    }
}
