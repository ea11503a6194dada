/*
 * Runs an action synchronously at subscription time and reports completion or the thrown error,
 * unless the handle was disposed first.
 */
package io.obdavia;

public final class RunnableCompletable extends BaseCompletable {

    public final CompletionAction action;

    public RunnableCompletable(CompletionAction action) {
        this.action = action;
    }

    @Override
    public void subscribeActual(CompletionObserver observer) {
        DisposeHandle d = DisposeHandles.newHandle();
        observer.onSubscribe(d);

        try {
            action.run();
        } catch (Throwable throwable) {
            // After FatalErrors.throwIfFatal has checked the throwable, it goes to the observer
            // while the observer is still subscribed, and otherwise to ErrorHooks.onError so it is
            // not dropped.
            FatalErrors.throwIfFatal(throwable);
            if (!d.isDisposed()) {
                observer.onError(throwable);
            } else {
                ErrorHooks.onError(throwable);
            }
            // Returning here keeps onComplete from following an error.
            return;
        }

        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
