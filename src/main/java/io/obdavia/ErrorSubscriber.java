/*
 * Completable that, on every subscription, hands the stored cause to the subscribing observer
 * through ObserverErrors.
 */
package io.obdavia;

public final class ErrorSubscriber extends AsyncCompletable {
    public final Throwable cause;

    public ErrorSubscriber(Throwable cause) {
        this.cause = cause;
    }

    @Override
    public void subscribeObserver(CompletionObserver completableObserver) {
        ObserverErrors.error(cause, completableObserver);
    }
}
