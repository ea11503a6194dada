/*
 * Turns a Maybe into a yes/no answer about whether it held a value. subscribeActual wraps the
 * downstream observer in a BooleanObserver and subscribes that wrapper to the base class's
 * multiInput2. The wrapper turns each upstream terminal signal into exactly one downstream signal,
 * and errors pass through unchanged.
 */
package io.obdavia;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.disposables.Disposable;

/** Emits TRUE when the upstream completes empty and FALSE when it emits a value. */
public final class BooleanSingle<T> extends FirmwareSource2<T, Boolean> {
    public BooleanSingle(MaybeSource<T> source) {
        super(source);
    }

    @Override
    public void subscribeActual(MaybeObserver<? super Boolean> observer) {
        this.multiInput2.subscribe(new BooleanObserver<>(observer));
    }

    public static final class BooleanObserver<T> implements MaybeObserver<T>, Disposable {
        public final MaybeObserver<? super Boolean> downstream;
        public Disposable upstream;

        public BooleanObserver(MaybeObserver<? super Boolean> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate accepts the disposable only while none is stored yet; otherwise it disposes
            // the new one and reports a protocol violation, so only the first upstream is kept.
            if (DisposableHelper.validate(this.upstream, disposable)) {
                this.upstream = disposable;
                // Passes itself rather than the upstream, so disposal from downstream goes through
                // dispose() below.
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void dispose() {
            // Valid only after onSubscribe has stored upstream.
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onSuccess(T value) {
            // The value is discarded; only the fact that one arrived matters.
            this.downstream.onSuccess(Boolean.FALSE);
        }

        @Override
        public void onError(Throwable error) {
            this.downstream.onError(error);
        }

        @Override
        public void onComplete() {
            this.downstream.onSuccess(Boolean.TRUE);
        }
    }
}
