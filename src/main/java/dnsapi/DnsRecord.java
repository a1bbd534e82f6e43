/*
 * Holds one DNS answer's text value and its numeric record type.
 */
package dnsapi;

public final class DnsRecord {

    public final String value;
    public final int type;

    public DnsRecord(String value, int type) {
        this.value = value;
        this.type = type;
    }
}
