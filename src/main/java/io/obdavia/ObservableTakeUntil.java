/*
 * Relays a main source to a downstream observer until a second source signals. An item, success or
 * completion from the other source completes the downstream and disposes the main upstream, and an
 * error from it is passed on the same way. A terminal event of the main source disposes the other
 * subscription first. Emissions and terminal signals go through ErrorDrainHelper, which is given
 * the parent's own AtomicInteger state and its ErrorCollector.
 */
package io.obdavia;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.MaybeObserver;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class ObservableTakeUntil<T, U> extends AbstractOperator<T, T> {
    public final Publisher<? extends U> other;

    public static final class TakeUntilMainObserver<T, U> extends AtomicInteger implements MaybeObserver<T>, Disposable {
        public final MaybeObserver<? super T> downstream;
        public final ErrorCollector errors;
        public final OtherObserver otherObserver = new OtherObserver();
        /**
         * Holds the main source's disposable; isDisposed reads only this reference, not
         * otherObserver.
         */
        public final AtomicReference<Disposable> upstream = new AtomicReference();

        public final class OtherObserver extends AtomicReference<Disposable> implements MaybeObserver<U> {

            public void onSubscribe(Disposable d) {
                DisposableHelper.setOnce(this, d);
            }

            public void onNext(U u) {
                // Disposes its own subscription before completing the main side, so the other
                // source is cut off after its first item.
                DisposableHelper.dispose(this);
                TakeUntilMainObserver.this.complete();
            }

            public void onSuccess(U u) {
                onNext(u);
            }

            public void onError(Throwable e) {
                TakeUntilMainObserver.this.error(e);
            }

            public void onComplete() {
                TakeUntilMainObserver.this.complete();
            }
        }

        public TakeUntilMainObserver(MaybeObserver<? super T> actual) {
            this.downstream = actual;
            this.errors = new ErrorCollector();
        }

        public void onSubscribe(Disposable d) {
            DisposableHelper.setOnce(this.upstream, d);
        }

        public void onNext(T t) {
            ErrorDrainHelper.drainNext(this.downstream, t, this, this.errors);
        }

        /**
         * Success disposes the other subscription, then emits the value through the onNext path.
         */
        public void onSuccess(T t) {
            DisposableHelper.dispose(this.otherObserver);
            onNext(t);
        }

        public void onError(Throwable t) {
            DisposableHelper.dispose(this.otherObserver);
            ErrorDrainHelper.emitErrorDelayed(this.downstream, t, this, this.errors);
        }

        public void onComplete() {
            DisposableHelper.dispose(this.otherObserver);
            ErrorDrainHelper.drainComplete(this.downstream, this, this.errors);
        }

        public void error(Throwable ex) {
            DisposableHelper.dispose(this.upstream);
            ErrorDrainHelper.emitErrorDelayed(this.downstream, ex, this, this.errors);
        }

        public void complete() {
            DisposableHelper.dispose(this.upstream);
            ErrorDrainHelper.drainComplete(this.downstream, this, this.errors);
        }

        /**
         * Cancels both subscriptions without sending any signal downstream.
         */
        public void dispose() {
            DisposableHelper.dispose(this.upstream);
            DisposableHelper.dispose(this.otherObserver);
        }

        public boolean isDisposed() {
            return DisposableHelper.isDisposed((Disposable) this.upstream.get());
        }
    }

    public ObservableTakeUntil(Publisher<T> source, Publisher<? extends U> other) {
        super(source);
        this.other = other;
    }

    public void subscribeActual(MaybeObserver<? super T> downstream) {
        // downstream gets parent before either source starts, and the other source is subscribed
        // before the main one, so a stop signal can arrive first. In that case upstream is already
        // disposed, and setOnce disposes the main source's disposable as soon as it arrives.
        TakeUntilMainObserver<T, U> parent = new TakeUntilMainObserver(downstream);
        downstream.onSubscribe(parent);
        this.other.subscribe(parent.otherObserver);
        source.subscribe(parent);
    }
}
