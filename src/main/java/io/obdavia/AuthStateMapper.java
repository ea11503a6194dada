package io.obdavia;

/**
 * Maps the signal strength a bridge reports for a paired device to its nearby state, in the bands
 * the connection info screen uses: 1 (here) from 0 down to -78, 2 (near) from -79 down to -126,
 * 0 (offline) for anything else, such as -127 or a positive sentinel.
 */
public final class AuthStateMapper {

    private AuthStateMapper() {
    }

    public static int getNearbyState(int rssi) {
        if (rssi <= 0 && rssi > -79) {
            return 1;
        } else if (rssi <= -79 && rssi > -127) {
            return 2;
        }
        return 0;
    }
}
