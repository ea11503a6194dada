/*
 * Adapts a request handler's callback into an RxJava Single. Each subscription creates a fresh
 * handler and registers a ResultObserver as its callback. That observer also goes downstream as
 * the Disposable, and only then does onSubscribed run. transformResult maps a success, events are
 * ignored, and disposal calls onUnsubscribed.
 */
package io.obdavia;

import io.reactivex.SingleObserver;
import io.reactivex.Single;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.Result;

import org.apache.log4j.Logger;

public abstract class ResultCommand<T, R extends Result> extends Single<T> {
    public static final Logger logger = Logger.getLogger(ResultCommand.class);

    public abstract RequestHandler<R, Event> createRequestHandler();

    public abstract void onSubscribed();

    public void onUnsubscribed() {
    }

    public abstract T transformResult(R result);

    public static Logger getLogger() {
        return logger;
    }

    @Override
    public void subscribeActual(SingleObserver<? super T> observer) {
        ResultObserver resultObserver = new ResultObserver(observer);
        createRequestHandler().addCallback(resultObserver);
        observer.onSubscribe(resultObserver);
        // onSubscribed runs after the downstream holds its Disposable, so a result delivered
        // during this call reaches an observer that is already subscribed.
        onSubscribed();
    }

    public final class ResultObserver extends AbstractDisposable implements RequestHandler.Callback<R, Event> {
        public final SingleObserver<? super T> downstream;

        public ResultObserver(SingleObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSuccess(R result) {
            // Results and errors that arrive after disposal are dropped silently.
            if (isDisposed()) {
                return;
            }
            this.downstream.onSuccess(ResultCommand.this.transformResult(result));
        }

        @Override
        public void onEvent(Event event) {
        }

        @Override
        public void onError(Exception exc) {
            if (isDisposed()) {
                return;
            }
            this.downstream.onError(exc);
        }

        @Override
        public void onDispose() {
            // Failures in onUnsubscribed are logged rather than thrown, so this disposal hook does
            // not propagate them.
            try {
                ResultCommand.this.onUnsubscribed();
            } catch (Exception e) {
                Logger logger = ResultCommand.getLogger();
                logger.error("failed to handle unsubscription of " + ResultObserver.class.getName(), e);
            }
        }
    }
}
