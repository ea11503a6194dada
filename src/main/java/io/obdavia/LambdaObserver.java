/*
 * Observer built from four callbacks that tracks its upstream Disposable in itself as an
 * AtomicReference. Holding DisposableHelper.DISPOSED there marks it terminated. onSubscribe
 * accepts a single upstream. onNext forwards values until disposal, and onError or onComplete
 * marks this disposed before running its callback. A failure inside onSubscribe or onNext cancels
 * the upstream and is turned into an onError call.
 */
package io.obdavia;

import io.reactivex.rxjava3.functions.Consumer;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.internal.disposables.DisposableHelper;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The reference is null before subscription, the upstream while active, and DISPOSED after a
 * terminal event or dispose.
 */
public final class LambdaObserver<T> extends AtomicReference<Disposable> implements Observer<T>,
        Disposable {

    public final Consumer<? super T> onNext;

    public final Consumer<? super Throwable> onError;

    public final Action onComplete;
    public final Consumer<? super Disposable> onSubscribe;

    public LambdaObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError,
                   Action onComplete,
                   Consumer<? super Disposable> onSubscribe) {
        super();
        this.onNext = onNext;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onSubscribe = onSubscribe;
    }


    @Override
    public void onSubscribe(Disposable d) {
        // setOnce stores d only if nothing is set yet. Otherwise DisposableHelper disposes d and
        // reports the duplicate subscription.
        if (DisposableHelper.setOnce(this, d)) {
            try {
                // Passes this observer, not d, so the callback can cancel through dispose().
                onSubscribe.accept(this);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // The stored reference is still d rather than DISPOSED, so isDisposed() is false
                // and the onError call below still runs the error callback.
                d.dispose();
                onError(ex);
            }
        }
    }


    @Override
    public void onNext(T t) {
        if (!isDisposed()) {
            try {
                onNext.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                get().dispose();
                // get().dispose() cancelled the upstream but left the reference unchanged, so this
                // call still reaches the error callback.
                onError(e);
            }
        }
    }


    @Override
    public void dispose() {
        // Swaps in DISPOSED and disposes whatever upstream was held before.
        DisposableHelper.dispose(this);
    }


    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }

    @Override
    public void onComplete() {
        if (!isDisposed()) {
            // Marked disposed before the callback runs, so any onNext or onError arriving
            // afterwards is ignored.
            lazySet(DisposableHelper.DISPOSED);
            try {
                onComplete.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        if (!isDisposed()) {
            lazySet(DisposableHelper.DISPOSED);
            try {
                onError.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // Both the original error and the callback's failure are kept in one
                // CompositeException.
                RxJavaPlugins.onError(new CompositeException(t, e));
            }
        } else {
            // Errors after termination cannot go to the callback, so they go to the global
            // RxJavaPlugins handler.
            RxJavaPlugins.onError(t);
        }
    }
}
