package io.obdavia;

import io.obdavia.door.fragment.pairing.DoorEnableBluetoothFragment;

/**
 * Entry point of the component through which DoorEnableBluetoothBaseFragment injects its target.
 */
public interface DoorEnableBluetoothFragmentInjector {
    void injectDoorEnableBluetoothFragment(DoorEnableBluetoothFragment doorEnableBluetoothFragment);
}
