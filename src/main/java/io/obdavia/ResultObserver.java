/*
 * Callbacks for an asynchronous result: subscription handle, success value, error or completion.
 */
package io.obdavia;

import io.reactivex.disposables.Disposable;

public interface ResultObserver<T> {
  void onSuccess(T result);

  void onError(Throwable throwable);

  void onSubscribe(Disposable handle);

  void onComplete();
}
