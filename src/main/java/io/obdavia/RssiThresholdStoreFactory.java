package io.obdavia;

/**
 * Gives the signal level store of a device: its slight and heavy thresholds are -90 and -80 dBm, or
 * -80 and -70 dBm on the alternative RSSI scale (as the expert settings summary reads them).
 */
public class RssiThresholdStoreFactory {

    public RssiThresholdStore create(Authorization authorization) {
        if (authorization.usesAlternativeRssiScale()) {
            return new RssiThresholdStore(-80, -70);
        }
        return new RssiThresholdStore(-90, -80);
    }
}
