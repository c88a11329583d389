/*
 * One question of a DNS message, a name and record type, read from or written to a DnsBuffer with
 * the class fixed at 1.
 */
package com.zenrorio.virtualremotecontrol;

public class DnsQuestion extends DnsEntry {

    public RecordType type;
    public String name;


    public DnsQuestion(DnsBuffer b) {
        this.readFrom(b);
    }

    public DnsQuestion(RecordType type, String name) {
        this.type = type;
        this.name = name;
    }

    private void readFrom(DnsBuffer b) {
        this.name = b.readName();
        this.type = RecordType.fromCode(b.readShort());

        short s = b.readShort();
        // Any class other than 1 throws, which aborts parsing of the enclosing message.
        if (s != 1)
            throw new DnsFormatException("only class IN supported.  (got " + s
                    + ")");

    }

    public int getSize() {
        // Encoded name length plus two bytes each for type and class, plus one.
        return DnsBuffer.nameLength(name) + 2 + 2 + 1;
    }

    public void writeTo(DnsBuffer b) {
        b.checkRemaining(this.getSize());

        b.writeName(name);
        b.writeShort(type.code);
        // class IN
        b.writeShort(1);
    }

    @Override
    public String toString() {
        return type.toString() + "? " + name;
    }
}
