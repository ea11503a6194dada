package io.obdavia;

import io.reactivex.functions.Consumer;

import io.reactivex.functions.Action;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The atomic reference holds the upstream Requester. The CANCELLED sentinel marks both disposal
 * and a finished stream.
 */
public final class CallbackSubscriber<T> extends AtomicReference<Requester> implements Subscriber<T>, Requester, Disposable {
    public final Consumer<? super T> onNextAction;
    public final Consumer<? super Throwable> onErrorAction;
    public final Action onCompleteAction;
    public final Consumer<? super Requester> onSubscribeAction;

    public CallbackSubscriber(Consumer<? super T> onNextAction, Consumer<? super Throwable> onErrorAction, Action onCompleteAction, Consumer<? super Requester> onSubscribeAction) {
        this.onNextAction = onNextAction;
        this.onErrorAction = onErrorAction;
        this.onCompleteAction = onCompleteAction;
        this.onSubscribeAction = onSubscribeAction;
    }

    @Override
    public void onNext(T t) {
        // Values that arrive after dispose or a terminal signal are dropped.
        if (!this.isDisposed()) {
            try {
                this.onNextAction.accept(t);
            } catch (Throwable e) {
                // A failing onNext callback cancels upstream first, then the error is routed
                // through onError. This ends the stream once.
                Exceptions.throwIfFatal(e);
                (this.get()).cancel();
                this.onError(e);
            }

        }
    }

    @Override
    public void onSubscribe(Requester s) {
        // The callback runs only when setOnce accepts s. The subscriber itself is passed, so
        // cancellation goes through this class.
        if (SubscriptionHelper.setOnce(this, s)) {
            try {
                this.onSubscribeAction.accept(this);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                s.cancel();
                this.onError(e);
            }

        }
    }

    @Override
    public void cancel() {
        SubscriptionHelper.cancel(this);
    }

    @Override
    public void dispose() {
        this.cancel();
    }

    @Override
    public boolean isDisposed() {
        return this.get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public void onComplete() {
        // The state is set to CANCELLED before the callback runs, so a later onComplete or onError
        // cannot fire a callback again.
        if (this.get() != SubscriptionHelper.CANCELLED) {
            this.lazySet(SubscriptionHelper.CANCELLED);

            try {
                this.onCompleteAction.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }

        }
    }

    @Override
    public void onError(Throwable t) {
        // An error after termination has no receiver here and goes to RxPlugins instead.
        if (this.get() == SubscriptionHelper.CANCELLED) {
            RxJavaPlugins.onError(t);
        } else {
            this.lazySet(SubscriptionHelper.CANCELLED);

            try {
                this.onErrorAction.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // Both the original error and the callback's error are kept.
                RxJavaPlugins.onError(new CompositeException(new Throwable[]{t, e}));
            }

        }
    }

    @Override
    public void request(long n) {
        get().request(n);
    }
}
