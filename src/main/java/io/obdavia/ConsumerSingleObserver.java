package io.obdavia;

import io.reactivex.functions.Consumer;

import io.reactivex.functions.Action;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A disposable observer that forwards success, error and completion
 * to the given callbacks.
 * 
 * @param <T> the received value type
 */
public final class ConsumerSingleObserver<T> extends AtomicReference<Disposable>
implements ResultObserver<T>, Disposable {

    /**
     * The observer itself is the AtomicReference that holds the upstream Disposable.
     */
    public final Consumer<? super T> onSuccessAction;

    public final Consumer<? super Throwable> onErrorAction;

    public final Action onCompleteAction;

    /**
     * Creates an observer that forwards each signal to the given callbacks.
     * @param onSuccessAction the consumer to be called with the value on success.
     * @param onErrorAction the consumer to be called with the error.
     * @param onCompleteAction the callback invoked on completion.
     */
    public ConsumerSingleObserver(
            Consumer<? super T> onSuccessAction, Consumer<? super Throwable> onErrorAction, Action onCompleteAction
    ) {
        this.onSuccessAction = onSuccessAction;
        this.onErrorAction = onErrorAction;
        this.onCompleteAction = onCompleteAction;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce is used so that only one upstream is kept.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }

    @Override
    public void onComplete() {
        // The observer is marked disposed before the callback runs, so isDisposed() already
        // returns true inside the callback.
        lazySet(DisposableHelper.DISPOSED);
        try {
            onCompleteAction.run();
        } catch (Throwable e) {
            // A failure in the callback is not passed back to the source. After the throwIfFatal
            // check it goes to RxPlugins.onError.
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onErrorAction.accept(e);
        } catch (Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // The original error and the callback's failure are sent together, so neither is lost.
            RxJavaPlugins.onError(new CompositeException(e, ex));
        }
    }

    @Override
    public void onSuccess(T value) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            onSuccessAction.accept(value);
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            RxJavaPlugins.onError(e);
        }
    }
}
