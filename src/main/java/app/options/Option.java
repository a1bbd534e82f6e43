/*
 * Pairs a non-empty string key with a value and a Glide CacheKeyUpdater, using a shared
 * DefaultCodec when none is given. Identity comes from the key alone, so two options with equal
 * keys are interchangeable in sets and maps.
 */
package app.options;

import android.text.TextUtils;

import com.bumptech.glide.load.Option.CacheKeyUpdater;

import shared.DefaultCodec;

public final class Option {
  public static final DefaultCodec DEFAULT_ENCODER =
          new DefaultCodec(7);

  public final String key;

  public volatile byte[] cachedBytes;

  public final CacheKeyUpdater codec;

  public final Object value;

  public Option(String key, Object value, CacheKeyUpdater codec) {
    if (TextUtils.isEmpty(key)) throw new IllegalArgumentException("Must not be null or empty");
    
    this.key = key;
    this.value = value;
    this.codec = codec;
  }

    /**
     * The arguments are in value, key order, the reverse of the constructor.
     */
    public static Option create(Object obj, String str) {
    return new Option(str, obj, DEFAULT_ENCODER);
  }

  @Override
  public boolean equals(Object o) {
    // Value and codec are ignored, so options that differ only in value are equal.
    if (o instanceof Option) {
        Option other = (Option) o;
        return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

}
