/*
 * Four-constant enum with no fields or methods.
 */
package app.cast;

public enum VodMenuType {
    b,
    c,
    d_2,
    e
}
