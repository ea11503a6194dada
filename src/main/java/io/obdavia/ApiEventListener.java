package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.message.SocketMessage;
import io.obdavia.core.communication.event.Event;

/**
 * Separate callbacks for connecting, for events and for raw socket messages, and a reset that drops
 * what was waiting to be sent. The transport services implement it; operations and the push id
 * handling report through it.
 */
public interface ApiEventListener {
  /** The channel is ready; a transport with nothing to start ignores it. */
  default void onApiReady() {
  }

  public abstract void onEvent(Event event);

  public abstract void onSocketMessage(SocketMessage message);

  /** Drops the messages still waiting to be sent; a transport that queues none ignores it. */
  default void onReset() {
  }
}
