package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorMountingAlreadyMountedFragment;

/**
 * Hilt Fragment base class for {@link ExternalDoorSensorMountingAlreadyMountedFragment}, injected
 * through the fragment component.
 */
public abstract class AlreadyMountedBaseFragment extends HiltBaseFragment {

    @Override
    public void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((FragmentComponent) generatedComponent())
                    .inject((ExternalDoorSensorMountingAlreadyMountedFragment) ComponentLookup.lookup(this));
        }
    }
}
