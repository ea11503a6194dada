// Stand-in for the devices of the lock family (smart lock, opener, door, box, keypad, fob, bridge, door sensor) that the
// app reaches over Bluetooth LE; these machines have none. Part of the device stand-in (see DevicesInRange).
package io.obdavia.hosts.devices;

import java.util.Arrays;
import java.util.List;

/**
 * The Wi-Fi networks around the stand-in's devices, which the bridge's and the smart lock's scans find and which they
 * join with the right password (an open network with any).
 */
public final class WifiNetworks {

    /** The security types as the scans report them. */
    public static final int OPEN = 0;
    public static final int WPA2 = 3;

    /** One network: its name, security type, signal strength (percent) and password. */
    public static final class Network {
        public final String ssid;
        public final int type;
        public final int signal;
        final String password;

        Network(String ssid, int type, int signal, String password) {
            this.ssid = ssid;
            this.type = type;
            this.signal = signal;
            this.password = password;
        }
    }

    public static final List<Network> IN_RANGE = Arrays.asList(
            new Network("Home", WPA2, 82, "front door 42"),
            new Network("Office", WPA2, 47, "staff only"),
            new Network("Cafe", OPEN, 30, ""));

    private WifiNetworks() {
    }

    /** The network of the name that the password opens, or null. */
    static Network join(String ssid, String password) {
        for (Network network : IN_RANGE) {
            if (network.ssid.equals(ssid) && (network.type == OPEN || network.password.equals(password))) {
                return network;
            }
        }
        return null;
    }
}
