/*
 * Wraps a cleanup action as an RxJava Disposable. The action is kept in the atomic reference this
 * class extends, and a null reference marks the disposed state.
 */
package io.obdavia;

import io.reactivex.disposables.Disposable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Runs its action once, on the first dispose; later calls do nothing.
 */
public final class RunnableDisposable extends AtomicReference<Runnable> implements Disposable {

    public RunnableDisposable(Runnable action) {
        super(action);
    }

    @Override
    public void dispose() {
        // getAndSet lets exactly one dispose call, from any thread, take the action.
        Runnable action = getAndSet(null);
        if (action != null) {
            action.run();
        }
    }

    @Override
    public boolean isDisposed() {
        return get() == null;
    }

    @Override
    public String toString() {
        return "RunnableDisposable(disposed=" + isDisposed() + ", " + get() + ")";
    }
}
