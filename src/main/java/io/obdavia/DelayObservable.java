/*
 * Completable that forwards its source's terminal signal after a delay on the given Scheduler2.
 * Each subscriber gets a DelayObserver that is at once the downstream's Disposable and the
 * Runnable handed to the scheduler; its own atomic reference holds first the upstream
 * subscription, then the scheduled task. onComplete schedules completion after the delay, onError
 * stores the error and schedules it after the delay only when delayError is set and otherwise with
 * zero delay, and run emits whichever signal is pending. With a delay of two seconds and
 * delayError false, an error is passed on at once while completion waits two seconds.
 */
package io.obdavia;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class DelayObservable
        extends Completable {
    public final CompletableSource source;
    public final long delay;
    public final TimeUnit unit;
    public final Scheduler2 scheduler;
    public final boolean delayError;

    public DelayObservable(CompletableSource source, long delay, TimeUnit unit, Scheduler2 scheduler, boolean delayError) {
        this.source = source;
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        this.source.subscribe(new DelayObserver(observer, this.delay, this.unit, this.scheduler, this.delayError));
    }

    /**
     * Extending AtomicReference lets DisposableHelper swap the current disposable atomically, so
     * dispose cancels whichever of the subscription or the scheduled task is current.
     */
    public static final class DelayObserver extends AtomicReference<Disposable>
            implements CompletableObserver, Runnable, Disposable {

        public final CompletableObserver downstream;
        public final long delay;
        public final TimeUnit unit;
        public final Scheduler2 scheduler;
        public final boolean delayError;

        public Throwable error;

        public DelayObserver(CompletableObserver actual, long delay, TimeUnit unit, Scheduler2 scheduler,
                      boolean delayError) {
            this.downstream = actual;
            this.delay = delay;
            this.unit = unit;
            this.scheduler = scheduler;
            this.delayError = delayError;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // setOnce refuses a second subscription, so downstream sees onSubscribe only for the
            // first.
            if (DisposableHelper.setOnce(this, d)) {
                this.downstream.onSubscribe(this);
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
            // replace swaps in the task without disposing the finished upstream; if this observer
            // is already disposed, the new task is disposed instead.
            DisposableHelper.replace(this, this.scheduler.scheduleDelayed(this, this.delay, this.unit));
        }

        @Override
        public void onError(Throwable e) {
            this.error = e;
            DisposableHelper.replace(this, this.scheduler
                    .scheduleDelayed(this, this.delayError ? this.delay : 0, this.unit));
        }

        @Override
        public void run() {
            // The error is read and cleared before signalling, so an empty field means completion.
            Throwable e = this.error;
            this.error = null;
            if (e != null) {
                this.downstream.onError(e);
            } else {
                this.downstream.onComplete();
            }
        }
    }
}
