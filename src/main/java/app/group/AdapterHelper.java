/*
 * Declares an empty final class with no members or behaviour.
 */
package app.group;

public final class AdapterHelper {
}
