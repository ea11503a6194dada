/*
 * Subscription that delivers one value to a subscriber, either pushed through request or pulled
 * through poll in fused mode. The inherited int holds the state: 0 before the value is taken, 1
 * once it is emitted or cleared, and 2 after cancel.
 */
package io.obdavia;

import java.util.concurrent.atomic.AtomicInteger;

public final class ScalarSubscription<T>
        extends AtomicInteger
        implements FusedQueueSubscription<T> {

    public final ValueSubscriber<? super T> subscriber;
    public final T value;

    public ScalarSubscription(ValueSubscriber<? super T> subscriber, T value) {
        this.subscriber = subscriber;
        this.value = value;
    }

    @Override
    public int requestFusion(int mode){
        // only the synchronous fused mode (1) is supported; it is assumed by poll
        return mode & 1;
    }

    @Override
    public boolean offer(final T e) {
        throw new UnsupportedOperationException("Should not be called!");
    }

    @Override
    public boolean isEmpty() {
        return get() != 0;
    }

    @Override
    public T poll() {
        if (get() == 0) {
            lazySet(1);
            return value;
        }
        return null;
    }

    @Override
    public void clear() {
        lazySet(1);
    }

    @Override
    public void request(long elementRequest) {
        if (SubscriptionValidator.validate(elementRequest)) {
            // The compare-and-set lets only the first valid request emit, so repeated or
            // concurrent requests never deliver the value twice.
            if (compareAndSet(0, 1)) {
                ValueSubscriber<? super T> actual = subscriber;
                actual.onNext(value);
                // A cancel made inside onNext sets state 2, which suppresses onComplete.
                if (get() != 2) {
                    actual.onComplete();
                }
            }
        }
    }

    @Override
    public void cancel() {
        lazySet(2);
    }
}
