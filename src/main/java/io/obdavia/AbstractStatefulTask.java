/*
 * Tracks a task's life cycle in one atomic integer: PENDING to RUNNING through tryStart, RUNNING
 * to RESOLVED through tryComplete, and to CANCELLED through cancel, calling
 * upstream.onTaskFinished on those transitions.
 */
package io.obdavia;

import io.netty.channel.EventLoop;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractStatefulTask {

    private static final int PENDING = 0;

    private static final int RUNNING = 1;

    private static final int RESOLVED = 2;

    private static final int CANCELLED = 3;


    public final AtomicInteger state = new AtomicInteger(PENDING);


    public final ConnectPacket2 upstream;


    public final EventLoop eventLoop;

    public AbstractStatefulTask(ConnectPacket2 upstream) {

        this.upstream = upstream;

        this.eventLoop = upstream.eventLoop();
    }


    public boolean tryStart() {

        // Fails unless the task is still PENDING; the failure path also calls
        // upstream.onTaskFinished.
        if (state.compareAndSet(PENDING, RUNNING)) {

            return true;
        }

        upstream.onTaskFinished();

        return false;
    }


    public void cancel() {

        // Sets CANCELLED from any state, but runs onCancelled and notifies upstream only when the
        // old state was RUNNING.
        if (state.getAndSet(CANCELLED) == RUNNING) {

            onCancelled();

            upstream.onTaskFinished();
        }
    }


    public void onCancelled() {
        // for subclass to override
    }


    public EventLoop getEventLoop() {

        return eventLoop;
    }


    public boolean tryComplete() {

        if (state.compareAndSet(RUNNING, RESOLVED)) {

            upstream.onTaskFinished();

            return true;
        }

        return false;
    }

    public boolean isCancelled() {

        return state.get() == CANCELLED;
    }

    public boolean isDisposed() {

        int s = state.get();

        // RESOLVED and CANCELLED are the two end states.
        return s == RESOLVED || s == CANCELLED;
    }

    public void dispose() {

        cancel();
    }
}
