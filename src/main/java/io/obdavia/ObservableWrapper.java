package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

/**
 * Wraps an {@link ObservableSource} as a {@link Completable} that ignores its elements and signals only
 * its onError Throwable or its completion. Its {@link #fuseToObservable()} returns an {@link Observable}
 * that ignores the elements of the same source.
 * @param <T> the value type of the source, ignored
 */
public final class ObservableWrapper<T> extends Completable implements FuseToObservable<T> {

    /**
     * The upstream source.
     */
    public final ObservableSource<T> source;

    public ObservableWrapper(final ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(final CompletableObserver observer) {
        source.observe(new ObserverWrapper<>(observer));
    }

    @Override
    public Observable<T> fuseToObservable() {
        return RxJavaPlugins.onAssembly(new ObservableIgnoreElements<>(source));
    }

    public static final class ObserverWrapper<T> implements Observer<T>, Disposable {

        /**
         * This is set in onSubscribe, so dispose and isDisposed must not run before it.
         */
        public Disposable upstream;

        public final CompletableObserver downstream;

        public ObserverWrapper(CompletableObserver downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream = d;
            // Passes this wrapper downstream, so disposing downstream disposes the upstream
            // source.
            downstream.onSubscribe(this);
        }

        @Override
        public void onNext(T x) {
            // elements are ignored
        }

        @Override
        public void onError(Throwable e) {
            // Both terminal signals are passed through as they are. onNext passes nothing.
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
