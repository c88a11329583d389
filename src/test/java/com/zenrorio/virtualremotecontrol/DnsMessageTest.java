/*
 * Checks DnsMessage against hand-built DNS packets: a query written and read back, a response with
 * compressed names read at offset 1 of a larger buffer and written back, and malformed packets
 * that must raise DnsFormatException. response, shorts and name lay out the bytes, and the offsets
 * in the asserts follow from that layout.
 */
package com.zenrorio.virtualremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

public class DnsMessageTest {

    static final String TYPE = MdnsDiscovery.SERVICE_TYPE;

    @Test
    public void queryTurnsIntoBytesAndBack() {
        byte[] bytes = new DnsMessage(TYPE).toBytes();
        DnsMessage read = new DnsMessage(bytes, 0, bytes.length);
        assertEquals("PTR? " + TYPE + "\n", read.toString());
        assertFalse(read.isResponse());
        assertEquals(bytes.length, read.getLength());
    }

    /** A response as a receiver sends it, at an offset in a larger buffer, names compressed. */
    static byte[] response(int flags) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x55);
        // Header: id 7, the flags, no questions, four answers, no other records.
        shorts(out, 7, flags, 0, 4, 0, 0);
        name(out, TYPE);                                  // at 12 of the message
        // PTR record: type 12, class 1, TTL 120 in two shorts, then 11 data bytes made of a 9-byte
        // label and a 2-byte pointer.
        shorts(out, 12, 1, 0, 120, 11);
        out.write(8);
        out.writeBytes("Receiver".getBytes(StandardCharsets.UTF_8));
        shorts(out, 0xC000 | 12);                         // instance name at 51
        // SRV record with class 0x8001, which is the mDNS cache-flush bit on class 1. Its 12 data
        // bytes are priority 0, weight 0, port 50000 and a 6-byte target.
        shorts(out, 0xC000 | 51, 33, 0x8001, 0, 120, 12, 0, 0, 50000);
        out.write(3);
        out.writeBytes("box".getBytes(StandardCharsets.UTF_8));
        shorts(out, 0xC000 | 34);                         // "local." inside the type
        shorts(out, 0xC000 | 51, 1, 0x8001, 0, 120, 4, 0x7F00, 0x0001);
        shorts(out, 0xC000 | 51, 16, 1, 0, 120, 6);
        out.write(5);
        out.writeBytes("a=one".getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    @Test
    public void responseWithCompressedNamesListsAnswersByOwner() {
        byte[] data = response(0x8400);
        DnsMessage msg = new DnsMessage(data, 1, data.length - 1);
        String expected = "Receiver." + TYPE + "\n"
                + "  SRV box.local.:50000\n"
                + "  A 127.0.0.1\n"
                + "  TXT \"a=one\"\n"
                + TYPE + "\n"
                + "  PTR Receiver." + TYPE + "\n";
        assertEquals(expected, msg.toString());
        assertTrue(msg.isResponse());
        // Only the flags differ, so the length is the same; 0x8180 has the top bit set, yet it
        // must not count as a response.
        assertFalse(new DnsMessage(response(0x8180), 1, data.length - 1).isResponse());

        // Written back uncompressed: getLength is what toBytes fills, and it reads the same.
        byte[] written = msg.toBytes();
        assertEquals(msg.getLength(), written.length);
        assertEquals(expected, new DnsMessage(written, 0, written.length).toString());
    }

    @Test
    public void malformedPacketsAreFormatErrors() {
        byte[] query = new DnsMessage(TYPE).toBytes();
        byte[] otherClass = query.clone();
        otherClass[otherClass.length - 2] = (byte) 0x80;  // class 0x8001: unicast-response bit
        byte[] forward = response(0x8400);
        // Byte 61 of the message is the low byte of the pointer at 60, so this turns 0xC00C into
        // 0xC03E.
        forward[1 + 61] = 62;                             // the PTR target now points ahead of itself
        for (byte[] bad : new byte[][] {Arrays.copyOf(query, query.length - 3), otherClass}) {
            try {
                new DnsMessage(bad, 0, bad.length);
                fail("read " + Arrays.toString(bad));
            } catch (DnsFormatException expected) {
            }
        }
        try {
            new DnsMessage(forward, 1, forward.length - 1);
            fail("followed a forward pointer");
        } catch (DnsFormatException expected) {
        }
    }

    /**
     * Big-endian; write keeps only the low 8 bits, so 0x8001 gives 0x80 then 0x01.
     */
    static void shorts(ByteArrayOutputStream out, int... values) {
        for (int v : values) {
            out.write(v >> 8);
            out.write(v);
        }
    }

    /**
     * split drops the empty string after a final dot. Label lengths are char counts, which equal
     * byte counts only for ASCII.
     */
    static void name(ByteArrayOutputStream out, String name) {
        for (String label : name.split("\\.")) {
            out.write(label.length());
            out.writeBytes(label.getBytes(StandardCharsets.UTF_8));
        }
        out.write(0);
    }
}
