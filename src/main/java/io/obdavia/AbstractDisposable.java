package io.obdavia;

import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;

/**
 * A Disposable that runs onDispose once, on the first dispose call.
 */
public abstract class AbstractDisposable implements Disposable {
    private final AtomicBoolean disposed = new AtomicBoolean();

    @Override
    public final void dispose() {
        if (disposed.compareAndSet(false, true)) {
            onDispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return disposed.get();
    }

    public abstract void onDispose();
}
