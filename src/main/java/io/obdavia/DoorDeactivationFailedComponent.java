/*
 * Declares one callback that receives a DoorDeactivationFailedFragment instance.
 */
package io.obdavia;

import io.obdavia.ui.fragment.door.deactivation.fragment.DoorDeactivationFailedFragment;

public interface DoorDeactivationFailedComponent {

    void onDoorDeactivationFailed(DoorDeactivationFailedFragment fragment);
}
