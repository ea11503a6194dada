package io.obdavia;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

/**
 * Exposes a CompletableObserver's termination to a Subscriber, with this proxy acting as its
 * Subscription.
 */
public final class SubscriberProxy<T> implements CompletableObserver, Subscription {
    public final Subscriber<? super T> downstream;
    public Disposable subscription;

    public SubscriberProxy(Subscriber<? super T> subscriber) {
        downstream = subscriber;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Accepts only the first subscription. The field is set before the downstream is notified,
        // so cancel works from inside its onSubscribe.
        if (DisposableHelper.validate(subscription, disposable)) {
            subscription = disposable;
            downstream.onSubscribe(this);
        }
    }

    @Override
    public void cancel() {
        // Requires onSubscribe to have run, since subscription is null until then.
        subscription.dispose();
    }

    @Override
    public void onComplete() {
        downstream.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }

    // No items are ever emitted, so demand is ignored.
    @Override
    public void request(long n) {
    }
}
