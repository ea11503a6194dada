package io.obdavia;

/**
 * Operation data that names its device by nukiId without being a secure command (pairing data):
 * the transports route and report it under that id.
 */
public interface NukiOperationData {
    int getNukiId();

    /** The id the BLE connection reports results under: the device's nukiId. */
    default int getServiceId() {
        return getNukiId();
    }
}
