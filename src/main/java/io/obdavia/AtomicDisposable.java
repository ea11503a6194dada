/*
 * Wraps one Disposable in an atomic reference and acts as a Disposable itself. Replace, dispose
 * and the disposed check all go through RxJava's DisposableHelper, so once this holder is
 * disposed, any resource later passed to replaceResource is disposed at once.
 */
package io.obdavia;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposable extends AtomicReference<Disposable> implements Disposable {
    public AtomicDisposable() {
    }

    public AtomicDisposable(Disposable resource) {
        lazySet(resource);
    }

    public boolean replaceResource(Disposable resource) {
        return DisposableHelper.replace(this, resource);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed(get());
    }
}
