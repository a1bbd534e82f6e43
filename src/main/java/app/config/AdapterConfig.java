/*
 * Holds a fixed corner radius setting for an adapter.
 */
package app.config;

public final class AdapterConfig {
    public final int cornerRadius;

    public AdapterConfig(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
