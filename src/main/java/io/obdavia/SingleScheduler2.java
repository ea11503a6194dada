/*
 * Runs work on one scheduled executor built from a thread factory, as an RxJava-style scheduler.
 * scheduleDelayed submits directly to that executor and returns the task as its Disposable.
 * createWorker hands out SingleWorker instances that share the same executor but keep their own
 * tasks in a CompositeDisposable, so disposing a worker disposes only the tasks that worker
 * tracks. When a submission is rejected, it is reported to RxJavaPlugins.onError and answered with
 * EmptyDisposable.
 */
package io.obdavia;

import io.reactivex.internal.disposables.EmptyDisposable;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleScheduler2 extends Scheduler2 {
    /**
     * A scheduled pool executor that is shut down right after it is created.
     */
    public static final ScheduledExecutorService SHUTDOWN_EXECUTOR;

    /**
     * Set only in the constructors shown; every scheduling call reads the executor fresh through
     * get.
     */
    public final AtomicReference<ScheduledExecutorService> executor;
    public final ThreadFactory threadFactory;

    static {
        // Because this executor is shut down right away, any submit or schedule on it throws
        // RejectedExecutionException.
        SHUTDOWN_EXECUTOR = Executors.newScheduledThreadPool(0);
        SHUTDOWN_EXECUTOR.shutdown();
    }

    public static final NamedThreadFactory SINGLE_THREAD_FACTORY;

    /**
     * Creates a scheduled executor with the given factory.
     *
     * @param threadFactory the thread factory
     * @return the scheduled executor
     */
    public static ScheduledExecutorService createExecutor(ThreadFactory threadFactory) {
        return SchedulerPools.create(threadFactory);
    }

    static {
        // Reads the rx2.single-priority system property, defaulting to normal priority, and clamps
        // it to the range 1 to 10. For example, 15 becomes 10 and 0 becomes 1.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, Integer.getInteger("rx2.single-priority", Thread.NORM_PRIORITY)));

        SINGLE_THREAD_FACTORY = new NamedThreadFactory("RxSingleScheduler", priority, true);
    }

    /**
     * Constructs a SingleScheduler with the default single thread factory.
     */
    public SingleScheduler2() {
        threadFactory = SINGLE_THREAD_FACTORY;
        executor = new AtomicReference<>();
        // lazySet is enough here because the AtomicReference sits in a final field and is filled
        // before the constructor returns.
        executor.lazySet(createExecutor(SINGLE_THREAD_FACTORY));
    }

    /**
     * Constructs a SingleScheduler with the given thread factory.
     *
     * @param threadFactory the thread factory
     */
    public SingleScheduler2(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
        executor = new AtomicReference<>();
        executor.lazySet(createExecutor(threadFactory));
    }

    @Override
    public Worker2 createWorker() {
        // Each worker captures the executor when it is created, so all workers and the direct
        // scheduling calls share it.
        return new SingleWorker(executor.get());
    }


    @Override
    public Disposable scheduleDelayed(Runnable run, long delay, TimeUnit unit) {
        RunnableFutureTask task = new RunnableFutureTask(RxJavaPlugins.onSchedule(run));
        try {
            // A delay of zero or less is submitted at once instead of being scheduled. The
            // resulting future is stored on the same task that is returned as the Disposable.
            task.setFuture(delay <= 0 ? executor.get().submit(task) : executor.get().schedule(task, delay, unit));

            return task;
        } catch (RejectedExecutionException ex) {
            RxJavaPlugins.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
    }

    public static final class SingleWorker extends Worker2 {
        public final ScheduledExecutorService executor;

        public final CompositeDisposable tasks;

        public volatile boolean disposed;

        public SingleWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new CompositeDisposable();
        }

        @Override
        public Disposable scheduleDelayed(Runnable action, long delayTime, TimeUnit unit) {

            // A disposed worker accepts nothing and returns the empty disposable without touching
            // the executor.
            if (disposed) {
                return EmptyDisposable.INSTANCE;
            }

            Runnable decoratedRun = RxJavaPlugins.onSchedule(action);

            ScheduledWorkerTask task = new ScheduledWorkerTask(decoratedRun, tasks);

            // The task is added before it is submitted, so it is already in the set for dispose
            // even if it starts running at once.
            tasks.add(task);

            try {
                task.setFuture(delayTime <= 0 ? executor.submit((Callable) task) : executor.schedule((Callable) task, delayTime, unit));
                return task;
            } catch (RejectedExecutionException ex) {
                // A rejection disposes the whole worker, not just this task, so any later call on
                // the worker returns the empty disposable.
                dispose();
                RxJavaPlugins.onError(ex);
                return EmptyDisposable.INSTANCE;
            }
        }

        @Override
        public void dispose() {
            // Only the first call disposes the tasks; later calls see disposed and do nothing.
            if (!disposed) {
                disposed = true;
                tasks.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            return disposed;
        }
    }
}
