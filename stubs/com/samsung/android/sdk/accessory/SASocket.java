// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SASocket; not served).
package com.samsung.android.sdk.accessory;

import java.io.IOException;

/**
 * A service connection to a peer agent. Without the Accessory service no connection is ever made, so
 * a socket is never connected and sending fails.
 */
public abstract class SASocket {

    private final String name;
    private volatile boolean connected;

    protected SASocket(String name) {
        this.name = name;
    }

    public boolean isConnected() {
        return connected;
    }

    public void send(int channelId, byte[] data) throws IOException {
        if (!connected) {
            throw new IOException("socket " + name + " is not connected");
        }
    }

    public void secureSend(int channelId, byte[] data) throws IOException {
        send(channelId, data);
    }

    public void close() {
        if (connected) {
            connected = false;
            onServiceConnectionLost(CONNECTION_LOST_DEVICE_DETACHED);
        }
    }

    public static final int CONNECTION_LOST_DEVICE_DETACHED = 521;

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    public abstract void onReceive(int channelId, byte[] data);

    protected abstract void onServiceConnectionLost(int reason);
}
