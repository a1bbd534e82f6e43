/*
 * Two-value enum that separates GROUPS from TAGS; it carries no data.
 */
package app.cast;

public enum TagType {
    GROUPS,
    TAGS
}
