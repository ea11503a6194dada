/*
 * Keeps up to 20 idle objects. acquire reuses one if there is one and calls create otherwise;
 * release discards objects once 20 are held.
 */
package io.obdavia;

import com.bumptech.glide.util.Util;

import java.util.Queue;

public abstract class ObjectPool3<T extends PooledObject> {
    public final Queue<T> pool = Util.createQueue(20);

    public T acquire() {
        T poll = this.pool.poll();
        return poll == null ? create() : poll;
    }

    public abstract T create();

    public void release(T t2) {
        if (this.pool.size() < 20) {
            this.pool.offer(t2);
        }
    }
}
