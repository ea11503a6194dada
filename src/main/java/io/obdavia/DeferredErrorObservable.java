/*
 * Observable source that calls its supplier on each subscription and signals the returned
 * throwable to that observer as an error.
 */
package io.obdavia;

import io.reactivex.internal.disposables.EmptyDisposable;

import io.reactivex.exceptions.Exceptions;
import java.util.concurrent.Callable;

public final class DeferredErrorObservable<T> extends AsyncSource<T> {

  public final Callable<? extends Throwable> errorSupplier;

  public DeferredErrorObservable(Callable<? extends Throwable> errorSupplier) {
    this.errorSupplier = errorSupplier;
  }

  @Override
  public void subscribeActual(AsyncObserver<? super T> observer) {
    Throwable throwable;
    try {
      throwable =
          NullChecks.requireNonNull(
              errorSupplier.call(),
              "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
    } catch (Throwable t) {
      throwable = t;
      // Fatal errors are rethrown here. Any other exception thrown by the supplier becomes the
      // error sent to the observer.
      Exceptions.throwIfFatal(t);
    }
    // Gives the observer an empty disposable through onSubscribe and then calls onError.
    EmptyDisposable.error(throwable, observer);
  }
}
