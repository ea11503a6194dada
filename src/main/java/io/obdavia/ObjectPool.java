package io.obdavia;

import java.util.ArrayDeque;

/**
 * Bounded pool. New elements go to the front and acquire takes from the back, so the oldest leaves
 * first.
 */
public class ObjectPool<T> {


    public final int maxSize;
    public final ArrayDeque<T> pool;
    public final PoolRecycler<T> recycler;

    public final Object lock = new Object();

    public ObjectPool(int maxSize, PoolRecycler<T> recycler) {
        this.maxSize = maxSize;
        this.pool = new ArrayDeque<>(maxSize);

        this.recycler = recycler;
    }

    /**
     * @return the oldest element of the pool; throws if the pool is empty
     */
    public T acquire() {
        synchronized (lock) {
            return pool.removeLast();
        }
    }

    /**
     * Adds the element to the pool. If the pool is full, the oldest element is removed and handed to the recycler.
     * @param object element to add
     */
    public void release(T object) {
        T removed = null;
        synchronized (lock) {
            if (pool.size() >= maxSize) {
                // Runs under the lock already held, since Java monitors are reentrant. It evicts
                // the oldest element to make room.
                removed = acquire();
            }
            pool.addFirst(object);
        }
        // The recycler runs outside the lock, so it does not hold up other callers. With a null
        // recycler, evicted elements are simply dropped.
        if (recycler != null && removed != null) {
            recycler.recycle(removed);
        }
    }

    public boolean isEmpty() {
        synchronized (lock) {
            return pool.isEmpty();
        }
    }

}
