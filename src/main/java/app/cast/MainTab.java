/*
 * Enumerates main tab identifiers; the last constant is DEFAULT.
 */
package app.cast;

public enum MainTab {
    MENU,
    VOD,
    HISTORY,
    USER,
    APPS,
    SETTING,
    HOME,
    DEFAULT
}
