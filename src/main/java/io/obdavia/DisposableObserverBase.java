/*
 * Base for Completable observers that keeps the single upstream Disposable in an atomic reference,
 * so dispose and isDisposed act on it atomically.
 */
package io.obdavia;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.util.EndConsumerHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.CompletableObserver;

import java.util.concurrent.atomic.AtomicReference;

public abstract class DisposableObserverBase implements CompletableObserver, Disposable {
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    /**
     * Called once the single upstream Disposable is set via setDisposable.
     */
    public void onStart() {
        // default implementation is empty
    }

    @Override
    public final void onSubscribe(Disposable d) {
        // setOnce accepts only the first Disposable, so onStart runs at most once per observer.
        if (EndConsumerHelper.setOnce(this.upstream, d, getClass())) {
            onStart();
        }
    }

    @Override
    public final void dispose() {
        DisposableHelper.dispose(this.upstream);
    }

    @Override
    public final boolean isDisposed() {
        // True only after dispose has stored the DISPOSED marker.
        return this.upstream.get() == DisposableHelper.DISPOSED;
    }
}
