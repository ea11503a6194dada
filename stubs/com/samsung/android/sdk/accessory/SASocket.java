// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SASocket; not served).
package com.samsung.android.sdk.accessory;

import java.io.IOException;

/**
 * A service connection to a peer agent. Without the Accessory service no connection is ever made, so
 * a socket is never connected and sending fails.
 */
public abstract class SASocket {

    private final String name;

    protected SASocket(String name) {
        this.name = name;
    }

    public boolean isConnected() {
        return false;
    }

    public void secureSend(int channelId, byte[] data) throws IOException {
        throw new IOException("socket " + name + " is not connected");
    }

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    public abstract void onReceive(int channelId, byte[] data);

    protected abstract void onServiceConnectionLost(int reason);
}
