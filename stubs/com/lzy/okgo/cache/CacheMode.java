// Stand-in for OkGo's cache modes: NO_CACHE, or answer from the last good response when a request fails.
package com.lzy.okgo.cache;

/**
 * OkGo also has DEFAULT, IF_NONE_CACHE_REQUEST and FIRST_CACHE_THEN_REQUEST.
 */
public enum CacheMode {
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE
}
