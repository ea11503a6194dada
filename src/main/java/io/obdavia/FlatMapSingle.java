/*
 * Subscribes to a source single, passes its success value to mapper to get a second single, and
 * relays that second single's value or error downstream. FlatMapObserver is itself the
 * AtomicReference holding the active Disposable: first the source's, then the inner single's. One
 * dispose call from downstream therefore cancels whichever stage is running. Source errors, mapper
 * exceptions and a null mapper result all end in downstream.onError.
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

import java.util.concurrent.atomic.AtomicReference;

public final class FlatMapSingle<T, R> extends Single<R> {

    public final SingleSource<? extends T> source;

    public final Function<? super T, ? extends SingleSource<? extends R>> mapper;

    public FlatMapSingle(SingleSource<? extends T> source, Function<? super T, ? extends SingleSource<? extends R>> mapper) {
        this.mapper = mapper;
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleObserver<? super R> downstream) {

        // Every subscriber gets its own FlatMapObserver, so no state is shared between
        // subscriptions.
        source.subscribe(new FlatMapObserver<T, R>(downstream, mapper));
    }

    public static final class FlatMapObserver<T, R>
            extends AtomicReference<Disposable>
            implements SingleObserver<T>, Disposable {

        public final SingleObserver<? super R> downstream;

        public final Function<? super T, ? extends SingleSource<? extends R>> mapper;

        public FlatMapObserver(SingleObserver<? super R> actual, Function<? super T, ? extends SingleSource<? extends R>> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts only the first Disposable; a second one is disposed and not passed
            // on, so downstream.onSubscribe runs at most once.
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
            SingleSource<? extends R> ss;

            try {
                // A null SingleSource from mapper becomes a NullPointerException with this
                // message, handled by the catch like any other mapper exception.
                ss = ObjectHelper.requireNonNull(mapper.apply(value), "The single returned by the mapper is null");
            } catch (Throwable ex) {
                // Fatal errors such as VirtualMachineError are rethrown here instead of reaching
                // downstream.
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }

            // If downstream disposed while mapper ran, the inner single is never subscribed and
            // downstream gets no further signal.
            if (!isDisposed()) {
                ss.subscribe(new InnerObserver<R>(this, downstream));
            }
        }

        public static final class InnerObserver<R> implements SingleObserver<R> {

            public final AtomicReference<Disposable> parent;
            public final SingleObserver<? super R> downstream;

            public InnerObserver(AtomicReference<Disposable> parent, SingleObserver<? super R> actual) {
                this.parent = parent;
                this.downstream = actual;
            }

            @Override
            public void onSubscribe(Disposable d) {
                // replace swaps in the inner Disposable without disposing the finished source one;
                // if the parent was already disposed, d is disposed at once.
                DisposableHelper.replace(parent, d);
            }

            @Override
            public void onSuccess(R value) {
                downstream.onSuccess(value);
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

        }
    }

}
