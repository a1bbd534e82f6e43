/*
 * Glide cache-key updater whose update writes nothing into the MessageDigest, so the option leaves
 * cache keys unchanged.
 */
package shared;

import com.bumptech.glide.load.Option;

import java.security.MessageDigest;

public final class DefaultCodec implements Option.CacheKeyUpdater<Object> {

    public DefaultCodec(int kind) {
    }

    @Override
    public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
    }
}
