/*
 * Converts decoded device log records into result log entries. toCommonData gathers the shared
 * fields: secondary value, timestamp as a date-time, primary value and name. createLogEntry picks
 * the result type by testing the record's class against an instanceof chain, then copies the
 * type-specific fields. The first matching branch wins, and a record of any type not listed yields
 * null, so callers must check for it.
 */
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

public class LogEntryFactory {
	/**
	 * The typed value must be non-null, since toDateTime is called on it directly.
	 */
	public static CommonBleDeviceLogEntryData toCommonData(AbstractNamedEntry logEntry) {
		// Only a StatusResponse2 passes its status, as the completion status; other entries use the
		// constructor without it.
		return logEntry instanceof StatusResponse2 ? new CommonBleDeviceLogEntryData(logEntry.getSecondaryValue(), logEntry.getTypedValue().toDateTime(), logEntry.getPrimaryValue(), logEntry.getName(), ((StatusResponse2)logEntry).getStatus()) : new CommonBleDeviceLogEntryData(logEntry.getSecondaryValue(), logEntry.getTypedValue().toDateTime(), logEntry.getPrimaryValue(), logEntry.getName());
	}

	public static LogEntry createLogEntry(AbstractNamedEntry logEntry) {
		// The shared data is built before any type test, so a record with a null typed value fails
		// here even when its type is unlisted.
		CommonBleDeviceLogEntryData commonData = toCommonData(logEntry);
		if (logEntry instanceof StateChangedEvent) {
			GeneralStateLogEntry stateEntry = new GeneralStateLogEntry(commonData);
			stateEntry.setEnabled(((StateChangedEvent)logEntry).isEnabled());
			return stateEntry;
		} else if (logEntry instanceof LockActionEvent) {
			LockActionEvent lockActionEvent = (LockActionEvent)logEntry;
			// The completion status is the entry's log type (0 success, else the error code), as the common data carries it.
			GeneralLockActionLogEntry lockActionEntry = new GeneralLockActionLogEntry(new CommonBleDeviceLogEntryData(logEntry.getSecondaryValue(), logEntry.getTypedValue().toDateTime(), logEntry.getPrimaryValue(), logEntry.getName(), (short) (lockActionEvent.getCompletionStatus() & 0xFF)));
			lockActionEntry.setLockAction(lockActionEvent.getAction());
			lockActionEntry.setTrigger(lockActionEvent.getTrigger());
			// The entry's success (isSuccessful reads this flag): completion status 0, as StatusResponse2 names it.
			lockActionEntry.setAutoUnlock(lockActionEvent.getCompletionStatus() == 0);
			return lockActionEntry;
		} else if (logEntry instanceof ActivationEvent) {
			// Activation and door-state records carry nothing beyond the common fields, so their
			// entries are built from commonData alone.
			return new DoorActivationLogEntry(commonData);
		} else if (logEntry instanceof DoorStateMessage) {
			return new DoorDeactivationLogEntry(commonData);
		} else if (logEntry instanceof KeypadActionEvent) {
			KeypadActionEvent keypadActionEvent = (KeypadActionEvent)logEntry;
			GeneralKeypadActionLogEntry keypadActionEntry = new GeneralKeypadActionLogEntry(commonData);
			// The keypad entry keeps both the action and where it came from, taken from the
			// record.
			keypadActionEntry.setLockAction(keypadActionEvent.getAction());
			keypadActionEntry.setSource(keypadActionEvent.getSource());
			return keypadActionEntry;
		} else if (logEntry instanceof DoorSensorActionEvent) {
			GeneralDoorSensorActionLogEntry doorSensorActionEntry = new GeneralDoorSensorActionLogEntry(commonData);
			// The sensor action is stored through setState, so the result entry exposes it as a
			// state value.
			doorSensorActionEntry.setState(((DoorSensorActionEvent)logEntry).getAction());
			return doorSensorActionEntry;
		} else if (logEntry instanceof DoorSensorStateChangedEvent) {
			GeneralDoorSensorStateLogEntry doorSensorStateEntry = new GeneralDoorSensorStateLogEntry(commonData);
			doorSensorStateEntry.setEnabled(((DoorSensorStateChangedEvent)logEntry).isEnabled());
			return doorSensorStateEntry;
		} else if (logEntry instanceof DoorSensorWarningEvent) {
			GeneralDoorSensorWarningLogEntry doorSensorWarningEntry = new GeneralDoorSensorWarningLogEntry(commonData);
			DoorSensorWarningEvent doorSensorWarningEvent = (DoorSensorWarningEvent)logEntry;
			// Both warning bytes are copied exactly as readPayload read them.
			doorSensorWarningEntry.setWarningType(doorSensorWarningEvent.getWarningType());
			doorSensorWarningEntry.setAjarTimeout(doorSensorWarningEvent.getAjarTimeout());
			return doorSensorWarningEntry;
		} else {
			if (logEntry instanceof VersionRecord) {
				GeneralFirmwareUpdateLogEntry firmwareUpdateEntry = new GeneralFirmwareUpdateLogEntry(commonData);
				// The firmware entry keeps the version the record reports as current.
				firmwareUpdateEntry.setVersion(((VersionRecord)logEntry).getCurrentVersion());
				return firmwareUpdateEntry;
			}

			return null;
		}
	}
}
