/*
 * Limits an observable to a fixed number of items. Each subscription wraps the downstream observer
 * in a CountLimitObserver that counts remaining down, relays items while the count allows, and
 * completes as soon as it reaches zero. The done flag is shared by onNext, onComplete and onError,
 * so the downstream gets at most one terminal signal and ignores anything the source sends
 * afterwards.
 */
package io.obdavia;

import io.reactivex.internal.disposables.EmptyDisposable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Relays only the first {@code count} items of the source and then completes.
 * <p>
 * A count of zero disposes the source and completes right on subscription.
 * @param <T> the value type
 */
public final class CountLimitObservable<T> extends AbstractOperator<T, T> {
    public final long count;
    public CountLimitObservable(ObservableSource<T> source, long count) {
        super(source);
        this.count = count;
    }

    @Override
    public void subscribeActual(Observer<? super T> t) {
        source.subscribe(new CountLimitObserver<T>(t, count));
    }

    public static final class CountLimitObserver<T> implements Observer<T>, Disposable {
        public final Observer<? super T> downstream;

        public long remaining;

        public Disposable upstream;

        public boolean done;

        public CountLimitObserver(Observer<? super T> actual, long count) {
            this.downstream = actual;
            this.remaining = count;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                // The downstream never receives this observer here: EmptyDisposable.complete hands
                // it an inert disposable and then completes it, after the real source has been
                // disposed.
                if (remaining == 0L) {
                    done = true;
                    d.dispose();
                    EmptyDisposable.complete(downstream);
                } else {
                    downstream.onSubscribe(this);
                }
            }
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }
            // Counts down before checking. With count 2, the first item leaves remaining at 1 and
            // is relayed, and the second leaves 0, is relayed and completes. A negative count
            // makes r > 0 false, so nothing is relayed.
            long r = remaining;
            remaining = r - 1;
            if (r > 0) {
                // Captured before the item is relayed, so completion follows the last allowed item
                // directly.
                boolean stop = remaining == 0;

                downstream.onNext(value);

                if (stop) {
                    onComplete();
                }
            }
        }
        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                // Disposing first stops the source from sending more after completion, whether the
                // count or the source itself triggered it.
                upstream.dispose();
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                // A signal arriving after termination goes to the global handler instead of the
                // downstream.
                RxJavaPlugins.onError(t);
                return;
            }
            done = true;
            upstream.dispose();
            downstream.onError(t);
        }
    }
}
