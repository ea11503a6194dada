package io.obdavia;

import io.obdavia.bridge.devicePairing.BridgeDoorPairingFragment;
import io.obdavia.bridge.pairing.BridgePairingNoneFoundFragment;
import io.obdavia.wearable.ui.fragment.GarminConnectAddDevicesFragment;

/**
 * Entry point of the fragment component through which GarminConnectAddDevicesFragmentBase, the bridge pairing
 * HiltBaseFragment and BridgePairingBaseFragment inject their fragments.
 */
public interface FragmentInjector {
    void injectFragment(GarminConnectAddDevicesFragment garminConnectAddDevicesFragment);

    void injectFragment(BridgeDoorPairingFragment bridgeDoorPairingFragment);

    void injectBridgePairingNoneFoundFragment(BridgePairingNoneFoundFragment bridgePairingNoneFoundFragment);
}
