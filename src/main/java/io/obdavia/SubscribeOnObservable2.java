package io.obdavia;

import io.reactivex.Observer;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Subscribes to the source on the given scheduler instead of the subscribing thread.
 */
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

    // Downstream receives its disposable before scheduling, so it can dispose before the source is
    // ever subscribed.
    s.onSubscribe(parent);

    // The scheduled task's disposable lives in the observer itself, so disposing cancels a task
    // that has not run.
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

  public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable2>
      implements Observer<T>, Disposable2 {

    public final Observer<? super T> downstream;
    public final AtomicReference<Disposable2> upstreamDisposable;

    public SubscribeOnObserver(Observer<? super T> actual) {
      this.downstream = actual;
      this.upstreamDisposable = new AtomicReference<>();
    }

    @Override
    public void onSubscribe(Disposable2 s) {
      // The upstream disposable is held apart from the task slot and can be set only once.
      DisposableHelper2.setOnce(this.upstreamDisposable, s);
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
      // Disposes both the upstream subscription and the scheduled task.
      DisposableHelper2.dispose(this.upstreamDisposable);
      DisposableHelper2.dispose(this);
    }

    @Override
    public boolean isDisposed() {
      // Only the task slot is checked. dispose always disposes it.
      return DisposableHelper2.isDisposed(get());
    }

    public void setDisposable(Disposable2 d) {
      DisposableHelper2.setOnce(this, d);
    }
  }
}
