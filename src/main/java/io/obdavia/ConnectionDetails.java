package io.obdavia;

/**
 * What the connection info screens know about one device's connections at a moment: its
 * registration, its bridge (0 none, 1 connected, 2 paired but not connected), its own internet
 * connection and whether the device answered a state request since the screen opened.
 */
public class ConnectionDetails {
    public static final int BRIDGE_NONE = 0;
    public static final int BRIDGE_CONNECTED = 1;
    public static final int BRIDGE_NOT_CONNECTED = 2;

    public final int nukiId;
    public final boolean registered;
    public final int bridgeState;
    public final boolean cloudConnected;
    public final boolean stateReceived;
    public final int firmwareVersion;
    public final int firmwareUpdateStatus;

    public ConnectionDetails(int nukiId, boolean registered, int bridgeState, boolean cloudConnected,
                             boolean stateReceived, int firmwareVersion, int firmwareUpdateStatus) {
        this.nukiId = nukiId;
        this.registered = registered;
        this.bridgeState = bridgeState;
        this.cloudConnected = cloudConnected;
        this.stateReceived = stateReceived;
        this.firmwareVersion = firmwareVersion;
        this.firmwareUpdateStatus = firmwareUpdateStatus;
    }

    /** Reachable without Bluetooth: through a connected bridge or its own internet connection. */
    public boolean isOnline() {
        return bridgeState == BRIDGE_CONNECTED || cloudConnected;
    }
}
