/*
 * Maybe-style operator that, when the upstream source fails, asks resumeFunction for a fallback
 * source and subscribes the same downstream to it. ResumeMainObserver keeps the active upstream
 * Disposable in its own AtomicReference, so one dispose call cancels whichever source is current.
 * ResumeInnerObserver writes the fallback's Disposable into that same reference and forwards every
 * signal unchanged.
 */
package io.obdavia;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeResumeOperator<T> extends AbstractUpstreamOperator<T, T> {

    public final ResumeFunction<? super Throwable, ? extends FirmwareSource2<? extends T>> resumeFunction;
    /**
     * When false, errors that are not Exception subclasses (such as Error) go straight downstream
     * without trying a fallback; the constructor takes it as allowFatal.
     */
    public final boolean delayError;

    public MaybeResumeOperator(FirmwareSource2<T> source,
                        ResumeFunction<? super Throwable, ? extends FirmwareSource2<? extends T>> resumeFunction, boolean allowFatal) {
        super(source);
        this.resumeFunction = resumeFunction;
        this.delayError = allowFatal;
    }

    @Override
    public void subscribeActual(ResultObserver<? super T> observer) {
        source.subscribe(new ResumeMainObserver<>(observer, resumeFunction, delayError));
    }

    public static final class ResumeMainObserver<T> extends AtomicReference<Disposable> implements ResultObserver<T>, Disposable {

        public final ResultObserver<? super T> downstream;
        public final ResumeFunction<? super Throwable, ? extends FirmwareSource2<? extends T>> resumeFunction;
        public final boolean delayError;

        public ResumeMainObserver(ResultObserver<? super T> observer, ResumeFunction<? super Throwable, ? extends FirmwareSource2<? extends T>> resumeFunction, boolean allowFatal) {
            downstream = observer;
            this.resumeFunction = resumeFunction;
            this.delayError = allowFatal;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce rejects a second upstream Disposable, so downstream is told about this
            // observer only once.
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
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            if (!delayError && !(e instanceof Exception)) {
                downstream.onError(e);
                return;
            }

            FirmwareSource2<? extends T> source;

            try {
                // A null fallback becomes a NullPointerException here and is handled by the catch
                // below like any other failure of resumeFunction.
                source = ObjectHelper.requireNonNull(resumeFunction.apply(e), "The resumeFunction returned a null MaybeSource");
            } catch (Throwable ex) {
                // Fatal throwables are rethrown; otherwise the original error and the resume
                // failure reach downstream together as one CompositeException.
                Exceptions.throwIfFatal(ex);
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            // Clears the finished upstream without disposing it so the inner observer's setOnce
            // can store the fallback; if already disposed, the disposed marker stays and the
            // fallback is disposed on subscribe.
            DisposableHelper.replace(this, null);
            source.subscribe(new ResumeInnerObserver<>(downstream, this));
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        public static final class ResumeInnerObserver<T> implements ResultObserver<T> {
            public final ResultObserver<? super T> downstream;
            public final AtomicReference<Disposable> parent;

            public ResumeInnerObserver(ResultObserver<? super T> downstream, AtomicReference<Disposable> parent) {
                this.downstream = downstream;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Storing the fallback's Disposable in the parent lets the main observer's dispose
                // cancel the fallback as well.
                DisposableHelper.setOnce(this.parent, d);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

            @Override
            public void onSuccess(T value) {
                downstream.onSuccess(value);
            }
        }

    }

}
