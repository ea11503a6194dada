/*
 * Defers handing each work item to the processor until the item's run time, keeping at most one
 * pending runnable per work id in a map. Scheduling an id that is already pending cancels the
 * earlier runnable before posting the new one, and cancel removes and cancels it by id.
 */
package io.obdavia;

import androidx.work.Logger;

import java.util.HashMap;
import java.util.Map;

public class DelayedWorkTracker{

    public static final String TAG = Logger.tagWithPrefix("DelayedWorkTracker");

    public final WorkProcessor processor;
    public final DelayedRunner scheduler;
    public final Map<String, Runnable> pendingRunnables;

    public DelayedWorkTracker(WorkProcessor processor, DelayedRunner scheduler) {
        this.processor = processor;
        this.scheduler = scheduler;
        this.pendingRunnables = new HashMap<>();
    }

    public void schedule(final WorkItem work) {
        // Removing first means a repeat schedule for the same id replaces the pending run instead
        // of adding a second one.
        final Runnable existing = pendingRunnables.remove(work.id);
        if (existing != null) {
            scheduler.cancel(existing);
        }

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Logger.get().debug(TAG, "Scheduling work " + work.id);
                processor.schedule(work);
            }
        };
        pendingRunnables.put(work.id, runnable);

        long currentTime = System.currentTimeMillis();
        long requestTime = work.getRunTime();

        // A run time already past gives a negative delay, e.g. 1000 - 1500 = -500.
        long waitTime = requestTime - currentTime;

        scheduler.scheduleWithDelay(waitTime, runnable);
    }

    public void cancel(String workSpecId) {
        final Runnable runnable = pendingRunnables.remove(workSpecId);
        if (runnable != null) {
            scheduler.cancel(runnable);
        }
    }
}
