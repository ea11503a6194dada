/*
 * Abstract scheduler whose subclasses supply Worker2 instances. scheduleDelayed creates a new
 * worker for each task, passes the task through RxJavaPlugins.onSchedule and wraps it in a
 * ScheduledRunnable, which disposes its worker after the run. The clock and the drift tolerance
 * are read once from system properties when the class loads.
 */
package io.obdavia;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public abstract class Scheduler2 {

  public static boolean useNanoTime;

  public static final long driftToleranceNanos;
  static {
    useNanoTime = Boolean.getBoolean("rx2.scheduler.use-nanotime");
    // The property is in minutes, with 15 as the default, which is 900,000,000,000 nanoseconds.
    driftToleranceNanos = TimeUnit.MINUTES.toNanos(Long.getLong("rx2.scheduler.drift-tolerance", 15));
  }

  public abstract Worker2 createWorker();

  public static long now(TimeUnit unit) {
    if (!useNanoTime) {
      return unit.convert(System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }
    // nanoTime has no fixed origin, so values from this branch are useful only as differences.
    return unit.convert(System.nanoTime(), TimeUnit.NANOSECONDS);
  }

  public Disposable schedule(Runnable run) {
    return scheduleDelayed(run, 0, TimeUnit.NANOSECONDS);
  }

  public Disposable scheduleDelayed(Runnable run, long delayTime, TimeUnit unit) {
    // Each call gets its own worker, and the ScheduledRunnable disposes it once the task has run.
    final Worker2 w = createWorker();

    final Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

    ScheduledRunnable sr = new ScheduledRunnable(decoratedRun, w);

    w.scheduleDelayed(sr, delayTime, unit);

    return sr;
  }

  public static abstract class Worker2 implements Disposable {
    public Disposable schedule(Runnable run) {
      return scheduleDelayed(run, 0, TimeUnit.NANOSECONDS);
    }

    public abstract Disposable scheduleDelayed(Runnable decoratedRun, long delayTime, TimeUnit unit);

    public long now(TimeUnit unit) {
      return Scheduler2.now(unit);
    }
  }

  public static final class ScheduledRunnable implements Disposable, Runnable {

    public final Runnable delegate;

    public final Worker2 worker;

    public Thread runThread;

    public ScheduledRunnable(Runnable delegate, Worker2 w) {
      this.delegate = delegate;
      this.worker = w;
    }

    @Override
    public void run() {
      // The running thread is recorded so that dispose can tell whether it is being called from
      // inside the task.
      runThread = Thread.currentThread();
      try {
        delegate.run();
      } finally {
        // dispose runs even when the task throws, so the worker is always released after a run.
        dispose();
        runThread = null;
      }
    }

    @Override
    public void dispose() {
      // Called from its own running thread with a ThreadWorker, the task shuts the worker down
      // instead of disposing it.
      if (runThread == Thread.currentThread() && worker instanceof ThreadWorker) {
        ((ThreadWorker) worker).shutdown();
      } else {
        worker.dispose();
      }
    }

    @Override
    public boolean isDisposed() {
      // Disposal state is the worker's, so it stays true after a completed run.
      return worker.isDisposed();
    }

  }
}
