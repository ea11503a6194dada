/*
 * Holds one upstream Disposable in an atomic reference so a Completable subscription can be
 * cancelled from outside. Completion or error marks it disposed. An error is also sent to RxJava's
 * global handler, wrapped as not implemented.
 */
package io.obdavia;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.CompletableObserver;

import io.reactivex.exceptions.OnErrorNotImplementedException;

import java.util.concurrent.atomic.AtomicReference;

public final class AtomicDisposableObserver extends AtomicReference<Disposable> implements CompletableObserver, Disposable {
	@Override
	public void onSubscribe(Disposable d) {
		// setOnce keeps only the first Disposable; a second one is disposed rather than stored.
		DisposableHelper.setOnce(this, d);
	}

	@Override
	public void dispose() {
		DisposableHelper.dispose(this);
	}

	@Override
	public boolean isDisposed() {
		return get() == DisposableHelper.DISPOSED;
	}

	@Override
	public void onComplete() {
		lazySet(DisposableHelper.DISPOSED);
	}

	@Override
	public void onError(Throwable e) {
		lazySet(DisposableHelper.DISPOSED);
		RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
	}
}
