package io.obdavia;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.Result;

/**
 * Observable that starts a request on subscription, emits its events and then its result (each as
 * mapped; a null mapping is not emitted) and completes with the result; disposing it before the
 * device's first answer stops the request.
 */
public abstract class StreamingCommand<T, R extends Result, E extends Event> extends Observable<T> {

    public abstract void startStream();

    public abstract ResultBroadcastListener<R, E> createStreamListener();

    public abstract void stopStream();

    public abstract T mapResult(R requestResult);

    public abstract T mapEvent(E intermediateData);

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        ResultBroadcastListener<R, E> listener = createStreamListener();
        StreamSubscription subscription = new StreamSubscription(observer, listener);
        listener.addCallback(subscription);
        observer.onSubscribe(subscription);
        startStream();
    }

    final class StreamSubscription extends AbstractDisposable implements RequestHandler.Callback<R, E> {
        private final Observer<? super T> downstream;
        private final ResultBroadcastListener<R, E> listener;
        // a subscriber that leaves once the device has answered lets the device finish its exchange: cancelled
        // midway, its last answers would reach the next command
        private volatile boolean answered;

        StreamSubscription(Observer<? super T> downstream, ResultBroadcastListener<R, E> listener) {
            this.downstream = downstream;
            this.listener = listener;
        }

        @Override
        public void onSuccess(R result) {
            if (isDisposed()) {
                return;
            }
            T value = mapResult(result);
            if (value != null) {
                downstream.onNext(value);
            }
            downstream.onComplete();
        }

        @Override
        public void onEvent(E event) {
            answered = true;
            if (isDisposed()) {
                return;
            }
            T value = mapEvent(event);
            if (value != null) {
                downstream.onNext(value);
            }
        }

        @Override
        public void onError(Exception exc) {
            if (!isDisposed()) {
                downstream.onError(exc);
            }
        }

        @Override
        public void onDispose() {
            listener.unregister();
            if (!answered) {
                stopStream();
            }
        }
    }
}
