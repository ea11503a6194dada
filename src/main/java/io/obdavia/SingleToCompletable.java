/*
 * Adapts a Single into a Completable: subscribing wraps the observer in a bridge and passes it to
 * source.a, so the Single runs once per subscription. The bridge drops the success value and turns
 * it into onComplete, while the Disposable and any error go through unchanged.
 */
package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

public final class SingleToCompletable<T> extends Completable {
    public final SingleSource<T> source;

    public SingleToCompletable(SingleSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        // Nothing subscribes until a downstream observer does.
        this.source.a(new CompletableObserverBridge<>(observer));
    }

    public static final class CompletableObserverBridge<T> implements SingleObserver<T> {

        public final CompletableObserver downstream;

        public CompletableObserverBridge(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.a(d);
        }

        @Override
        public void onSuccess(T t) {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }

}
