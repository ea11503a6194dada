/*
 * Wraps a CompletableSource so that an action runs once when a subscription ends, whether by
 * completion, error or disposal. subscribeActual subscribes the source with a DoFinallyObserver,
 * which forwards each signal downstream and then calls runFinally. The observer's own
 * AtomicInteger value marks whether the action has run.
 */
package io.obdavia;

import io.reactivex.functions.Action;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.CompletableSource;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicInteger;

public final class DoFinallyObservable extends Completable {
  public final CompletableSource source;
  public final Action onFinally;

  public DoFinallyObservable(CompletableSource source, Action onFinally) {
    this.source = source;
    this.onFinally = onFinally;
  }

  @Override
  public void subscribeActual(CompletableObserver observer) {
    // Each subscriber gets its own observer, so the action runs once per subscription.
    this.source.subscribe(new DoFinallyObserver(observer, this.onFinally));
  }

  public static final class DoFinallyObserver extends AtomicInteger implements CompletableObserver, Disposable {
    public final CompletableObserver downstream;
    public final Action onFinally;
    public Disposable upstream;

    public DoFinallyObserver(CompletableObserver actual, Action onFinally) {
      this.downstream = actual;
      this.onFinally = onFinally;
    }

    @Override
    public void onSubscribe(Disposable d) {
      // validate refuses a second upstream when one is already set, and the observer then ignores
      // it.
      if (DisposableHelper.validate(this.upstream, d)) {
        this.upstream = d;
        this.downstream.onSubscribe(this);
      }
    }

    @Override
    public void onError(Throwable t) {
      // Downstream hears the terminal event before the action runs. The same order holds in
      // onComplete.
      this.downstream.onError(t);
      runFinally();
    }

    @Override
    public void onComplete() {
      this.downstream.onComplete();
      runFinally();
    }

    @Override
    public void dispose() {
      // Upstream is cancelled first; the action runs afterwards.
      this.upstream.dispose();
      runFinally();
    }

    @Override
    public boolean isDisposed() {
      return this.upstream.isDisposed();
    }

    // runs the action at most once
    public void runFinally() {
      // Only the first caller moves the value from 0 to 1. A terminal event that arrives after
      // dispose therefore skips the action.
      if (compareAndSet(0, 1)) {
        try {
          this.onFinally.run();
        } catch (Throwable ex) {
          // Fatal errors are rethrown. Others go to the global RxJava handler, since downstream
          // has already ended.
          Exceptions.throwIfFatal(ex);
          RxJavaPlugins.onError(ex);
        }
      }
    }
  }
}
