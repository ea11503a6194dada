/*
 * Keeps a list of callbacks that subclasses feed through the three deliver methods. Each delivery
 * goes to every registered callback in the order they were added.
 */
package io.obdavia;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.Result;

/**
 * Waits for the result of one request and the events it sends on the way, and hands them to its
 * callbacks.
 */
public abstract class RequestHandler<R extends Result, E extends Event> {

    public interface Callback<R, E> {
        void onSuccess(R result);

        void onEvent(E event);

        void onError(Exception exc);
    }

    /**
     * The list is copy-on-write, so callbacks may add or remove themselves during a delivery. The
     * loop runs over a snapshot, so a callback removed mid-delivery still gets that delivery.
     * Adding a callback twice delivers to it twice, and remove drops one occurrence.
     */
    private final List<Callback<R, E>> callbacks = new CopyOnWriteArrayList<>();

    public void addCallback(Callback<R, E> callback) {
        callbacks.add(callback);
    }

    public void removeCallback(Callback<R, E> callback) {
        callbacks.remove(callback);
    }

    protected void deliverResult(R result) {
        for (Callback<R, E> callback : callbacks) {
            callback.onSuccess(result);
        }
    }

    protected void deliverEvent(E event) {
        for (Callback<R, E> callback : callbacks) {
            callback.onEvent(event);
        }
    }

    protected void deliverError(Exception exc) {
        for (Callback<R, E> callback : callbacks) {
            callback.onError(exc);
        }
    }
}
