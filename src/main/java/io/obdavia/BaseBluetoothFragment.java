package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorPairingNoBleFragment;

/**
 * Hilt Fragment base class for {@link ExternalDoorSensorPairingNoBleFragment}, injected through the
 * fragment component's entry points.
 */
public abstract class BaseBluetoothFragment extends HiltBaseFragment {

    @Override
    public void injectIfNecessary() {
        if (!injected) {
            injected = true;
            ((InjectIntoEntryPoints) generatedComponent())
                    .injectExternalDoorSensorPairingNoBleFragment((ExternalDoorSensorPairingNoBleFragment) ComponentLookup.lookup(this));
        }
    }
}
