/*
 * Four fixed identifiers: the main settings list and its source, subtitle and display pages.
 */
package app.galnenex;

public enum SettingPage {
    MAIN,
    SOURCE,
    SUBTITLE,
    DISPLAY
}
