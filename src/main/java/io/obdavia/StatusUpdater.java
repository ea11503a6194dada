/*
 * One method copies the fields of a keyturner states reply onto an existing
 * ReadKeyturnerStateResult, changing it in place.
 */
package io.obdavia;

import io.obdavia.core.communication.result.keyturner.ReadKeyturnerStateResult;

/**
 * Copies the smart lock's reported state (its keyturner states reply) onto a state result.
 */
public class StatusUpdater {

    public void update(ReadKeyturnerStateResult result, KeyturnerStateResponse response) {
        result.setNukiState(response.getNukiState());
        result.setLockState(response.getLockState());
        result.setTrigger(response.getTrigger());
        DateTimeValue timestamp = response.getTimestamp();
        // A missing timestamp leaves the result's timestamp null instead of being converted.
        result.setTimestamp(timestamp != null ? timestamp.toDateTime() : null);
        result.setCriticalBattery(response.isBatteryCritical());
        result.setDoorSensorState(response.getDoorSensorState());
        result.setMqttStatus(response.getMqttStatus());
        // The whole response goes to applyGeneratedBy after the single fields have been set.
        result.applyGeneratedBy(response);
    }
}
