package io.obdavia;

import io.obdavia.core.communication.event.Event;

/**
 * Callback receiving communication events.
 */
public interface EventListener {
    void onEvent(Event event);
}
