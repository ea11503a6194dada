/*
 * Contract for socket events tied to one device, exposing its id and type; UNKNOWN_DEVICE_TYPE is
 * -1.
 */
package io.obdavia.core.communication.net.socket.event;

public interface DeviceOperationEvent {
    public static final int UNKNOWN_DEVICE_TYPE = -1;

    int getDeviceId();

    int getDeviceType();
}
