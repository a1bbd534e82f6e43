/*
 * Interface with no methods, for resolver types to implement.
 */
package dnsapi;

public interface Resolver {
}
