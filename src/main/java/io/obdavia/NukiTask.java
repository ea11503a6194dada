/*
 * Base for device tasks that are attached to a scheduler, an authorization and a connection, then
 * started, and that report start and finish to the scheduler with elapsed time. attach must come
 * before start, and start before finish, since finish disposes the subscriptions start creates and
 * reports through the scheduler attach stores.
 */
package io.obdavia;

import io.reactivex.disposables.CompositeDisposable;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

public abstract class NukiTask
{
    /**
     * Static, so one random id is shared by every task in the process and shown in each toString.
     */
    public static final UUID sessionId = UUID.randomUUID();
    public TaskList queue;
    public CompositeDisposable subscriptions;
    public TaskScheduler taskManager;
    public final int nukiId;
    public SchedulerProvider2 connection;
    public Authorization nuki;
    public long startTime;
    
    public NukiTask(int nukiId)
    {
        // Accepts -1, -2 or any positive id; 0 and other negatives throw. Example: -3 throws, 5
        // passes.
        if (nukiId != -1 && nukiId != -2 && nukiId <= 0){
            throw new IllegalArgumentException("invalid nukiId for task given: " + nukiId);
        }
        this.nukiId = nukiId;
        this.queue = new TaskList();
    }

    public abstract void onExecute();

    public void onAttached()
    {
    }

    public void finish()
    {
        this.subscriptions.dispose();
        // Elapsed time is now minus the startTime set in start.
        this.taskManager.onTaskFinished(this, System.currentTimeMillis() - startTime);
    }

    public boolean isDuplicateOf(NukiTask otherTask)
    {
        return false;
    }

    public boolean supersedes(NukiTask otherTask)
    {
        return false;
    }

    public final void attach(TaskScheduler taskManager, Authorization nuki, SchedulerProvider2 taskQueue)
    {
        this.taskManager = taskManager;
        this.nuki = nuki;
        this.connection = taskQueue;
        onAttached();
    }

    public final void start()
    {
        this.startTime = System.currentTimeMillis();
        this.subscriptions = new CompositeDisposable();
        // onExecute runs before the scheduler hears the task has started.
        onExecute();
        taskManager.onTaskStarted(this);
    }

    public long getTimeoutMillis()
    {
        return TimeUnit.HOURS.toMillis(12);
    }

    public int getNukiId()
    {
        return nukiId;
    }

    @Override
    public String toString()
    {
        return getClass().getSimpleName() + ":" + sessionId + " {nukiId=" + nukiId + "}";
    }

    public boolean isExpired()
    {
        // With the default 12 hours, expiry comes once more than 43,200,000 ms have passed since
        // start.
        return System.currentTimeMillis() - startTime > getTimeoutMillis();
    }

    public String getDeviceName()
    {
        // Prefers the attached authorization's MAC address, then its id, and uses this task's own
        // id when none is attached.
        if (nuki == null) {
            return String.valueOf(nukiId);
        }
        if (nuki.getMacAddress() != null) {
            return nuki.getMacAddress();
        }
        return String.valueOf(nuki.getNukiId());
    }
}
