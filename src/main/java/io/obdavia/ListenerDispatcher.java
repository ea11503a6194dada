/*
 * Fans each callback out to every ResultEventListener in the given set, in the set's iteration
 * order. Socket, configuration and status inputs are first turned into an Event by EventMapper,
 * and no listener is called when the mapper returns null; null events are skipped and a null
 * result is only logged as a warning. Notifications reach listeners through onEvent, the same path
 * as ordinary events.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.event.Event;
import io.obdavia.core.communication.event.EventMapper;
import io.obdavia.core.communication.result.Result;

import java.util.Set;

import org.apache.log4j.Logger;

public class ListenerDispatcher implements DispatcherCallback {

    public static final Logger LOG = Logger.getLogger(ListenerDispatcher.class);

    /**
     * The set passed in is kept by reference, not copied, so later changes to it change who is
     * called next.
     */
    public Set<ResultEventListener> listeners;

    /**
     * @param listeners listeners to dispatch events to
     */
    public ListenerDispatcher(Set<ResultEventListener> listeners) {
        this.listeners = listeners;
    }

    @Override
    public void onStart() {
        for (ResultEventListener listener : this.listeners) {

            listener.onStart();
        }
    }

    @Override
    public void onStop() {
        for (ResultEventListener listener : this.listeners) {

            listener.onStop();
        }
    }

    @Override
    public void onSocketEvent(SocketEvent event) {
        Event socketEvent = EventMapper.createSocketEvent(event);
        if (socketEvent != null) {
            for (ResultEventListener listener : this.listeners) {

                listener.onEvent(socketEvent);
            }
        }
    }

    @Override
    public void onResult(Result result) {
        // A null result stops here with a warning, so listeners never receive null from this
        // method.
        if (result == null) {
            LOG.warn("a service reported a result that was null, please check your operations for correctness");
        } else {

            for (ResultEventListener listener : this.listeners) {
                listener.onResult(result);
            }
        }
    }

    @Override
    public void onEvent(Event event) {
        if (event != null) {
            for (ResultEventListener listener : this.listeners) {

                listener.onEvent(event);
            }
        }
    }

    @Override
    public void onNotification(Event event) {
        // A notification is delivered with onEvent, so listeners cannot tell it apart from an
        // event passed to onEvent.
        if (event != null) {
            for (ResultEventListener listener : this.listeners) {

                listener.onEvent(event);
            }
        }
    }

    @Override
    public void onMessage(ApiResponse4 message) {
        Event configurationEvent = EventMapper.createConfigurationEvent(message);
        if (configurationEvent != null) {
            for (ResultEventListener listener : this.listeners) {
                listener.onEvent(configurationEvent);
            }
        }
    }

    @Override
    public void onStatusEvent(int type, int status, BleResponse response) {
        Event statusEvent = EventMapper.createStatusEvent(type, status, response);
        if (statusEvent != null) {
            for (ResultEventListener listener : this.listeners) {
                listener.onEvent(statusEvent);
            }
        }
    }

    /**
     * This and onConflict carry no data and are passed on unchanged to every listener.
     */
    @Override
    public void onUpgradeRequired() {
        for (ResultEventListener listener : this.listeners) {
            listener.onUpgradeRequired();
        }
    }

    @Override
    public void onConflict() {
        for (ResultEventListener listener : this.listeners) {
            listener.onConflict();
        }
    }
}
