/*
 * Operator that resubscribes to its source after an error while a retry budget remains and the
 * predicate accepts the error. subscribeActual gives downstream one AtomicDisposable that lasts
 * across all attempts, then starts the first subscription through resubscribe. Items and
 * completion pass straight through. Errors go downstream once the budget is spent, when the
 * predicate declines, or when the predicate throws.
 */
package io.obdavia;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicInteger;

public final class RetryOnErrorObservable<T> extends AbstractOperator<T, T> {
  public final ErrorPredicate<? super Throwable> predicate;
  public final long count;

  /**
   * Extends AtomicInteger to use it as the work-in-progress counter that resubscribe drains.
   */
  public static final class RetrySubscriber<T> extends AtomicInteger implements Observer<T> {
    public final Observer<? super T> downstream;

    public final AtomicDisposable sd;

    public final ObservableSource<? extends T> source;

    public final ErrorPredicate<? super Throwable> predicate;

    /**
     * Retries left; Long.MAX_VALUE is never decremented, so it means unlimited retries.
     */
    public long remaining;

    public RetrySubscriber(
        Observer<? super T> downstream, long count, ErrorPredicate<? super Throwable> predicate,
        AtomicDisposable sd, ObservableSource<? extends T> source) {
      this.downstream = downstream;
      this.sd = sd;
      this.source = source;
      this.predicate = predicate;
      this.remaining = count;
    }

    @Override
    public void onSubscribe(Disposable d) {
      // Each new upstream subscription replaces the previous one in sd, so disposing downstream
      // cancels whichever attempt is current.
      sd.replaceResource(d);
    }

    @Override
    public void onNext(T t) {
      downstream.onNext(t);
    }

    public void resubscribe() {
      // Only the caller that moves the counter from 0 runs the loop. A retry requested while a
      // subscribe is still running just raises the counter, and the loop goes round again, so
      // synchronous errors do not recurse.
      if (getAndIncrement() == 0) {
        int missed = 1;
        do {
          if (sd.isDisposed()) {
            return;
          }
          source.subscribe(this);
          missed = addAndGet(-missed);
        } while (missed != 0);
      }
    }

    @Override
    public void onComplete() {
      downstream.onComplete();
    }

    @Override
    public void onError(Throwable t) {
      long r = remaining;
      if (r != Long.MAX_VALUE) {
        remaining = r - 1;
      }
      // With count 2: the first error sees r = 2 and retries, the second sees r = 1 and retries,
      // and the third sees r = 0 and reaches downstream, giving at most count retries.
      if (r == 0) {
        downstream.onError(t);
        return;
      }

      boolean doRetry;
      try {
        doRetry = predicate.test(t);
      } catch (Throwable e) {
        Exceptions.throwIfFatal(e);
        // If the predicate itself throws, both errors go downstream together, after fatal errors
        // are rethrown.
        downstream.onError(new CompositeException(t, e));
        return;
      }

      if (!doRetry) {
        downstream.onError(t);
        return;
      }
      resubscribe();
    }
  }

  public RetryOnErrorObservable(Observable<T> source, long count, ErrorPredicate<? super Throwable> predicate) {
    super(source);
    this.predicate = predicate;
    this.count = count;
  }

  @Override
  public void subscribeActual(Observer<? super T> observer) {
    AtomicDisposable sd = new AtomicDisposable();
    observer.onSubscribe(sd);

    RetrySubscriber<T> rs = new RetrySubscriber<T>(observer, count, predicate, sd, source);
    rs.resubscribe();
  }
}
