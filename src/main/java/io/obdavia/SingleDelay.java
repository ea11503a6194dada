/*
 * Re-emits a source Single's outcome after a delay on the given Scheduler2. subscribeActual gives
 * the downstream one AtomicDisposable and then subscribes a DelayObserver. The observer's
 * callbacks move that disposable's resource from the upstream subscription to the scheduled
 * delivery task. SuccessTask and ErrorTask pass the stored value or error downstream when the
 * scheduler runs them.
 */
package io.obdavia;

import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Delays the success value of a Single source by a fixed time; errors are delayed
 * only if {@code delayError} is set.
 *
 * @param <T> the value type
 */
public final class SingleDelay<T> extends Single<T> {

    public final SingleSource<? extends T> source;

    public final long delay;

    public final TimeUnit unit;

    public final Scheduler2 scheduler;

    public final boolean delayError;

    public SingleDelay(SingleSource<? extends T> source, long delay, TimeUnit unit,
                       Scheduler2 scheduler, boolean delayError) {
        this.source = source;
        this.delay = delay;
        this.unit = unit;
        this.scheduler = scheduler;
        this.delayError = delayError;
    }

    @Override
    public void subscribeActual(final Observer<? super T> observer) {
        // A single disposable is handed downstream before subscribing. Disposing it therefore
        // reaches whichever resource is current: the upstream subscription or the pending delivery
        // task.
        final AtomicDisposable atomicDisposable = new AtomicDisposable();
        observer.onSubscribe(atomicDisposable);
        source.subscribe(new DelayObserver(atomicDisposable, observer));
    }

    public final class DelayObserver implements Observer<T> {

        public final AtomicDisposable disposable;

        public final Observer<? super T> downstream;

        public DelayObserver(AtomicDisposable disposable, Observer<? super T> observer) {
            this.disposable = disposable;
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable resource) {
            // The upstream subscription becomes the first resource held, so disposal before any
            // result reaches the source.
            disposable.replaceResource(resource);
        }

        @Override
        public void onSuccess(final T value) {
            // The scheduled task takes the place of the upstream resource, so disposal still
            // reaches the wait. For example, a delay of 500 with MILLISECONDS delivers the value
            // half a second later.
            disposable.replaceResource(scheduler.scheduleDelayed(new SuccessTask(value), delay, unit));
        }

        @Override
        public void onError(final Throwable error) {
            // When delayError is false, the error still goes through the scheduler, just with a
            // delay of 0 instead of being delivered directly.
            disposable.replaceResource(scheduler.scheduleDelayed(new ErrorTask(error), delayError
                    ? delay : 0, unit));
        }

        public final class SuccessTask implements Runnable {

            public final T value;

            public SuccessTask(T value) {
                this.value = value;
            }

            @Override
            public void run() {
                downstream.onSuccess(value);
            }
        }

        public final class ErrorTask implements Runnable {

            public final Throwable error;

            public ErrorTask(Throwable error) {
                this.error = error;
            }

            @Override
            public void run() {
                downstream.onError(error);
            }
        }
    }
}
