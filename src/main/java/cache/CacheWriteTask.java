/*
 * Thread that writes a string's bytes, in the platform default charset, as the whole content of
 * the cache file for key. It runs only after start(), and any IOException is printed.
 */
package cache;

import java.io.IOException;

public final class CacheWriteTask extends Thread {
    public final CacheStore cache;
    public final String key;
    public final String value;

    public CacheWriteTask(CacheStore cache, String key, String value) {
        this.cache = cache;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        try {
            this.cache.write(this.key, this.value.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
