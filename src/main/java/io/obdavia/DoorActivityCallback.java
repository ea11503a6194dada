/*
 * Callback that receives a ManageDoorActivity instance through one method.
 */
package io.obdavia;

import io.obdavia.door.ManageDoorActivity;

public interface DoorActivityCallback {
    void onDoorActivity(ManageDoorActivity manageDoorActivity);
}
