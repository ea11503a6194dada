/*
 * Static factories for RxJava Disposable values: a shared empty one, or one that wraps a Runnable
 * after a null check.
 */
package io.obdavia;

import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.disposables.Disposable;

public final class Disposables {

    public static Disposable emptyDisposable() {
        return EmptyDisposable.INSTANCE;
    }

    public static Disposable emptyRunnableDisposable() {
        // Goes through fromRunnable, so each call builds a new RunnableDisposable, unlike the
        // shared instance above.
        return fromRunnable(Actions.EMPTY_RUNNABLE);
    }

    public static Disposable fromRunnable(Runnable action) {
        ObjectHelper.requireNonNull(action, "run is null");
        return new RunnableDisposable(action);
    }

}
