/*
 * Enum with a single constant, current.
 */
package config;

public enum AppState {
    current
}
