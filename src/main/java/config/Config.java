/*
 * Exposes PlayerConstants2.CACHE_EXPIRY_MS under the name Config.CACHE_EXPIRY_MS.
 */
package config;

import app.cast.PlayerConstants2;

public final class Config {
    public static final int CACHE_EXPIRY_MS = PlayerConstants2.CACHE_EXPIRY_MS;
}
