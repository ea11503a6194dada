package io.obdavia;

import io.obdavia.ui.fragment.door.DoorTechnicalInfoFragment;

/**
 * Entry point of the component through which DoorTechnicalInfoFragmentBase injects its target.
 */
public interface DoorTechnicalInfoFragmentInjector {
    void injectDoorTechnicalInfoFragment(DoorTechnicalInfoFragment doorTechnicalInfoFragment);
}
