/*
 * A callback that receives the Garmin setup-start fragment once setup begins.
 */
package io.obdavia;

import io.obdavia.wearable.ui.fragment.GarminConnectStartSetupFragment;

public interface GarminSetupListener {
    void onSetupStarted(GarminConnectStartSetupFragment fragment);
}
