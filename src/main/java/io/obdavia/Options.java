/*
 * Glide-style set of typed options keyed by Option and used as a cache key. Values are stored in a
 * hash-caching ArrayMap, and get falls back to the option's default when no value was set.
 */
package io.obdavia;

import androidx.collection.ArrayMap;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {
    public final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    public static <T> void updateDiskCacheKey(Option<T> option, Object value, MessageDigest messageDigest) {
        // The unchecked cast relies on set having stored a value of the option's type.
        option.updateDigest((T) value, messageDigest);
    }

    @Override // io.obdavia.Key
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        for (int i = 0; i < this.values.size(); i++) {
            updateDiskCacheKey(this.values.keyAt(i), this.values.valueAt(i), messageDigest);
        }
    }

    public <T> T get(Option<T> option) {
        // containsKey is used instead of a null check, so a null that was stored explicitly is
        // returned rather than the default.
        return this.values.containsKey(option) ? (T) this.values.get(option) : option.getValue();
    }

    public void putAll(Options options) {
        this.values.putAll(options.values);
    }

    public <T> Options set(Option<T> option, T value) {
        this.values.put(option, value);
        return this;
    }

    public boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    public int hashCode() {
        return this.values.hashCode();
    }

    public String toString() {
        return "Options{values=" + this.values + '}';
    }
}
