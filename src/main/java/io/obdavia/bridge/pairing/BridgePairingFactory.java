/*
 * Picks which pairing flow to run for a bridge from its authorization's firmware version; both
 * flows take the same arguments, so callers only see BridgePairingFlow.
 */
package io.obdavia.bridge.pairing;

import android.content.Context;

import io.obdavia.FirmwareVersions;
import io.obdavia.bridge.data.BridgeAuthorization;
import io.obdavia.core.communication.CommunicationServiceEndpoint;

public class BridgePairingFactory {

    public BridgePairingFlow createPairing(BridgeAuthorization authorization, BridgePairingFlow.PairingListener pairingListener, Context applicationContext, CommunicationServiceEndpoint communicationEndpoint) {
        // V2 is chosen if the firmware passes either the required-version compatibility test or
        // the Checker's support test; any other firmware falls back to V1.
        if (FirmwareVersions.isCompatible(authorization.getFirmwareVersion(), FirmwareVersions.Checker.requiredVersion()) || FirmwareVersions.Checker.isSupported(authorization.getFirmwareVersion())) {
            return new BridgePairingFlowV2(authorization, pairingListener, applicationContext, communicationEndpoint);
        } else {
            return new BridgePairingFlowV1(authorization, pairingListener, applicationContext, communicationEndpoint);
        }
    }
}
