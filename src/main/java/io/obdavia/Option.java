/*
 * Pairs a string key, which the constructor requires to be non-empty, with an optional value and
 * an Updater that feeds both into a MessageDigest. Identity rests on the key alone: equals and
 * hashCode ignore the value and the updater, so two options with the same key are equal. The key's
 * bytes are encoded once in Key.CHARSET, cached, and passed to the updater on each updateDigest
 * call.
 */
package io.obdavia;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

public final class Option<T> {

    /**
     * Does nothing, so options built through keyOnly or withValue leave a digest unchanged.
     */
    public static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
        }
    };

    public final T value;
    public final String key;

    public final Updater<T> updater;
    public volatile byte[] keyBytes;

    public interface Updater<T> {
        void update(byte[] keyBytes, T value, MessageDigest messageDigest);
    }

    public static <T> Option<T> of(String key, T value, Updater<T> updater) {
        return new Option<T>(key, value, updater);
    }

    /**
     * The unchecked cast holds because the shared updater never reads its value argument.
     */
    @SuppressWarnings("unchecked")
    public static <T> Updater<T> emptyUpdater() {
        return (Updater<T>) EMPTY_UPDATER;
    }

    public static <T> Option<T> keyOnly(String key) {
        return new Option<>(key, null, emptyUpdater());
    }

    public static <T> Option<T> withValue(String key, T value) {
        return new Option<>(key, value, emptyUpdater());
    }

    public Option(String key, T value, Updater<T> updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    public T getValue() {
        return value;
    }

    public final byte[] getKeyBytes() {
        // Two threads may both see null and encode the key; both produce equal bytes, so the only
        // cost is repeated work.
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    public void updateDigest(T value, MessageDigest digest) {
        updater.update(getKeyBytes(), value, digest);
    }

    @Override
    public String toString() {
        return "Option{" +
                "key='" + key + '\'' +
                '}';
    }
}
