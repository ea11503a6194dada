package io.obdavia;

import io.obdavia.door.fragment.pairing.DoorAppDemoFragment;

/**
 * Entry point of the component through which DoorAppDemoBaseFragment injects its target.
 */
public interface DoorAppDemoFragmentInjector {
    void injectDoorAppDemoFragment(DoorAppDemoFragment doorAppDemoFragment);
}
