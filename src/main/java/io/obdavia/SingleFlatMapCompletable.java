/*
 * Completable that waits for one value, maps it to a CompletableSource and finishes as that source
 * does. subscribeActual gives the downstream a single FlatMapObserver and then subscribes it to
 * the upstream. The same observer receives the upstream value in onSuccess, and after mapping it
 * receives the inner source's completion or error. Its one Disposable slot first holds the
 * upstream subscription and then the inner one, so dispose cancels whichever stage is running.
 */
package io.obdavia;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.Observer;
import io.reactivex.SingleSource;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleFlatMapCompletable<T> extends Completable {

    public final SingleSource<T> source;

    public final MapFunction<? super T, ? extends CompletableSource> mapper;

    public SingleFlatMapCompletable(SingleSource<T> source, MapFunction<? super T, ? extends CompletableSource> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public void subscribeActual(CompletableObserver s) {
        FlatMapObserver<T> parent = new FlatMapObserver<>(s, mapper);
        // The downstream receives the disposable before the upstream subscription starts, so it
        // can dispose at any point from here on.
        s.onSubscribe(parent);
        source.subscribe(parent);
    }

    public static final class FlatMapObserver<T>
            extends AtomicReference<Disposable>
            implements Observer<T>, CompletableObserver, Disposable {

        public final CompletableObserver downstream;

        public final MapFunction<? super T, ? extends CompletableSource> mapper;

        public FlatMapObserver(CompletableObserver downstream, MapFunction<? super T, ? extends CompletableSource> mapper) {
            this.downstream = downstream;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // replace does not dispose the slot's previous value, so the inner subscription can
            // take over from the upstream one. Once disposed, the slot stays disposed and any
            // newly arriving Disposable is disposed immediately.
            DisposableHelper.replace(this, d);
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
            downstream.onError(e);
        }

        @Override
        public void onSuccess(T value) {
            CompletableSource cs;

            try {
                // A mapper that throws or returns null ends in onError downstream. throwIfFatal
                // rethrows fatal errors, such as VirtualMachineError, instead of passing them on.
                cs = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null CompletableSource");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                onError(ex);
                return;
            }

            // If disposed between the upstream success and this check, the inner source is never
            // subscribed and the downstream receives nothing.
            if (!isDisposed()) {
                cs.subscribe(this);
            }
        }
    }
}
