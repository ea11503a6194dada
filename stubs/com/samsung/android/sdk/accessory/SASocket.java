// Stand-in for the Samsung Accessory SDK (com.samsung.android.sdk.accessory.SASocket; not served).
package com.samsung.android.sdk.accessory;

import java.io.IOException;

/**
 * A service connection to a peer agent. Without the Accessory service no connection is ever made, so
 * a socket is never connected and sending fails; an accepted connection sends to the host's peer.
 */
public abstract class SASocket {

    private final String name;
    private SA.Framework framework;
    private SAPeerAgent peerAgent;

    protected SASocket(String name) {
        this.name = name;
    }

    void connect(SA.Framework framework, SAPeerAgent peerAgent) {
        this.framework = framework;
        this.peerAgent = peerAgent;
    }

    public boolean isConnected() {
        return framework != null;
    }

    public void secureSend(int channelId, byte[] data) throws IOException {
        if (framework == null) {
            throw new IOException("socket " + name + " is not connected");
        }
        framework.deliver(peerAgent, channelId, data);
    }

    public abstract void onError(int channelId, String errorMessage, int errorCode);

    public abstract void onReceive(int channelId, byte[] data);

    protected abstract void onServiceConnectionLost(int reason);
}
