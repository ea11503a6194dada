/*
 * Callbacks for completion without a value, for failure, and for receiving the subscription's
 * Disposable.
 */
package io.obdavia;

import io.reactivex.disposables.Disposable;

public interface CompletionObserver<T> {

  void onComplete();

  void onError(Throwable error);

  void onSubscribe(Disposable disposable);
}
