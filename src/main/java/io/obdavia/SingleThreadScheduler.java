/*
 * Schedules work on an executor built in the constructor from a thread factory. By default this is
 * a PriorityThreadFactory named "RxSingleScheduler", with its priority from the
 * rx3.single-priority system property. scheduleDirect submits wrapped tasks straight to that
 * executor. createWorker returns a SingleWorker that tracks its tasks in a TaskGroup, so they can
 * be disposed together. A delay of zero or less submits at once, and a positive delay schedules. A
 * rejected submission is reported through SchedulerHooks and answered with EmptyHandle.INSTANCE.
 */
package io.obdavia;

import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Scheduler that runs all work on one shared ScheduledExecutorService.
 */
public final class SingleThreadScheduler extends TaskScheduler {

    /**
     * Shut down in the static block, so any task submitted to it is rejected with
     * RejectedExecutionException.
     */
    public static final ScheduledExecutorService SHUTDOWN_EXECUTOR;

    /**
     * lazySet in the constructor publishes the executor; each worker captures the value held when
     * it is created.
     */
    public final AtomicReference<ScheduledExecutorService> executor = new AtomicReference<ScheduledExecutorService>();

    public final ThreadFactory threadFactory;

    public static final PriorityThreadFactory SINGLE_THREAD_FACTORY;

    static {
        SHUTDOWN_EXECUTOR = Executors.newScheduledThreadPool(0);
        SHUTDOWN_EXECUTOR.shutdown();

        // thread priority from the system property, clamped to the valid range
        int priority = Math.max(
          Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
            Integer.getInteger("rx3.single-priority", Thread.NORM_PRIORITY)
        ));

        // With the clamp, a property of 15 becomes 10 (MAX_PRIORITY), and an absent or unparsable
        // property gives 5 (NORM_PRIORITY).
        SINGLE_THREAD_FACTORY = new PriorityThreadFactory("RxSingleScheduler", priority, true);
    }

    public SingleThreadScheduler() {
        this(SINGLE_THREAD_FACTORY);
    }

    public SingleThreadScheduler(ThreadFactory threadFactory) {
        this.threadFactory = threadFactory;
        executor.lazySet(createScheduledExecutor(threadFactory));
    }

    public static ScheduledExecutorService createScheduledExecutor(ThreadFactory factory) {
        return ExecutorFactory.create(factory);
    }

    @Override
    public TaskScheduler.TaskWorker createWorker() {
        // Every worker shares this executor but has its own TaskGroup, so disposing one worker
        // disposes only its own tasks.
        return new SingleWorker(executor.get());
    }

    @Override
    public TaskHandle scheduleDirect(Runnable run, long delay, TimeUnit unit) {
        // The hook-wrapped task receives its future through setFuture, so the returned handle can
        // reach the submitted work.
        DirectTask task = new DirectTask(SchedulerHooks.wrapRunnable(run));
        try {
            Future<?> f = delay <= 0
                    ? executor.get().submit(task) :
                    executor.get().schedule(task, delay, unit);
            task.setFuture(f);
            return task;
        } catch (RejectedExecutionException ex) {
            SchedulerHooks.reportError(ex);
            return EmptyHandle.INSTANCE;
        }
    }

    public static final class SingleWorker extends TaskScheduler.TaskWorker {

        public final ScheduledExecutorService executor;

        public final TaskGroup tasks;

        public volatile boolean disposed;

        public SingleWorker(ScheduledExecutorService executor) {
            this.executor = executor;
            this.tasks = new TaskGroup();
        }

        @Override
        public TaskHandle schedule(Runnable run, long delay, TimeUnit unit) {
            // Once disposed, scheduling returns EmptyHandle.INSTANCE and the runnable is never
            // submitted.
            if (disposed) {
                return EmptyHandle.INSTANCE;
            }
            run = SchedulerHooks.wrapRunnable(run);
            TrackedTask run2 = new TrackedTask(run, tasks);
            // The task joins the group before submission, so dispose can reach it even if it
            // starts running immediately.
            tasks.add(run2);
            try {
                Future<?> f = delay <= 0 ? executor.submit((Callable<Object>)run2) : executor.schedule((Callable<Object>)run2, delay, unit);
                run2.setFuture(f);
            } catch (RejectedExecutionException ex) {
                // On rejection the whole worker is disposed, together with its other tracked
                // tasks, and then the error is reported.
                dispose();
                SchedulerHooks.reportError(ex);
                return EmptyHandle.INSTANCE;
            }

            return run2;
        }

        @Override
        public void dispose() {
            // Calls after disposed is set do nothing. The flag is volatile, so schedule calls on
            // other threads see it.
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
