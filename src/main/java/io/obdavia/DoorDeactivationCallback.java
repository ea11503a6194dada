/*
 * Callback that receives the execute fragment when door deactivation runs.
 */
package io.obdavia;

import io.obdavia.ui.fragment.door.deactivation.fragment.DoorDeactivationExecuteFragment;

public interface DoorDeactivationCallback {
    void onDeactivationExecute(DoorDeactivationExecuteFragment fragment);
}
