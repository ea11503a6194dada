/*
 * Turns a source that may end empty into a single-result source. A value or an error from the
 * source goes straight downstream, while completion without a value subscribes the fallback
 * instead. SwitchIfEmptyObserver watches the source and is itself the Disposable handed
 * downstream. Its AtomicReference holds the source's disposable first and, after the switch, the
 * fallback's, so one dispose call cancels whichever of the two is running.
 */
package io.obdavia;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicReference;

public final class MaybeSwitchIfEmpty<T> extends SingleResult<T> {
    public final SingleResultSource<? extends T> fallback;
    public final FirmwareSource2<T> source;

    public static final class SwitchIfEmptyObserver<T> extends AtomicReference<Disposable> implements ResultObserver<T>, Disposable {
        public final SingleResultObserver<? super T> downstream;
        public final SingleResultSource<? extends T> fallback;

        public static final class InnerObserver<T> implements SingleResultObserver<T> {
            public final SingleResultObserver<? super T> downstream;
            public final AtomicReference<Disposable> parent;

            public InnerObserver(SingleResultObserver<? super T> observer, AtomicReference<Disposable> atomicReference) {
                this.downstream = observer;
                this.parent = atomicReference;
            }

            @Override
            public void onError(Throwable error) {
                this.downstream.onError(error);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                DisposableHelper.setOnce(this.parent, disposable);
            }

            @Override
            public void onSuccess(T t) {
                this.downstream.onSuccess(t);
            }
        }

        public SwitchIfEmptyObserver(SingleResultObserver<? super T> observer, SingleResultSource<? extends T> fallback) {
            this.downstream = observer;
            this.fallback = fallback;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) get());
        }

        @Override
        public void onComplete() {
            Disposable disposable = (Disposable) get();
            // Skipping when already disposed keeps the fallback from starting after cancellation.
            // The slot is cleared to null because setOnce in InnerObserver stores only into an
            // empty slot. A failed compareAndSet means a dispose won the race, so the fallback is
            // not started.
            if (disposable != DisposableHelper.DISPOSED && compareAndSet(disposable, null)) {
                this.fallback.subscribe(new InnerObserver<>(this.downstream, this));
            }
        }

        @Override
        public void onError(Throwable error) {
            this.downstream.onError(error);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // setOnce accepts only the first disposable, so downstream.onSubscribe runs at most
            // once.
            if (DisposableHelper.setOnce(this, disposable)) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T t) {
            this.downstream.onSuccess(t);
        }
    }

    public MaybeSwitchIfEmpty(FirmwareSource2<T> source, SingleResultSource<? extends T> fallback) {
        this.source = source;
        this.fallback = fallback;
    }

    @Override
    public void subscribeActual(SingleResultObserver<? super T> observer) {
        // Each subscriber gets its own observer, so the fallback is subscribed separately for each
        // subscriber.
        this.source.subscribe(new SwitchIfEmptyObserver<>(observer, this.fallback));
    }
}
