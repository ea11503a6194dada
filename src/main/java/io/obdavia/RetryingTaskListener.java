/*
 * Step that schedules a task through its TaskScheduler over a fixed start-to-end window, passing 0
 * and the step input.
 */
package io.obdavia;

import com.google.android.gms.tasks.Task;

public final class RetryingTaskListener implements TaskSequence.Step {

    public final TaskScheduler owner;

    public final long startTime;

    public final long endTime;

    public RetryingTaskListener(TaskScheduler owner, long startTime, long endTime, int ignored) {
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public final Task startTask(TaskSequence.Input input) {
        // Each call schedules a new task over the same window.
        return this.owner.scheduleTask(this.startTime, this.endTime, 0, input);
    }
}
