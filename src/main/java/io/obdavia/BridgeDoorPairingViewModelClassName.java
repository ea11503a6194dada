/*
 * Returns a fixed, fully qualified view model class name as a string.
 */
package io.obdavia;

public final class BridgeDoorPairingViewModelClassName {
    public static String getClassName() {
        return "io.obdavia.bridge.devicePairing.BridgeDoorPairingViewModel";
    }
}
