/*
 * A Maybe operator that takes one value from a source, maps it to a SingleSource and emits that
 * single's result downstream. If the source completes empty or fails, the downstream gets that
 * signal directly. FlatMapMainObserver receives the source's signals and keeps the current
 * Disposable in its own AtomicReference. FlatMapOuterObserver shares that reference and swaps in
 * the inner single's Disposable, so one dispose call cancels whichever stage is running.
 * Downstream gets onSubscribe once, from the main observer.
 */
package io.obdavia;

import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.Maybe;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;

import java.util.concurrent.atomic.AtomicReference;

public final class SingleFlatMap<T, R> extends Maybe<R> {
	
	public final FirmwareSource2<T> source;
	
	public final MapperFunction<? super T, ? extends SingleSource<? extends R>> mapper;

    public SingleFlatMap(FirmwareSource2<T> source, MapperFunction<? super T, ? extends SingleSource<? extends R>> mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    /**
     * Each subscriber gets its own main observer, so concurrent subscriptions share only the
     * mapper.
     */
    @Override
    public void subscribeActual(ResultObserver<? super R> downstream) {
        source.subscribe(new FlatMapMainObserver<T, R>(downstream, mapper));
    }
    
    public static final class FlatMapMainObserver<T, R>
    extends AtomicReference<Disposable>
    implements ResultObserver<T>, Disposable {
        public final ResultObserver<? super R> downstream;

        public final MapperFunction<? super T, ? extends SingleSource<? extends R>> mapper;

        public FlatMapMainObserver(ResultObserver<? super R> actual,
                MapperFunction<? super T, ? extends SingleSource<? extends R>> mapper) {
            this.downstream = actual;
            this.mapper = mapper;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce accepts only the first Disposable, so downstream hears onSubscribe a single
            // time.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            // Disposes whatever the reference holds now: the source's Disposable before mapping,
            // the inner single's after.
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            // Reads the current reference, which after onSuccess is the one set by the inner
            // observer.
            return DisposableHelper.isDisposed(get());
        }
        
        @Override
        public void onComplete() {
            // An empty source completes downstream without calling the mapper.
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSuccess(T value) {
            SingleSource<? extends R> ss;

            // A throwing mapper and a null result both end in onError; throwIfFatal rethrows fatal
            // errors instead of routing them.
            try {
                ss = ObjectHelper.requireNonNull(mapper.apply(value), "The mapper returned a null SingleSource");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                onError(ex);
                return;
            }

            // Passing this as the shared reference lets the inner subscription replace the
            // finished source's Disposable.
            ss.subscribe(new FlatMapOuterObserver<R>(this, downstream));
        }
    }
    
    public static final class FlatMapOuterObserver<R> implements SingleObserver<R> {
        public final AtomicReference<Disposable> disposable;

        public final ResultObserver<? super R> downstream;

        public FlatMapOuterObserver(AtomicReference<Disposable> ds, ResultObserver<? super R> actual) {
            this.disposable = ds;
            this.downstream = actual;
        }
        
        @Override
        public void onSubscribe(Disposable d) {
            // replace swaps in the inner Disposable without disposing the old one. If the
            // reference is already disposed, the new one is disposed immediately.
            DisposableHelper.replace(disposable, d);
        }

        @Override
        public void onSuccess(R value) {
            // Inner success is forwarded as the Maybe's success; this path never calls downstream
            // onComplete.
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
