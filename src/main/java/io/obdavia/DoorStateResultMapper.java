package io.obdavia;

import io.obdavia.core.communication.result.door.ReadDoorStateResult;

/**
 * Copies the smart door's reported state (its door states reply) onto a state result.
 */
public class DoorStateResultMapper {

    public void map(ReadDoorStateResult result, DoorStatesResponse response) {
        result.setNukiState(response.nukiState);
        result.setLockState(response.lockState);
        result.setTrigger(response.trigger);
        DateTimeValue timestamp = response.timestamp;
        result.setTimestamp(timestamp != null ? timestamp.toDateTime() : null);
        result.setCriticalBattery(response.criticalBattery);
        result.setDoorSensorState(response.doorSensorState);
        result.applyGeneratedBy(response);
    }
}
