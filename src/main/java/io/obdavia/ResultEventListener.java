package io.obdavia;

import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.result.Result;

/**
 * Receives the communication service's results and events (ListenerDispatcher hands them to every
 * listener), and is started and stopped with the service.
 */
public interface ResultEventListener {

    /** Called when the service starts; listeners with nothing to set up ignore it. */
    default void onStart() {
    }

    /** Called when the service stops; listeners with nothing to release ignore it. */
    default void onStop() {
    }

    void onResult(Result result);

    void onEvent(Event event);

    /** The server no longer accepts this app's version; listeners that don't act on it ignore it. */
    default void onUpgradeRequired() {
    }

    /** The account was taken over by another session; listeners that don't act on it ignore it. */
    default void onConflict() {
    }
}
