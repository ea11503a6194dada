/*
 * Process-wide LRU cache of LottieComposition objects keyed by an address string, holding at most
 * 20 entries, since LruCache counts each entry as 1 by default.
 */
package io.obdavia;

import androidx.collection.LruCache;
import com.airbnb.lottie.LottieComposition;

public class ConfigurationCache {

    public static final ConfigurationCache instance = new ConfigurationCache();
    public final LruCache<String, LottieComposition> cache = new LruCache<>(20);

    public static ConfigurationCache getInstance() {
        return instance;
    }

    public LottieComposition get(String address) {
        // LruCache throws on a null key, so get returns null and put does nothing instead.
        if (address == null) {
            return null;
        }

        return cache.get(address);
    }

    public void put(String address, LottieComposition cachedConfiguration) {
        if (address == null) {
            return;
        }

        cache.put(address, cachedConfiguration);
    }
}
