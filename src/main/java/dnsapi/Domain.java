/*
 * Immutable holder for a single domain name string.
 */
package dnsapi;

public final class Domain {

    public final String name;

    public Domain(String name) {
        this.name = name;
    }
}
