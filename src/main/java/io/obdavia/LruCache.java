/*
 * Keeps values up to a total size and evicts the least recently used entries once that total
 * passes capacity. Each entry records its size, so removal subtracts exactly what was added.
 * Subclasses may override sizeOf to weight entries and entryRemoved to react to evictions and
 * replacements.
 */
package io.obdavia;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
    /**
     * True as the third argument selects access order, so get and put move a key to the end and
     * trimToSize removes from the front.
     */
    public final Map<T, Entry<Y>> map = new LinkedHashMap<T, Entry<Y>>(100, 0.75f, true);
    public final long maxSize;
    public long capacity;
    public long size;

    public LruCache(long maxSize) {
        this.maxSize = maxSize;
        this.capacity = maxSize;
    }

    public void evictAll() {
        trimToSize(0);
    }

    public final void trimToCapacity() {
        trimToSize(capacity);
    }

    public synchronized Y get(T key) {
        Entry<Y> entry = map.get(key);

        return entry != null ? entry.value : null;
    }

    public synchronized long getCapacity() {
        return this.capacity;
    }

    public int sizeOf(Y item) {
        return 1;
    }

    public void entryRemoved(T key, Y value) {
    }

    public synchronized Y put(T key, Y value) {
        final int itemSize = sizeOf(value);
        // An item as large as the whole capacity is refused: with capacity 10 and sizeOf 10, the
        // value goes to entryRemoved and nothing is stored.
        if (itemSize >= capacity) {
            entryRemoved(key, value);
            return null;
        }

        if (value != null) {
            size += itemSize;
        }

        Entry<Y> old = map.put(key, value != null ? new Entry<Y>(value, itemSize) : null);
        if (old != null) {
            size -= old.size;
            if (!old.value.equals(value)) {
                entryRemoved(key, old.value);
            }
        }

        trimToCapacity();

        return old != null ? old.value : null;
    }

    public synchronized Y remove(T key) {
        Entry<Y> entry = map.remove(key);
        if (entry == null) {
            return null;
        } else {
            size -= entry.size;
            return entry.value;
        }
    }

    public synchronized void trimToSize(long size) {
        // With sizeOf left at 1 and capacity 3, a fourth put raises size to 4, and one pass
        // removes the least recently accessed entry.
        while(this.size > size) {
            Iterator<Entry<Y>> iterator = map.values().iterator();
            Entry<Y> last = iterator.next();

            this.size -= last.size;
            T key = (T) map.keySet().iterator().next(); // Retrieve the actual key
            iterator.remove();
            entryRemoved(key, last.value);
        }
    }

    public static final class Entry<Y> {
        public final Y value;
        public final int size;

        public Entry(Y value, int size) {
            this.value = value;
            this.size = size;
        }
    }
}
