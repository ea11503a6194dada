/*
 * Turns RxJava observer callbacks into notification objects offered to a supplied queue, from
 * which a consumer takes them. The object holds its own upstream Disposable through
 * AtomicReference. dispose adds a sentinel to the queue so the consumer can tell that the
 * subscription ended.
 */
package io.obdavia;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

import java.util.Queue;
import java.util.concurrent.atomic.AtomicReference;

public final class QueueingObserver<T> extends AtomicReference<Disposable> implements ItemObserver<T>, Disposable {
    /**
     * Compared by identity; a fresh Object cannot equal any notification put on the queue.
     */
    public static final Object DISPOSE_SENTINEL = new Object();
    public final Queue<Object> queue;

    public QueueingObserver(Queue<Object> queue) {
        this.queue = queue;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce stores only the first upstream Disposable in this reference.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onNext(T t) {
        this.queue.offer(NotificationFactory.next(t));
    }

    @Override
    public void dispose() {
        // dispose returns true only for the call that actually disposes, so the sentinel is queued
        // at most once.
        if (DisposableHelper.dispose(this)) {
            this.queue.offer(DISPOSE_SENTINEL);
        }
    }

    @Override
    public boolean isDisposed() {
        // True only after dispose has swapped in the DISPOSED marker.
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onComplete() {
        this.queue.offer(NotificationFactory.complete());
    }

    @Override
    public void onError(Throwable e) {
        this.queue.offer(NotificationFactory.error(e));
    }
}
