/*
 * Declares one method that receives a DoorActivityLogFragment; implementations decide what it
 * does.
 */
package io.obdavia;

import io.obdavia.activity_log.door.DoorActivityLogFragment;

public interface DoorActivityLogComponent {

    public void showDoorActivityLog(DoorActivityLogFragment fragment);

}
