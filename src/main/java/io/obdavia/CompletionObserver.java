package io.obdavia;

/**
 * T appears in none of the methods.
 */
public interface CompletionObserver<T> {

  void onComplete();

  void onError(Throwable error);

  void onSubscribe(Disposable2 disposable);
}
