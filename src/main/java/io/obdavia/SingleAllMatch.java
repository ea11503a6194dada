/*
 * Answers a Single<Boolean> by testing each source item with a predicate. AllMatchObserver answers
 * false on the first failing item and true when the source completes without one. The done flag,
 * shared by onNext, onComplete and onError, keeps the downstream to a single answer. Errors that
 * arrive after that answer go to RxJavaPlugins.
 */
package io.obdavia;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * Emits whether every item of the source passes the predicate; a failing item
 * disposes the source and emits {@code false} right away.
 *
 * @param <T> the value type of the source
 */
public final class SingleAllMatch<T> extends Single<Boolean>  implements Producer<Boolean> {

    public final ObservableSource<T> source;

    public final Predicate<? super T> predicate;

    public SingleAllMatch(ObservableSource<T> source, Predicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(SingleObserver<? super Boolean> observer) {
        source.subscribe(new AllMatchObserver<T>(observer, predicate));
    }

    public static final class AllMatchObserver<T> implements Observer<T>, Disposable {

        public final SingleObserver<? super Boolean> downstream;

        public final Predicate<? super T> predicate;

        public Disposable upstream;

        public boolean done;

        public AllMatchObserver(SingleObserver<? super Boolean> downstream, Predicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }

            boolean b;

            try {
                b = predicate.test(value);
            } catch (Throwable ex) {
                // Fatal throwables are rethrown; any other exception from the predicate disposes
                // the source and ends the Single with that error.
                Exceptions.throwIfFatal(ex);
                upstream.dispose();
                onError(ex);
                return;
            }
            // A passing item sends nothing, and true waits for onComplete. With items 2, 4, 5 and
            // an is-even test, 2 and 4 pass silently and 5 disposes the source and emits false.
            if (!b) {
                done = true;
                upstream.dispose();
                downstream.onSuccess(false);
            }
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            // Prevents a completion after a false answer from also emitting true. An empty source
            // reaches the line below and yields true.
            if (done) {
                return;
            }
            done = true;
            downstream.onSuccess(true);
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // The answer is already delivered, so the error goes to the global handler.
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }
    }

    @Override
    public Observable<Boolean> produce() {
        // The same all-match result as an Observable: FilterObservable emits whether every item
        // passes.
        return RxJavaPlugins.onAssembly(new FilterObservable<>(source, predicate));
    }
}
