/*
 * Declares one callback that receives the external door sensor factory reset fragment.
 */
package io.obdavia;

import io.obdavia.external_doorsensor.ui.fragment.ExternalDoorSensorFactoryResetFragment;

public interface ExternalDoorSensorFactoryResetListener {

    void onFactoryResetScreen(ExternalDoorSensorFactoryResetFragment fragment);
}
