/*
 * Operator that turns a source into a Maybe of Boolean, telling whether the source's item passes a
 * predicate. subscribeActual gives the source an inner observer that tests the single success
 * value and emits the test result. That observer treats an empty completion as TRUE. Its done flag
 * limits downstream to one terminal signal, and disposing it disposes the upstream.
 */
package io.obdavia;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;

/**
 * Emits whether every item of the source passes the predicate.
 */
public final class FilterObservable<T> extends AbstractOperator<T, Boolean> {

    public final Predicate<? super T> predicate;

    public FilterObservable(
        Publisher<T> source,
        Predicate<? super T> predicate
    ) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super Boolean> observer) {
        source.apply(new FilterObserver<>(observer, this.predicate));
    }

    /**
     * The done flag ensures downstream gets at most one terminal signal.
     */
    public static final class FilterObserver<T> implements MaybeObserver<T>, Disposable {

        public final MaybeObserver<? super Boolean> downstream;

        public final Predicate<? super T> predicate;

        public Disposable upstream;

        public boolean done;

        public FilterObserver(MaybeObserver<? super Boolean> downstream,
            Predicate<? super T> predicate) {
            this.downstream = downstream;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate rejects a second subscription, so upstream is set only once, and downstream
            // receives this observer as its disposable.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            if (!done) {
                boolean b;
                try {
                    b = this.predicate.test(t);
                } catch (Throwable ex) {
                    // Fatal errors are rethrown. Any other predicate failure disposes the upstream
                    // and goes through onError, which sets done so no result can follow.
                    Exceptions.throwIfFatal(ex);
                    this.upstream.dispose();
                    this.onError(ex);
                    return;
                }
                // The single item decides the result: FALSE if it fails the test, TRUE otherwise.
                done = true;
                if (!b) {
                    // Upstream is disposed only when the test fails, before downstream gets FALSE.
                    this.upstream.dispose();
                }
                this.downstream.onSuccess(b);
            }
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            // Completing with no item gives TRUE, since no item failed the test.
            this.downstream.onSuccess(Boolean.TRUE);
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // An error arriving after a terminal signal goes to the global RxJava error
                // handler instead of downstream.
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            this.downstream.onError(e);
        }

    }

}
