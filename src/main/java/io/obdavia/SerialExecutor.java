/*
 * Runs submitted tasks one at a time, in submission order, on a backing Executor. execute queues
 * each task wrapped in a ScheduledRunnable and starts it only when no task is active. Each wrapper
 * pulls the next task when it finishes. The queue and activeRunnable are shared state guarded by
 * lock.
 */
package io.obdavia;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public class SerialExecutor implements androidx.work.impl.utils.taskexecutor.SerialExecutor {
    public final ArrayDeque<ScheduledRunnable> tasks;
    public final Executor executor;
    public final Object lock;
    public Runnable activeRunnable;

    @Override
    public boolean hasPendingTasks() {
        boolean hasPending;
        synchronized (this.lock) {
            hasPending = !this.tasks.isEmpty();
        }
        return hasPending;
    }

    public SerialExecutor(Executor executor) {
        this.tasks = new ArrayDeque<>();
        this.lock = new Object();
        this.executor = executor;
    }

    /**
     * Callers must hold lock, and both shown callers do. Polling an empty queue gives null, which
     * clears activeRunnable so that the next execute starts its task at once.
     */
    public void scheduleNext() {
        Runnable next = this.tasks.poll();
        this.activeRunnable = next;
        if (next != null) {
            this.executor.execute(next);
        }
    }

    @Override
    public void execute(Runnable r) {
        synchronized (this.lock) {
            this.tasks.add(new ScheduledRunnable(this, r));
            if (this.activeRunnable == null) {
                scheduleNext();
            }
        }
    }

    public static class ScheduledRunnable implements Runnable {
        public final Runnable delegate;
        public final SerialExecutor serialExecutor;

        public ScheduledRunnable(SerialExecutor serialExecutor, Runnable delegate) {
            this.serialExecutor = serialExecutor;
            this.delegate = delegate;
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                this.delegate.run();
            } finally {
                // Runs in finally, so a task that throws still hands off to the next one. Without
                // this, activeRunnable would never clear and the queue would stall.
                synchronized (this.serialExecutor.lock) {
                    this.serialExecutor.scheduleNext();
                }
            }
        }
    }
}
