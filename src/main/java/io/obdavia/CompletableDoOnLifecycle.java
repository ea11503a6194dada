package io.obdavia;

import io.reactivex.functions.Consumer;

import io.reactivex.functions.Action;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.CompositeException;

/**
 * A Completable that executes callback actions for various lifecycle events
 * of the general Observer behavior
 */
public final class CompletableDoOnLifecycle extends Completable {

	public final CompletableSource source;
	public final Consumer<? super Disposable> onSubscribe;
	public final Consumer<? super Throwable> onError;
	public final Action onComplete;
	public final Action onTerminate;
	public final Action onAfterTerminate;
	public final Action onDispose;

	/**
	 * Constructor
	 * @param source source which should be used
	 * @param onSubscribe consumer of disposable
	 * @param onError consumer of throwable
	 * @param onComplete action
	 * @param onTerminate action
	 * @param onAfterTerminate action
	 * @param onDispose action
	 */
	public CompletableDoOnLifecycle(CompletableSource source, Consumer<? super Disposable> onSubscribe, Consumer<? super Throwable> onError,
			Action onComplete, Action onTerminate, Action onAfterTerminate, Action onDispose) {

		this.source = source;
		this.onSubscribe = onSubscribe;
		this.onError = onError;
		this.onComplete = onComplete;
		this.onTerminate = onTerminate;
		this.onAfterTerminate = onAfterTerminate;
		this.onDispose = onDispose;
	}

	@Override
	public void subscribeActual(CompletableObserver observer) {
		source.subscribe(new DoOnLifecycleObserver(observer));
	}

	public final class DoOnLifecycleObserver implements CompletableObserver, Disposable {

		public final CompletableObserver downstream;
		public Disposable upstream;

		public DoOnLifecycleObserver(CompletableObserver actual) {
			this.downstream = actual;
		}

		@Override
		public void onSubscribe(final Disposable d) {
			// The user callback runs before downstream sees the subscription. If it throws,
			// upstream is disposed and marked DISPOSED, and the error goes downstream instead.
			try {
				onSubscribe.accept(d);
			} catch (Throwable ex) {
				Exceptions.throwIfFatal(ex);
				d.dispose();
				this.upstream = DisposableHelper.DISPOSED;
				MaybeUtils.error(ex, downstream);
				return;
			}
			// Rejects a second subscription, so upstream is set only once.
			if (DisposableHelper.validate(this.upstream, d)) {
				this.upstream = d;
				downstream.onSubscribe(this);
			}
		}

		@Override
		public void onError(Throwable e) {
			// Once disposed or failed during subscribe, late errors go to the global handler, not
			// downstream.
			if (upstream == DisposableHelper.DISPOSED) {
				RxJavaPlugins.onError(e);
				return;
			}
			try {
				onError.accept(e);
				// If onError.accept throws, onTerminate is skipped. Either failure is combined
				// with the original error in a CompositeException.
				onTerminate.run();
			} catch (Throwable ex) {
				Exceptions.throwIfFatal(ex);
				e = new CompositeException(e, ex);
			}

			downstream.onError(e);

			// Runs after downstream is signalled. Its own failures reach only the global handler.
			runAfterTerminate();
		}

		@Override
		public void onComplete() {
			// A completion arriving after disposal is dropped silently.
			if (upstream == DisposableHelper.DISPOSED) {
				return;
			}
			try {
				onComplete.run();
				onTerminate.run();
			} catch (Throwable e) {
				Exceptions.throwIfFatal(e);
				// Downstream gets this error instead of completion, and onAfterTerminate does not
				// run.
				downstream.onError(e);
				return;
			}

			downstream.onComplete();

			runAfterTerminate();
		}

		public void runAfterTerminate() {
			try {
				onAfterTerminate.run();
			} catch (Throwable e) {
				Exceptions.throwIfFatal(e);
				RxJavaPlugins.onError(e);
			}
		}

		@Override
		public void dispose() {
			try {
				onDispose.run();
			} catch (Throwable e) {
				Exceptions.throwIfFatal(e);
				RxJavaPlugins.onError(e);
			}
			// Upstream is disposed even if the onDispose action throws.
			upstream.dispose();
		}

		@Override
		public boolean isDisposed() {
			return upstream.isDisposed();
		}
	}
}
