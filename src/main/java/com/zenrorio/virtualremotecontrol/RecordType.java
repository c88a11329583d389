package com.zenrorio.virtualremotecontrol;

/**
 * DNS record types found in an mDNS answer to a PTR query.
 */
public enum RecordType {
    A(1), PTR(12), TXT(16), AAAA(28), SRV(33), NSEC(47);

    public final int code;

    RecordType(int code) {
        this.code = code;
    }

    public static RecordType fromCode(int code) {
        for (RecordType t : values())
            if (t.code == code)
                return t;
        throw new DnsFormatException("unknown record type " + code);
    }
}
