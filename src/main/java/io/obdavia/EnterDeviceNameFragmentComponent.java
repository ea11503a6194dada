/*
 * Declares a single callback that receives the opener device-name fragment.
 */
package io.obdavia;

import io.obdavia.opener.fragment.initialization.OpenerEnterDeviceNameFragment;

public interface EnterDeviceNameFragmentComponent {

    void onEnterDeviceName(OpenerEnterDeviceNameFragment fragment);
    
}
