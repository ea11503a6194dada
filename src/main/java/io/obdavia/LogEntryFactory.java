package io.obdavia;

import io.obdavia.core.communication.result.CommonBleDeviceLogEntryData;
import io.obdavia.core.communication.result.GeneralDoorSensorActionLogEntry;
import io.obdavia.core.communication.result.GeneralDoorSensorStateLogEntry;
import io.obdavia.core.communication.result.GeneralDoorSensorWarningLogEntry;
import io.obdavia.core.communication.result.GeneralFirmwareUpdateLogEntry;
import io.obdavia.core.communication.result.GeneralKeypadActionLogEntry;
import io.obdavia.core.communication.result.GeneralLockActionLogEntry;
import io.obdavia.core.communication.result.GeneralStateLogEntry;
import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.core.communication.result.door.DoorActivationLogEntry;
import io.obdavia.core.communication.result.door.DoorDeactivationLogEntry;

/**
 * Maps parsed device log events to the app's LogEntry types.
 */
public class LogEntryFactory {
	public static CommonBleDeviceLogEntryData toCommonData(AbstractNamedEntry logEntry) {
		// Authorization id is only passed for AuthorizedEvent; other entries use the constructor
		// without it.
		return logEntry instanceof AuthorizedEvent ? new CommonBleDeviceLogEntryData(logEntry.getSecondaryValue(), logEntry.getTypedValue().toDate(), logEntry.getPrimaryValue(), logEntry.getName(), ((AuthorizedEvent)logEntry).getAuthorizationId()) : new CommonBleDeviceLogEntryData(logEntry.getSecondaryValue(), logEntry.getTypedValue().toDate(), logEntry.getPrimaryValue(), logEntry.getName());
	}

	/**
	 * Checks run in order, so a class matching several instanceof tests gets the first branch;
	 * unknown types return null.
	 */
	public static LogEntry createLogEntry(AbstractNamedEntry logEntry) {
		CommonBleDeviceLogEntryData commonData = toCommonData(logEntry);
		// Common data is built first for every entry and requires a non-null typed value for
		// toDate.
		if (logEntry instanceof StateChangeEvent) {
			GeneralStateLogEntry stateEntry = new GeneralStateLogEntry(commonData);
			stateEntry.setEnabled(((StateChangeEvent)logEntry).isEnabled());
			return stateEntry;
		} else if (logEntry instanceof LockActionEvent) {
			LockActionEvent lockActionEvent = (LockActionEvent)logEntry;
			GeneralLockActionLogEntry lockActionEntry = new GeneralLockActionLogEntry(commonData);
			lockActionEntry.setAction(lockActionEvent.getAction());
			lockActionEntry.setTrigger(lockActionEvent.getTrigger());
			lockActionEntry.setFlags(lockActionEvent.getFlags());
			lockActionEntry.setCompletionStatus(lockActionEvent.getCompletionStatus());
			return lockActionEntry;
		} else if (logEntry instanceof DoorActivationEvent) {
			return new DoorActivationLogEntry(commonData);
		} else if (logEntry instanceof DoorDeactivationEvent) {
			return new DoorDeactivationLogEntry(commonData);
		} else if (logEntry instanceof KeypadActionEvent) {
			KeypadActionEvent keypadActionEvent = (KeypadActionEvent)logEntry;
			GeneralKeypadActionLogEntry keypadActionEntry = new GeneralKeypadActionLogEntry(commonData);
			keypadActionEntry.setAction(keypadActionEvent.getAction());
			keypadActionEntry.setSource(keypadActionEvent.getSource());
			return keypadActionEntry;
		} else if (logEntry instanceof DoorSensorActionEvent) {
			GeneralDoorSensorActionLogEntry doorSensorActionEntry = new GeneralDoorSensorActionLogEntry(commonData);
			doorSensorActionEntry.setAction(((DoorSensorActionEvent)logEntry).getAction());
			return doorSensorActionEntry;
		} else if (logEntry instanceof DoorSensorStateEvent) {
			GeneralDoorSensorStateLogEntry doorSensorStateEntry = new GeneralDoorSensorStateLogEntry(commonData);
			doorSensorStateEntry.setEnabled(((DoorSensorStateEvent)logEntry).isEnabled());
			return doorSensorStateEntry;
		} else if (logEntry instanceof DoorSensorWarningEvent) {
			// Warning type and ajar timeout are copied unchanged from the raw one-byte values.
			GeneralDoorSensorWarningLogEntry doorSensorWarningEntry = new GeneralDoorSensorWarningLogEntry(commonData);
			DoorSensorWarningEvent doorSensorWarningEvent = (DoorSensorWarningEvent)logEntry;
			doorSensorWarningEntry.setWarningType(doorSensorWarningEvent.getWarningType());
			doorSensorWarningEntry.setAjarTimeout(doorSensorWarningEvent.getAjarTimeout());
			return doorSensorWarningEntry;
		} else {
			// Firmware update is the last known type; anything after it yields null, so callers
			// must handle null.
			if (logEntry instanceof FirmwareUpdateEvent) {
				GeneralFirmwareUpdateLogEntry firmwareUpdateEntry = new GeneralFirmwareUpdateLogEntry(commonData);
				firmwareUpdateEntry.setFirmwareVersion(((FirmwareUpdateEvent)logEntry).getFirmwareVersion());
				return firmwareUpdateEntry;
			}

			return null;
		}
	}
}
