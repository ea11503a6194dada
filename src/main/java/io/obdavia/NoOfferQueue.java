/*
 * Abstract fused queue built on AtomicInteger that rejects offer() by always throwing
 * UnsupportedOperationException.
 */
package io.obdavia;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class NoOfferQueue<T> extends AtomicInteger
        implements FusedQueue<T> {

    @Override
    public final boolean offer(T value) {
        throw new UnsupportedOperationException("Should not be called");
    }
}
