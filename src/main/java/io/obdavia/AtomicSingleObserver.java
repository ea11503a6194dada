/*
 * Lets a shared AtomicReference track the current upstream subscription of a Single, while success
 * and error pass straight to the downstream observer.
 */
package io.obdavia;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.disposables.Disposable;

import io.reactivex.SingleObserver;

import java.util.concurrent.atomic.AtomicReference;

/** Replaces the disposable held in an AtomicReference and forwards events downstream. */
public final class AtomicSingleObserver<T> implements SingleObserver<T> {

  public final AtomicReference<Disposable> disposable;

  public final SingleObserver<? super T> downstream;

  public AtomicSingleObserver(AtomicReference<Disposable> ref,
    SingleObserver<? super T> downstream) {
    this.disposable = ref;
    this.downstream = downstream;
  }

  @Override
  public void onError(Throwable e) {
    this.downstream.onError(e);
  }

  @Override
  public void onSubscribe(Disposable disposable) {
    // replace swaps in the new Disposable without disposing the previous one, and the downstream's
    // own onSubscribe is not called here.
    DisposableHelper.replace(this.disposable, disposable);
  }

  @Override
  public void onSuccess(T t) {
    this.downstream.onSuccess(t);
  }

}
