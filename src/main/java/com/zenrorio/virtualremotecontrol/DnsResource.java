package com.zenrorio.virtualremotecontrol;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * A resource record of a DNS message: owner name, type, class, TTL and data. Names in the data are
 * kept decoded, so a record is written back uncompressed.
 */
public class DnsResource extends DnsEntry {

    public String name;
    public RecordType type;
    public int recordClass;
    public int ttl;

    // PTR and NSEC: the name they point to; SRV: the target host
    private String target;
    private int priority;
    private int weight;
    private int port;
    // A and AAAA: the address; TXT: the strings as sent; NSEC: the type bitmap
    private byte[] raw = new byte[0];

    public DnsResource(DnsBuffer b) {
        name = b.readName();
        type = RecordType.fromCode(b.readShort() & 0xFFFF);
        // mDNS sets the top bit of the class to flush caches.
        recordClass = b.readShort() & 0x7FFF;
        ttl = b.readInt();
        int length = b.readShort() & 0xFFFF;
        b.checkRemaining(length);
        int end = b.getPosition() + length;
        switch (type) {
            case PTR:
                target = b.readName();
                break;
            case SRV:
                priority = b.readShort() & 0xFFFF;
                weight = b.readShort() & 0xFFFF;
                port = b.readShort() & 0xFFFF;
                target = b.readName();
                break;
            case NSEC:
                target = b.readName();
                raw = b.readBytes(end - b.getPosition());
                break;
            default:
                raw = b.readBytes(length);
        }
        b.setPosition(end);
    }

    private int dataSize() {
        int nameSize = target == null ? 0 : DnsBuffer.nameLength(target) + 1;
        return (type == RecordType.SRV ? 6 : 0) + nameSize + raw.length;
    }

    public int getSize() {
        return DnsBuffer.nameLength(name) + 1 + 2 + 2 + 4 + 2 + dataSize();
    }

    public void writeTo(DnsBuffer b) {
        b.checkRemaining(getSize());
        b.writeName(name);
        b.writeShort(type.code);
        b.writeShort(recordClass);
        b.writeInt(ttl);
        b.writeShort(dataSize());
        if (type == RecordType.SRV) {
            b.writeShort(priority);
            b.writeShort(weight);
            b.writeShort(port);
        }
        if (target != null)
            b.writeName(target);
        b.writeBytes(raw);
    }

    public String dataToString() {
        switch (type) {
            case PTR:
            case NSEC:
                return target;
            case SRV:
                return target + ":" + port;
            case TXT:
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < raw.length; i += 1 + (raw[i] & 0xFF)) {
                    int end = Math.min(raw.length, i + 1 + (raw[i] & 0xFF));
                    sb.append(sb.length() == 0 ? "" : " ")
                            .append('"').append(new String(raw, i + 1, end - i - 1, StandardCharsets.UTF_8)).append('"');
                }
                return sb.toString();
            default:
                try {
                    return InetAddress.getByAddress(raw).getHostAddress();
                } catch (UnknownHostException e) {
                    throw new DnsFormatException(e);
                }
        }
    }
}
