/*
 * Built from a device id rather than parsed, so errorCode stays 0.
 */
package io.obdavia.core.communication.net.socket.event;

public class SocketTimeoutResponse extends SocketEvent implements DeviceOperationEvent {
    private int nukiId;

    public SocketTimeoutResponse(int nukiId) {
        this.nukiId = nukiId;
    }

    @Override
    public int getDeviceId() {
        return this.nukiId;
    }

    @Override
    public int getDeviceType() {
        // -1 marks that no device type is carried.
        return -1;
    }
}
