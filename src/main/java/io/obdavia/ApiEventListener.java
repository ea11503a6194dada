package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.message.SocketMessage;
import io.obdavia.core.communication.event.Event;

/**
 * Separate callbacks for connecting, for events and for raw socket messages.
 */
public interface ApiEventListener {
  public abstract void onConnected();

  public abstract void onEvent(Event event);

  public abstract void onMessage(SocketMessage message);
}
