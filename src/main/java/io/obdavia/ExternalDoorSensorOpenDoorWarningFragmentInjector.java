/*
 * Injection contract that supplies dependencies to the external door sensor open-door warning
 * fragment.
 */
package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorOpenDoorWarningFragment;

public interface ExternalDoorSensorOpenDoorWarningFragmentInjector {
    void inject(ExternalDoorSensorOpenDoorWarningFragment externalDoorSensorOpenDoorWarningFragment);
}
