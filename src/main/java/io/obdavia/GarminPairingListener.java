package io.obdavia;

import io.obdavia.wearable.ui.fragment.GarminConnectPairingFragment;

/**
 * Result handler for all garmin pairing
 */
public interface GarminPairingListener {

    /**
     * Handler for garmin connect pairing navigation
     * @param garminConnectPairingFragment pairing fragment
     */
    void visitGarminPairing(GarminConnectPairingFragment garminConnectPairingFragment);
}
