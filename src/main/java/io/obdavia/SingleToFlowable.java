/*
 * Turns a SingleSource into a Completable that drops the success value. subscribeActual wraps the
 * source, converts it to a Flowable and subscribes a SourceObserver. SourceObserver hands itself
 * to the downstream observer as its Disposable and passes on only completion or error. In RxJava,
 * a Flowable made from a Single emits the value and then completes, so a success reaches the
 * downstream observer as onComplete.
 */
package io.obdavia;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

public final class SingleToFlowable<T> extends Completable {
    public final SingleSource<T> source;

    public SingleToFlowable(SingleSource<T> singleSource) {
        source = singleSource;
    }

    @Override
    public void subscribeActual(CompletableObserver completableObserver) {
        Single.wrap(source).toFlowable().subscribe(new SourceObserver<T>(completableObserver));
    }

    public static final class SourceObserver<T> implements Subscriber<T>, Disposable {
        public final CompletableObserver downstream;
        public Subscription upstream;

        public SourceObserver(CompletableObserver completableObserver) {
            downstream = completableObserver;
        }

        @Override
        public void dispose() {
            // Cancels the upstream, then swaps in the CANCELLED marker so that isDisposed reports
            // true from then on.
            upstream.cancel();
            upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == SubscriptionHelper.CANCELLED;
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable th) {
            downstream.onError(th);
        }

        @Override
        public void onSubscribe(Subscription subscription) {
            // validate rejects a second subscription while upstream is already set, so the
            // downstream observer receives onSubscribe only once.
            if (SubscriptionHelper.validate(upstream, subscription)) {
                upstream = subscription;
                downstream.onSubscribe(this);
                // Requests unbounded demand so the source is never held back by backpressure and
                // its terminal signal can arrive.
                subscription.request(Long.MAX_VALUE);
            }
        }

        // Items are ignored; only termination is forwarded.
        @Override
        public void onNext(T t) {
        }

        public void onSuccess(T t) {
        }
    }
}
