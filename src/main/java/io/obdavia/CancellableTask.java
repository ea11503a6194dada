/*
 * Pairs a coroutine Job with an InFlightRequestTracker, and running the object passes that same
 * Job to the tracker's release method.
 */
package io.obdavia;

import io.reactivex.disposables.Disposable;
import kotlinx.coroutines.Job;

import java.util.concurrent.atomic.AtomicBoolean;

public class CancellableTask implements Disposable, Runnable {
    public final Job task;
    public final InFlightRequestTracker handler;
    public final AtomicBoolean cancelled = new AtomicBoolean(false);

    public static class CancelToken implements Disposable {
        public final AtomicBoolean flag = new AtomicBoolean(false);
    }

    public CancellableTask(Job task, InFlightRequestTracker handler) {
        this.task = task;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Both fields are final and set only in the constructor, so every run releases the Job
        // given at construction.
        this.handler.release(this.task);
    }

}
