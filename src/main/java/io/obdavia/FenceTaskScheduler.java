/*
 * Schedules NukiTasks in per-device queues keyed by device id, with two special keys: -2 for
 * global fencing tasks and -1 for device-fencing tasks. enqueue rejects a task that an active task
 * supersedes, raises the matching fence flag and files the task; next chooses what to dispatch,
 * serving a busy -1 queue first, then the other non-global queues in key order, and the global
 * queue only once nothing else is pending. complete removes a finished task and clears a fence
 * flag once its queue is empty. Each queue runs at most one active task at a time.
 */
package io.obdavia;

import android.util.SparseArray;

import java.util.ArrayDeque;
import java.util.Queue;

import org.apache.log4j.Logger;
import org.apache.log4j.TaggedLogger;

public class FenceTaskScheduler {

    public static final Logger logger = TaggedLogger.getLogger(FenceTaskScheduler.class, "fencing");

    /**
     * Raised when a task for key -2 or -1 is enqueued and lowered in complete once that queue has
     * nothing active or pending; they gate both the veto checks and the dispatch order in next.
     */
    public boolean globalFenced = false;
    public boolean deviceFenced = false;

    /**
     * Keyed by device id, including -2 and -1; queues are created on demand in queueFor and never
     * removed.
     */
    public final SparseArray<TaskQueue> queues = new SparseArray<>(3);

    public static Logger getLogger() {
        return logger;
    }

    public void enqueue(NukiTask task) {
        if (isVetoed(task)) {
            logger.error("Veto triggered - task not added: " + task);
            return;
        }
        if (task.getNukiId() == -2)
            globalFenced = true;
        if (task.getNukiId() == -1)
            deviceFenced = true;

        queueFor(task).add(task);
    }

    /**
     * A fencing task is rejected if the active task of any queue supersedes it; any other task is
     * checked against the global queue, then the device-fence queue, then its own queue.
     */
    public final boolean isVetoed(NukiTask task) {
        // a fencing task is vetoed by any queue
        if (task.getNukiId() == -2 || task.getNukiId() == -1) {
            for (int i = 0; i < queues.size(); i++) {
                if (queues.valueAt(i).conflictsWith(task)) {
                    return true;
                }
            }
            return false;
        } else {
            // veto by global queue
            if (globalFenced && queues.get(-2).conflictsWith(task)) {
                return true;
            }

            // veto by device fenced queue
            if (deviceFenced && queues.get(-1).conflictsWith(task)) {
                return true;
            }

            // veto by device specific queue
            TaskQueue queue = queues.get(task.getNukiId());
            return queue != null && queue.conflictsWith(task);
        }
    }

    /**
     * Retrieves the queue belonging to the given task's device id.
     *
     * @return The queue belonging to the task, never null
     */
    public final TaskQueue queueFor(NukiTask task) {
        TaskQueue queue = queues.get(task.getNukiId(), null);
        if (queue != null) {
            // remove all tasks if RemoveDeviceFenceTask waits to be dispatched
            if (task instanceof RemoveDeviceFenceTask && !((RemoveDeviceFenceTask) task).waiting) {
                logger.debug("Got RemoveDeviceFenceTask waiting - removing all other queued Tasks for this device first");
                queue.clear();
            }
            return queue;
        }
        // A missing queue is created and registered, which is why the result is never null.
        queue = new TaskQueue();
        queues.put(task.getNukiId(), queue);
        return queue;
    }

    /**
     * @return true if no queue has a Task to execute
     */
    public boolean isIdle() {
        // Returns true also when no queue exists yet.
        for (int i = 0; i < queues.size(); i++) {
            if (!queues.valueAt(i).isAvailable()) {
                return false;
            }
        }
        return true;
    }

    public NukiTask next() {
        Logger logger = getLogger();
        if (logger.isDebugEnabled()) logger.debug("Looking for next task to dispatch");
        // process device specific fenced queue only
        if (deviceFenced) {
            TaskQueue queue = queues.get(-1);

            if (queue != null && !queue.isAvailable()) {
                return queue.pollNext();
            }
        }

        // process all queues except the global one (-2)
        for (int i = 0; i < queues.size(); i++) {
            int queueId = queues.keyAt(i);
            if (queueId != -2) {
                NukiTask nukiTask = queues.valueAt(i).pollNext();
                if (nukiTask != null) {
                    return nukiTask;
                }
            }
        }

        // process global queue (-2)
        if (globalFenced) {
            TaskQueue queue = queues.get(-2);
            // The global task waits until every other queue has nothing active or pending.
            if (hasPendingNonGlobal() || queue == null || queue.isAvailable()) {
                return null;
            }
            return queue.pollNext();
        } else return null; //no task for any Nuki found
    }

    public final boolean hasPendingNonGlobal() {
        for (int i = 0; i < queues.size(); i++) {
            int queueId = queues.keyAt(i);
            if (queueId != -2 && !queues.valueAt(i).isAvailable()) {
                return true;
            }
        }
        return false;
    }

    public void complete(NukiTask task) {
        TaskQueue queue = queueFor(task);
        queue.remove(task);
        // The flag is lowered only when the queue has nothing active or pending, e.g. a second -2
        // task still queued keeps globalFenced set.
        if (task.getNukiId() == -2 && queue.isAvailable()) {
            this.globalFenced = false;
        }
        if (task.getNukiId() == -1 && queue.isAvailable()) {
            this.deviceFenced = false;
        }
    }

    /**
     * One queue per key: pending tasks in FIFO order plus at most one active task.
     */
    public static class TaskQueue {

        public final Queue<NukiTask> pending = new ArrayDeque<>();
        public NukiTask active = null;

        public void add(NukiTask task) {
            // A task that duplicates one already pending is dropped; the active task is not
            // compared.
            for (NukiTask nukiTask : pending)
                if (nukiTask.isDuplicateOf(task)) {
                    return;
                }
            pending.add(task);
        }

        public void clear() {
            pending.clear();
        }

        public boolean isAvailable() {
            return active == null && pending.isEmpty();
        }

        public boolean conflictsWith(NukiTask task) {
            return active != null && active.supersedes(task);
        }

        /**
         * @return the next queued task, or null while a task is still active
         */
        public NukiTask pollNext() {
            if (this.active != null) { // a task is still active
                // An expired active task is finished, but it is not cleared here: it stays active
                // until remove is called for it, and this call still returns null.
                if (active.isExpired()) {
                    getLogger().debug("TaskQueue next(): There is an active task (" + active + ") which has " +
                            "exceeded its max run time of " + active.getTimeoutMillis() + " ms, stopping it.");
                    active.finish();
                } else {
                    getLogger().debug("TaskQueue next(): There is an active task (" + active +
                            "), not returning next task. currently queued tasks = " + pending.size() + ", " +
                            "next in line = " + pending.peek());
                }
                return null;
            }
            // Polling an empty queue returns null and leaves active null, so the queue counts as
            // available again.
            NukiTask poll = pending.poll();
            this.active = poll;
            return poll;
        }

        public void remove(NukiTask task) {
            // Matches by equality: the active task is cleared if it matches, otherwise the first
            // equal pending entry is removed.
            if (active != null && active.equals(task)) {
                active = null;
            } else {
                pending.remove(task);
            }
        }
    }
}
