/*
 * Builds the wire bytes of a single-question DNS query for one name. It validates the name, opcode
 * and recursion flag before writing anything. It then writes a 12-byte header with one question,
 * splits the name into parts and writes each as a length-prefixed, punycode-encoded label. The
 * question ends with a zero byte and type 1 (A), class 1 (IN).
 */
package net.zalrorix;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.IDN;

import strings.StringDecoder;

public final class DnsQuery extends DnsHeader {

    public final String name;

    public DnsQuery(short id, String name) {
        super();
        this.id = id;
        this.opcode = 0;
        this.recursionDesired = 1;
        this.name = name;
    }

    /**
     * Each check throws IOException before any bytes are produced, so a failed call returns
     * nothing partial.
     */
    public byte[] toBytes() throws IOException {
        // check params
        if (this.name == null || this.name.length() == 0)
        {
            throw new IOException(StringDecoder.decode("", ""));
        }
        // Only opcodes 0, 1, 2 and 5 are accepted, matching the values listed on the header field.
        if (this.opcode != 0 && this.opcode != 1 && this.opcode != 2 && this.opcode != 5)
        {
            throw new IOException(StringDecoder.decode("", ""));
        }
        if (this.recursionDesired != 0 && this.recursionDesired != 1)
        {
            throw new IOException(StringDecoder.decode("", ""));
        }
        // The stream grows past 512 if needed; 512 is only the initial buffer size.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(512);
        DataOutputStream dos = new DataOutputStream(bos);
        // id
        dos.writeShort(this.id);
        // flags
        int flags = (this.opcode << 3) + this.recursionDesired;
        // Opcode lands in bits 3 to 6 and recursion in bit 0; opcode 2 with recursion 1 gives 16 +
        // 1 = 17.
        dos.writeByte(flags);
        // flags reserved
        dos.writeByte((byte) 0);
        // count qdcount = 1
        dos.writeByte((byte) 0);
        // These two bytes form the big-endian question count of 1; the three counts after it are
        // 0.
        dos.writeByte((byte) 1);
        // count ancount = 0
        dos.writeByte((byte) 0);
        dos.writeByte((byte) 0);
        // count nscount = 0
        dos.writeByte((byte) 0);
        dos.writeByte((byte) 0);
        // count arcount = 0
        dos.writeByte((byte) 0);
        dos.writeByte((byte) 0);
        // records qd
        String[] parts = this.name.split(StringDecoder.decode("", ""));
        for (String part : parts) {
            // The 63-character label limit is checked on the part before punycode conversion, so
            // an encoded label can grow beyond it.
            if (part.length() > 63) {
                throw new IOException(StringDecoder.decode("", ""));
            }
            // getBytes uses the platform charset, which is safe here because toASCII output is
            // pure ASCII.
            byte[] data = IDN.toASCII(part).getBytes();//punycode
            // write(int) emits only the low byte, giving the single-byte label length prefix.
            dos.write(data.length);
            dos.write(data, 0, data.length);
        }
        // The zero-length label ends the name.
        dos.writeByte((byte) 0);
        // qd type
        dos.writeByte((byte) 0);
        dos.writeByte((byte) 1);
        // qd class
        dos.writeByte((byte) 0);
        dos.writeByte((byte) 1);
        return bos.toByteArray();
    }
}
