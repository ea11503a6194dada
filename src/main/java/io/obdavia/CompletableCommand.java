/*
 * Turns a request into an RxJava Completable. Each subscription creates a fresh result listener,
 * wraps the observer in a ResultSubscription that is registered as the listener's callback, and
 * then calls execute(). A success completes the observer, an error fails it, and events are
 * ignored. Disposing unregisters the listener and calls cancel().
 */
package io.obdavia;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.Result;

/**
 * Completable that sends a request on subscription and completes when its result arrives; disposing
 * it cancels the request and stops listening.
 */
public abstract class CompletableCommand<R extends Result> extends Completable {

    public abstract void execute();

    /** Called when the subscriber disposes before the result arrived. */
    public void cancel() {
    }

    public abstract ResultBroadcastListener<R, Event> createResultListener();

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        ResultBroadcastListener<R, Event> listener = createResultListener();
        ResultSubscription subscription = new ResultSubscription(observer, listener);
        // The callback is attached before execute() sends the request, so a result that arrives at
        // once is still caught. The observer also gets its disposable first, so it can dispose
        // before any result.
        listener.addCallback(subscription);
        observer.onSubscribe(subscription);
        execute();
    }

    final class ResultSubscription extends AbstractDisposable implements RequestHandler.Callback<R, Event> {
        private final CompletableObserver downstream;
        private final ResultBroadcastListener<R, Event> listener;

        ResultSubscription(CompletableObserver downstream, ResultBroadcastListener<R, Event> listener) {
            this.downstream = downstream;
            this.listener = listener;
        }

        @Override
        public void onSuccess(R result) {
            // After disposal, a late result or error is dropped, because the observer must not be
            // called once it has disposed.
            if (!isDisposed()) {
                downstream.onComplete();
            }
        }

        @Override
        public void onEvent(Event event) {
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
            cancel();
        }
    }
}
