/*
 * Wraps an optional observer together with a disposable, a nesting depth and a one-shot claim
 * flag. The copy constructor shares the observer and the disposable and adds one to depth, so
 * copies dispose together.
 */
package io.obdavia;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ObserverHolder {
  public final Observer<? super ResultValue> observer;
  public final Disposable disposable;
  public final int depth;
  public boolean claimed;

  public ObserverHolder(Observer<? super ResultValue> observer) {
    this.observer = observer;
    this.disposable = new SimpleDisposable();
    this.depth = 0;
  }

  public int getDepth() {
    return depth;
  }

  public Disposable getDisposable() {
    return disposable;
  }

  public void notifyError(Throwable e) {
    if (observer != null) observer.onError(e);
  }

  public void notifySuccess(ResultValue resultValue) {
    if (observer != null) observer.onSuccess(resultValue);
  }

  /**
   * The first call returns true and every later call returns false; the flag is plain, not
   * volatile or locked.
   */
  public boolean tryClaim() {
    if (claimed) {
      return false;
    }
    claimed = true;
    return true;
  }

  public ObserverHolder(ObserverHolder other) {
    // A null source gives a holder with no observer, a fresh disposable and depth 0, so its
    // notifications are dropped.
    if (other == null) {
      this.observer = null;
      this.disposable = new SimpleDisposable();
      this.depth = 0;
    } else {
      this.observer = other.observer;
      this.disposable = other.disposable;
      this.depth = other.depth + 1;
    }
  }

  public static class SimpleDisposable implements Disposable {
    public volatile boolean disposed;

    @Override
    public void dispose() {
      disposed = true;
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }
  }
}
