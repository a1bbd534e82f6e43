/*
 * Parses a raw DNS reply into header fields and a list of answers. It checks the 12-byte header,
 * the matching id and the response bit, then skips the question section. It then walks each
 * answer, turning A and AAAA data into address strings and CNAME data into a dotted name; other
 * types keep a null value.
 */
package net.zalrorix;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

import dnsapi.DnsRecord;

public final class DnsResponse extends DnsHeader {

    public final ArrayList<DnsRecord> answers = new ArrayList<>();
    private final byte[] data;

    public DnsResponse(short requestId, byte[] packet, int length) throws IOException {
        super();
        this.data = Arrays.copyOf(packet, length);
        if (length < 12) {
            throw new IOException("short response");
        }
        this.id = (short) readShort(0);
        // Byte 2 holds the response flag (0x80), the opcode in bits 3 to 6 and recursion-desired
        // in bit 0; e.g. 0x81 is a response with opcode 0 and the bit set.
        if (this.id != requestId || (data[2] & 0x80) == 0) {
            throw new IOException("not a response to the query");
        }
        this.opcode = (data[2] >> 3) & 0x0f;
        this.recursionDesired = data[2] & 1;
        this.responseCode = data[3] & 0x0f;
        int questions = readShort(4);
        int answerCount = readShort(6);
        int offset = 12;
        for (int i = 0; i < questions; i++) {
            // Each question is a name followed by a 2-byte type and a 2-byte class, hence the
            // extra 4.
            offset = skipName(offset) + 4;
        }
        for (int i = 0; i < answerCount; i++) {
            offset = skipName(offset);
            int type = readShort(offset);
            // The name is followed by type, class, a 4-byte TTL and the data length at offset + 8;
            // the 10 fixed bytes are then skipped.
            int dataLength = readShort(offset + 8);
            offset += 10;
            String value = null;
            if (type == 1 || type == 28) {
                value = InetAddress.getByAddress(Arrays.copyOfRange(data, offset, offset + dataLength)).getHostAddress();
            } else if (type == 5) {
                value = readName(offset);
            }
            answers.add(new DnsRecord(value, type));
            offset += dataLength;
        }
    }

    private int readShort(int offset) {
        return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
    }

    private int skipName(int offset) {
        while (true) {
            int length = data[offset] & 0xff;
            // When the top two bits are set, the byte starts a 2-byte compression pointer, which
            // ends the name at this position.
            if ((length & 0xc0) == 0xc0) {
                return offset + 2;
            }
            if (length == 0) {
                return offset + 1;
            }
            offset += length + 1;
        }
    }

    private String readName(int offset) {
        StringBuilder name = new StringBuilder();
        while (true) {
            int length = data[offset] & 0xff;
            if ((length & 0xc0) == 0xc0) {
                // The low 14 bits of a pointer give the absolute offset to continue from; e.g.
                // bytes C0 0C jump to offset 12.
                offset = readShort(offset) & 0x3fff;
                continue;
            }
            if (length == 0) {
                return name.toString();
            }
            if (name.length() > 0) {
                name.append('.');
            }
            name.append(new String(data, offset + 1, length, StandardCharsets.US_ASCII));
            offset += length + 1;
        }
    }
}
