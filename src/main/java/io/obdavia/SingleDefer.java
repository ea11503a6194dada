/*
 * Single that waits until subscription to create its source. Each subscriber triggers a fresh
 * supplier call and is then subscribed directly to the SingleSource it returns.
 */
package io.obdavia;

import io.reactivex.internal.disposables.EmptyDisposable;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.concurrent.Callable;

public final class SingleDefer<T> extends Single<T> {

    public final Callable<? extends SingleSource<? extends T>> supplier;

    public SingleDefer(final Callable<? extends SingleSource<? extends T>> supplier) {
        this.supplier = supplier;
    }

    @Override
    public void subscribeActual(final Observer<? super T> observer) {
        final SingleSource<? extends T> next;

        try {
            // A null source becomes a NullPointerException and is handled like any other supplier
            // failure.
            next = ObjectHelper.requireNonNull(supplier.call(), "The singleSupplier returned a null SingleSource");
        } catch (Throwable e) {
            // Fatal errors are rethrown, and all others reach the observer as onError through an
            // empty disposable.
            Exceptions.throwIfFatal(e);
            EmptyDisposable.error(e, observer);
            return;
        }

        next.subscribe(observer);
    }
}
