/*
 * Operator that moves subscription to the source onto a task run by the given scheduler.
 * subscribeActual gives downstream the parent observer first and only then schedules the task that
 * subscribes the source. The parent holds two disposables: the scheduled task in its own
 * AtomicReference slot, and the upstream subscription in a second reference. Disposing the parent
 * cancels both, and every signal is forwarded unchanged.
 */
package io.obdavia;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.Observer;

import java.util.concurrent.atomic.AtomicReference;

public final class SubscribeOnObservable2<T>
    extends SourceWrapper<T, T> {
  public final ServiceHandle scheduler;

  public SubscribeOnObservable2(ObservableSource<T> source, ServiceHandle scheduler) {
    super(source);
    this.scheduler = scheduler;
  }

  @Override
  public void subscribeActual(Observer<? super T> s) {
    SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(s);

    // Downstream gets onSubscribe before scheduling, so a dispose issued from it can already
    // cancel the pending task.
    s.onSubscribe(parent);

    parent.setDisposable(scheduler.scheduleDirect(new SubscribeTask(parent)));
  }

  public final class SubscribeTask implements Runnable {
    public final SubscribeOnObserver<T> subscriber;

    public SubscribeTask(SubscribeOnObserver<T> subscriber) {
      this.subscriber = subscriber;
    }

    @Override
    public void run() {
      source.subscribe(subscriber);
    }
  }

  public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable>
      implements Observer<T>, Disposable {

    public final Observer<? super T> downstream;
    public final AtomicReference<Disposable> upstreamDisposable;

    public SubscribeOnObserver(Observer<? super T> actual) {
      this.downstream = actual;
      this.upstreamDisposable = new AtomicReference<>();
    }

    @Override
    public void onSubscribe(Disposable s) {
      // setOnce keeps only the first upstream disposable given here.
      DisposableHelper.setOnce(this.upstreamDisposable, s);
    }

    @Override
    public void onNext(T t) {
      this.downstream.onNext(t);
    }

    @Override
    public void onError(Throwable t) {
      this.downstream.onError(t);
    }

    @Override
    public void onComplete() {
      this.downstream.onComplete();
    }

    @Override
    public void dispose() {
      DisposableHelper.dispose(this.upstreamDisposable);
      DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
      // Only the scheduled-task slot held by this object is checked.
      return DisposableHelper.isDisposed(get());
    }

    public void setDisposable(Disposable d) {
      // If dispose already ran, the slot is marked disposed, so setOnce disposes the newly
      // scheduled task at once.
      DisposableHelper.setOnce(this, d);
    }
  }
}
