/*
 * A Single that passes on its source's success, but on error asks nextFunction for a fallback
 * SingleSource and subscribes to that instead. The inner observer is both the source's
 * SingleObserver and the Disposable handed downstream. It keeps the current upstream Disposable in
 * its own AtomicReference.
 */
package io.obdavia;

import io.reactivex.functions.Function;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.SingleObserver;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class OnErrorResumeSingle<T> extends Single<T> {

    public final SingleSource<? extends T> source;

    public final Function<? super Throwable, ? extends SingleSource<? extends T>> nextFunction;

    public OnErrorResumeSingle(SingleSource<? extends T> source, Function<? super Throwable, ? extends SingleSource<? extends T>> nextFunction) {
        this.source = source;
        this.nextFunction = nextFunction;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        source.subscribe(new OnErrorResumeObserver<>(observer, nextFunction));
    }

    public static final class OnErrorResumeObserver<T> extends AtomicReference<Disposable>
            implements SingleObserver<T>, Disposable {
        public final SingleObserver<? super T> downstream;

        public final Function<? super Throwable, ? extends SingleSource<? extends T>> nextFunction;

        public OnErrorResumeObserver(SingleObserver<? super T> actual,
                              Function<? super Throwable, ? extends SingleSource<? extends T>> nextFunction) {
            this.downstream = actual;
            this.nextFunction = nextFunction;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts only the first Disposable, and downstream gets onSubscribe only when
            // that succeeds.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Reads the stored Disposable, so this reports disposed once dispose has swapped it
            // for the disposed marker.
            return DisposableHelper.isDisposed(get());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onError(Throwable e) {
            SingleSource<? extends T> ssp;

            try {
                // A null fallback becomes a NullPointerException here, so it lands in the catch
                // below like any other failure of nextFunction.
                ssp = ObjectHelper.requireNonNull(nextFunction.apply(e), "The nextFunction returned a null SingleSource.");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Fatal errors are rethrown just above; otherwise the source's error and the
                // function's failure reach downstream together.
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            // The fallback is subscribed through an AtomicSingleObserver built from this observer
            // and the same downstream.
            ssp.subscribe(new AtomicSingleObserver<>(this, downstream));
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }
    }
}
