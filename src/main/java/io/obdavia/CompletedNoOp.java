/*
 * Singleton reactive source whose subscription completes the observer at once through
 * EmptyDisposable.complete, and whose call returns null, so neither path yields a value.
 */
package io.obdavia;

import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * Source that completes immediately without emitting a value.
 */
public final class CompletedNoOp extends ReactiveSource<Object> implements ResultCallable<Object> {

    public static final CompletedNoOp INSTANCE = new CompletedNoOp();

    @Override
    public void subscribeTo(final ResultObserver<? super Object> observer) {
        EmptyDisposable.complete(observer);
    }

    @Override
    public Object call() {
        return null;
    }
}
