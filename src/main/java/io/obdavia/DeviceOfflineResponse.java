package io.obdavia;

/**
 * The web API found a device unreachable (its request timed out): the answer the API service hands
 * on so that the device is taken as offline.
 */
public class DeviceOfflineResponse extends ApiResponse4 {
    private final int nukiId;

    public DeviceOfflineResponse(int nukiId) {
        this.nukiId = nukiId;
    }

    public int getNukiId() {
        return nukiId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{nukiId=" + nukiId + "}";
    }
}
