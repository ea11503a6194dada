/*
 * Turns a SingleSource into a Maybe: the source's value goes through mapper to a FirmwareSource2,
 * whose success, completion or error goes straight to the downstream MaybeObserver.
 * FlatMapMainObserver subscribes to the Single and is the Disposable handed downstream.
 * FlatMapInnerObserver subscribes to the mapped source and stores its Disposable in that same
 * AtomicReference, so one dispose call stops whichever stage is active.
 */
package io.obdavia;

import io.reactivex.functions.Function;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.Maybe;
import io.reactivex.MaybeObserver;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeFlatMap<T, R> extends Maybe<R> {
    public final SingleSource<? extends T> source;
    public final Function<? super T, ? extends FirmwareSource2<? extends R>> mapper;

    public MaybeFlatMap(SingleSource<? extends T> source, Function<? super T, ? extends FirmwareSource2<? extends R>> mapper) {
        this.mapper = mapper;
        this.source = source;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super R> observer) {
        this.source.subscribe(new FlatMapMainObserver<>(observer, mapper));
    }

    public static final class FlatMapInnerObserver<R> implements MaybeObserver<R> {
        public final AtomicReference<Disposable> upstream;
        public final MaybeObserver<? super R> downstream;

        public FlatMapInnerObserver(AtomicReference<Disposable> upstream, MaybeObserver<? super R> downstream) {
            this.upstream = upstream;
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // replace swaps in the inner Disposable without disposing the finished Single's one,
            // so the main observer's dispose now reaches the inner source.
            DisposableHelper.replace(upstream, disposable);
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
        public void onSuccess(R t) {
            downstream.onSuccess(t);
        }
    }

    /**
     * Because it holds the current upstream Disposable in itself, dispose and isDisposed cover the
     * Single and, after onSuccess, the inner source.
     */
    public static final class FlatMapMainObserver<T, R> extends AtomicReference<Disposable>
              implements SingleObserver<T>, Disposable {

        public final MaybeObserver<? super R> downstream;
        public final Function<? super T, ? extends FirmwareSource2<? extends R>> mapper;

        public FlatMapMainObserver(MaybeObserver<? super R> actual,
                              Function<? super T, ? extends FirmwareSource2<? extends R>> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts only the first Disposable; a later one is disposed, and downstream
            // is told only once.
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
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(T value) {
            FirmwareSource2<? extends R> source;
            try {
                // A null mapper result fails requireNonNull with NullPointerException, which
                // reaches downstream as onError like any other mapper exception.
                source = ObjectHelper
                          .requireNonNull(mapper.apply(value), "The mapper returned a null MaybeSource");
            } catch (Throwable ex) {
                // Fatal errors such as VirtualMachineError are rethrown rather than delivered.
                Exceptions.throwIfFatal(ex);
                onError(ex);
                return;
            }

            // If downstream disposed while mapper ran, the mapped source is never subscribed.
            if (!isDisposed()) {
                source.subscribe(new FlatMapInnerObserver<R>(this, downstream));
            }
        }
    }
}
