/*
 * Callback interface whose single method receives an OpenerDigitalOpenDoorConfigurationFragment.
 */
package io.obdavia;

import io.obdavia.opener.fragment.configuration.OpenerDigitalOpenDoorConfigurationFragment;

public interface DigitalOpenDoorConfigListener
{
    void onConfigurationReady(OpenerDigitalOpenDoorConfigurationFragment config);
}
