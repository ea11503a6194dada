/*
 * Serializes the Reactive Streams signals sent to one downstream subscriber. The first caller to
 * emit sets emitting and calls downstream directly. Signals arriving meanwhile are queued under
 * the lock, and the emitting thread drains them in order afterwards. Once done is set, later
 * signals are dropped, and extra errors go to RxJavaPlugins. request and cancel pass straight to
 * the upstream subscription.
 */
package io.obdavia;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * Wraps a downstream Subscriber and ensures all onXXX method calls are non-overlapping and ordered.
 *
 * @param <T> the value type
 */
public final class ThreadSafeSubscriber<T> implements Subscriber<T>, Subscription {
    public final DownstreamSubscriber<? super T> downstream;

    /**
     * When true, an error is queued behind pending values. When false, it is placed through
     * setFirst so it overtakes them.
     */
    public final boolean delayError;

    public Subscription upstream;

    /**
     * Set while one thread is delivering to downstream, and guarded by this object's lock.
     */
    public boolean emitting;

    /**
     * Created lazily with capacity 4, only when a signal arrives during another emission.
     */
    public NotificationQueue<Object> queue;

    /**
     * Volatile so the fast paths can read it without taking the lock.
     */
    public volatile boolean done;

    public ThreadSafeSubscriber(DownstreamSubscriber<? super T> downstream) {
        this(downstream, false);
    }

    public ThreadSafeSubscriber(DownstreamSubscriber<? super T> actual, boolean delayError) {
        this.downstream = actual;
        this.delayError = delayError;
    }

    @Override
    public void onSubscribe(Subscription s) {
        // validate rejects a second subscription: the new one is cancelled and the duplicate is
        // reported.
        if (SubscriptionHelper.validate(this.upstream, s)) {
            this.upstream = s;

            downstream.onSubscribe(this);
        }
    }

    @Override
    public void onNext(T t) {
        if (done) {
            return;
        }
        // A null value cancels upstream and becomes an error instead of reaching downstream.
        if (t == null) {
            upstream.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            // Checked again under the lock, because another thread may have finished after the
            // unlocked check.
            if (done) {
                return;
            }
            if (emitting) {
                NotificationQueue<Object> q = queue;
                if (q == null) {
                    q = new NotificationQueue<>(4);
                    queue = q;
                }
                q.add(NotificationFactory.next(t));
                return;
            }
            emitting = true;
        }

        // Delivered outside the lock, so other threads can queue signals instead of blocking.
        downstream.onNext(t);

        drainQueue();
    }

    @Override
    public void onError(Throwable t) {
        if (done) {
            RxJavaPlugins.onError(t);
            return;
        }
        boolean reportError;
        synchronized (this) {
            // A terminal signal raced in after the unlocked check, so this error goes to
            // RxJavaPlugins.
            if (done) {
                reportError = true;
            } else {
                done = true;
                // Another thread is emitting: the error is queued for it to deliver, and done
                // blocks later signals.
                if (emitting) {
                    NotificationQueue<Object> q = queue;
                    if (q == null) {
                        q = new NotificationQueue<>(4);
                        queue = q;
                    }

                    Object err = NotificationFactory.error(t);
                    if (delayError) {
                        q.add(err);
                    } else {
                        q.setFirst(err);
                    }
                    return;
                }
                reportError = false;
                emitting = true;
            }
        }

        if (reportError) {
            RxJavaPlugins.onError(t);
        } else {
            downstream.onError(t);
        }
    }

    @Override
    public void onComplete() {
        if (done) {
            return;
        }
        synchronized (this) {
            if (done) {
                return;
            }

            if (emitting) {
                NotificationQueue<Object> q = queue;
                if (q == null) {
                    q = new NotificationQueue<>(4);
                    queue = q;
                }
                q.add(NotificationFactory.complete());
                return;
            }
            // Completion reaches downstream directly only when nobody is emitting. Otherwise it
            // waits in the queue.
            done = true;
            emitting = true;
        }

        downstream.onComplete();
    }

    @Override
    public void request(long n) {
        upstream.request(n);
    }

    @Override
    public void cancel() {
        upstream.cancel();
    }

    /**
     * Takes the whole queue under the lock and replays it outside the lock. It repeats until no
     * new signals were queued, then clears emitting.
     */
    public void drainQueue() {
        for (;;) {
            NotificationQueue<Object> q;

            synchronized (this) {
                q = queue;
                if (q == null) {
                    emitting = false;
                    return;
                }
                queue = null;
            }

            // A true result from accept stops draining with emitting still set, so later signals
            // are only queued.
            if (q.accept(downstream)) {
                return;
            }
        }
    }
}
