/*
 * Holds a DNS message of questions and answer records, either built as a single PTR query or
 * parsed from a received datagram. toBytes writes a header with counts and then each question and
 * answer into a buffer sized by getLength. toString renders the message as text that the discovery
 * task searches for service names.
 */
package com.zenrorio.virtualremotecontrol;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class DnsMessage {

    /**
     * Shared counter giving each built query the next id; being a short, it wraps from 32767 to
     * -32768.
     */
    private static short nextId = 0;

    private short id;
    private short flags;

    private LinkedList<DnsQuestion> questions;
    private LinkedList<DnsResource> answers;

    public DnsMessage(String query) {
        questions = new LinkedList<DnsQuestion>();
        answers = new LinkedList<DnsResource>();

        id = nextId++;

        questions.add(new DnsQuestion(RecordType.PTR, query));
    }


    // create a DnsMessage from a datagram
    public DnsMessage(byte[] data, int offset, int length) {
        questions = new LinkedList<DnsQuestion>();
        answers = new LinkedList<DnsResource>();
        parse(data, offset, length);
    }

    /**
     * The header is six 16-bit fields read in order; the authority and additional counts are read
     * only to move past them, and only questions and answers are parsed. A DnsFormatException from
     * any entry aborts the whole parse.
     */
    private void parse(byte[] data, int offset, int length) {
        DnsBuffer buffer = new DnsBuffer(data, offset, length);

        id = buffer.readShort();
        flags = buffer.readShort();
        short numQuestions = buffer.readShort();
        short numAnswers = buffer.readShort();
        short numAuthorityRR = buffer.readShort();
        short numAdditionalRR = buffer.readShort();

        questions.clear();
        // Counts are signed shorts, so a count above 32767 reads as negative and its loop runs
        // zero times.
        for (int i = 0; i < numQuestions; ++i)
            questions.add(new DnsQuestion(buffer));

        answers.clear();
        for (int i = 0; i < numAnswers; ++i)
            answers.add(new DnsResource(buffer));
    }

    public int getLength() {
        // Twelve bytes of header: six 16-bit fields.
        int l = 2 + 2 + 2 + 2 + 2 + 2;

        for (DnsQuestion q : questions)
            l += q.getSize();

        for (DnsResource r : answers)
            l += r.getSize();

        return l;
    }

    public byte[] toBytes() {
        // The buffer is sized exactly by getLength, so each entry's getSize must match what its
        // writeTo emits.
        DnsBuffer buffer = new DnsBuffer(getLength());

        buffer.putShort(id);
        // Flags and the authority and additional counts are always written as zero, whatever a
        // parsed message held.
        buffer.writeShort(0);
        buffer.writeShort(questions.size());
        buffer.writeShort(answers.size());
        buffer.writeShort(0);
        buffer.writeShort(0);

        for (DnsQuestion q : questions)
            q.writeTo(buffer);

        for (DnsResource r : answers)
            r.writeTo(buffer);

        return buffer.bytes;
    }

    public boolean isResponse() {
        // The mask makes the comparison unsigned; only the exact values 0x8000 and 0x8400 count as
        // a response, so any other flag bit set makes this false.
        return ((flags & 0xFFFF) == 0x8000) || ((flags & 0xFFFF) == 0x8400);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        for (DnsQuestion q : questions)
            sb.append(q.toString() + "\n");

        // Groups answers by owner name in sorted order. MdnsDiscoveryTask scans this text, so
        // changing the layout changes what it reports.
        SortedMap<String, List<DnsResource>> answersByName = new TreeMap<String, List<DnsResource>>();
        for (DnsResource r : answers) {
            List<DnsResource> l = null;
            if (answersByName.containsKey(r.name))
                l = answersByName.get(r.name);
            else {
                l = new LinkedList<DnsResource>();
                answersByName.put(r.name, l);
            }
            l.add(r);

        }

        for (Map.Entry<String, List<DnsResource>> e : answersByName.entrySet()) {
            sb.append(e.getKey() + "\n");
            for (DnsResource r : e.getValue())
                sb.append("  " + r.type.toString() + " " + r.dataToString() + "\n");

        }

        return sb.toString();

    }
}
