/*
 * Carries nothing beyond the errorCode that SocketEvent parses and prints.
 */
package io.obdavia.core.communication.net.socket.event;

public class PushIdInvalidEvent extends SocketEvent {
}
