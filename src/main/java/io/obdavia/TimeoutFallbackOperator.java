/*
 * Races a single-result source against a timeout source, where whichever terminates first wins and
 * the other's later signal is dropped. subscribeActual creates a parent observer and hands it
 * downstream. It then subscribes the timeout source before the main one. If the timeout source
 * emits or completes first, the main subscription is disposed. Downstream then gets a
 * TimeoutException, or the fallback source takes over through its own observer. The parent's
 * AtomicReference, swapped to DISPOSED, is the shared state that lets exactly one path deliver a
 * terminal event.
 */
package io.obdavia;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public final class TimeoutFallbackOperator<T, U> extends AbstractUpstreamOperator<T, T> {
    public final FirmwareSource2<U> other;
    public final FirmwareSource2<? extends T> fallback;

    public TimeoutFallbackOperator(FirmwareSource2<T> source, FirmwareSource2<U> other, FirmwareSource2<? extends T> fallback) {
        super(source);
        this.other = other;
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> downstream) {
        TimeoutFallbackObserver<T, U> parent = new TimeoutFallbackObserver<>(downstream, fallback);
        // Downstream gets the parent before any source starts, so it can dispose early.
        downstream.onSubscribe(parent);
        // The timeout source is subscribed first. If it fires synchronously, the parent is already
        // DISPOSED and setOnce disposes the main source's subscription as it arrives.
        other.subscribe(parent.timeoutObserver);
        source.subscribe(parent);
    }

    /**
     * Holds the main source's Disposable, and swapping in DISPOSED is how each path claims the
     * right to terminate downstream.
     */
    public static final class TimeoutFallbackObserver<T, U> extends AtomicReference<Disposable> implements ResultObserver<T>, Disposable {
        public final ResultObserver<? super T> downstream;
        public final TimeoutObserver<T, U> timeoutObserver;
        public final FirmwareSource2<? extends T> fallback;
        public final FallbackObserver<T> fallbackObserver;

        public TimeoutFallbackObserver(ResultObserver<? super T> downstream, FirmwareSource2<? extends T> fallback) {
            this.downstream = downstream;
            this.timeoutObserver = new TimeoutObserver<>(this);
            this.fallback = fallback;
            // Built only when a fallback source exists.
            this.fallbackObserver = fallback != null ? new FallbackObserver<>(downstream) : null;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        /**
         * DisposableHelper.dispose returns true only for the caller that actually disposes, so a
         * timeout after the main source has finished does nothing.
         */
        public void onTimeout() {
            if (DisposableHelper.dispose(this)) {
                FirmwareSource2<? extends T> firmwareSource2 = this.fallback;
                if (firmwareSource2 == null) {
                    this.downstream.onError(new TimeoutException());
                    return;
                }
                firmwareSource2.subscribe(this.fallbackObserver);
            }
        }

        /**
         * An error from the timeout source reaches downstream only if the main source has not
         * finished; otherwise it goes to the global RxJava error handler.
         */
        public void onTimeoutError(Throwable error) {
            if (DisposableHelper.dispose(this)) {
                this.downstream.onError(error);
            } else {
                RxJavaPlugins.onError(error);
            }
        }

        /**
         * Cancels the main, timeout and fallback subscriptions, and repeated calls are harmless.
         */
        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            DisposableHelper.dispose(this.timeoutObserver);
            FallbackObserver<T> fallbackObserver = this.fallbackObserver;
            if (fallbackObserver != null) {
                DisposableHelper.dispose(fallbackObserver);
            }
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        /**
         * Cancels the timer first, then getAndSet ensures downstream completes at most once and
         * never after a timeout has taken over.
         */
        @Override
        public void onComplete() {
            DisposableHelper.dispose(this.timeoutObserver);
            DisposableHelper disposableHelper = DisposableHelper.DISPOSED;
            if (getAndSet(disposableHelper) != disposableHelper) {
                this.downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable error) {
            DisposableHelper.dispose(this.timeoutObserver);
            DisposableHelper disposableHelper = DisposableHelper.DISPOSED;
            // A late error, after another path has already terminated, is sent to RxJavaPlugins
            // instead of downstream.
            if (getAndSet(disposableHelper) != disposableHelper) {
                this.downstream.onError(error);
            } else {
                RxJavaPlugins.onError(error);
            }
        }

        @Override
        public void onSuccess(T value) {
            DisposableHelper.dispose(this.timeoutObserver);
            DisposableHelper disposableHelper = DisposableHelper.DISPOSED;
            if (getAndSet(disposableHelper) != disposableHelper) {
                this.downstream.onSuccess(value);
            }
        }
    }

    /**
     * Subscribed to the timeout source, where any item or completion counts as the timeout firing.
     */
    public static final class TimeoutObserver<T, U> extends AtomicReference<Disposable> implements ResultObserver<Object> {
        public final TimeoutFallbackObserver<T, U> parent;

        public TimeoutObserver(TimeoutFallbackObserver<T, U> parent) {
            this.parent = parent;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onComplete() {
            this.parent.onTimeout();
        }

        @Override
        public void onError(Throwable error) {
            this.parent.onTimeoutError(error);
        }

        @Override
        public void onSuccess(Object value) {
            this.parent.onTimeout();
        }
    }

    /**
     * Forwards the fallback source's signals straight downstream, and it is disposed only through
     * the parent's dispose.
     */
    public static final class FallbackObserver<T> extends AtomicReference<Disposable> implements ResultObserver<T> {
        public final ResultObserver<? super T> downstream;

        public FallbackObserver(ResultObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }

        @Override
        public void onError(Throwable error) {
            this.downstream.onError(error);
        }

        @Override
        public void onSuccess(T value) {
            this.downstream.onSuccess(value);
        }
    }
}
