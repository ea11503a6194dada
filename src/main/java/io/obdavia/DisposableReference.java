/*
 * Holds a non-null resource until dispose atomically swaps in null and passes the old value to
 * onDispose.
 */
package io.obdavia;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableReference<T> extends AtomicReference<T> implements DisposeHandle {

    public DisposableReference(T value) {
        super(NullChecks.requireNonNull(value, "value is null"));
    }

    public abstract void onDispose(T value);

    @Override
    public final void dispose() {
        // Because getAndSet returns the value to only one of several racing dispose calls,
        // onDispose runs at most once.
        if (get() != null) {
            T andSet = getAndSet(null);
            if (andSet != null) {
                onDispose(andSet);
            }
        }
    }

    @Override
    public final boolean isDisposed() {
        return get() == null;
    }
}
