/*
 * Turns decoded device responses into log entry objects. toCommonData copies the fields every
 * entry shares, adding a status when the response is a StatusResponse2, and toLogEntry builds that
 * common part first, then picks the entry type by an instanceof chain and copies the type-specific
 * values across. Responses of no listed type yield null.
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
import io.obdavia.core.communication.result.KeypadErrorLogEntry;
import io.obdavia.core.communication.result.LogEntry;
import io.obdavia.core.communication.result.keyturner.KeyturnerCalibrationLogEntry;
import io.obdavia.core.communication.result.keyturner.KeyturnerInitializationLogEntry;
import io.obdavia.core.communication.result.keyturner.KeyturnerResetToDefaultsLogEntry;
import io.obdavia.core.communication.result.opener.FirmwareUpdateErrorLogEntry;

public class LogEntryConverter {

    /**
     * A null data throws NullPointerException at the first accessor, as does a null result from
     * data.p().
     */
    public static CommonBleDeviceLogEntryData toCommonData(BaseResponse data) {
        CommonBleDeviceLogEntryData result;

        // Only StatusResponse2 adds the status argument; every other response uses the
        // four-argument constructor.
        if (data instanceof StatusResponse2) {
            result = new CommonBleDeviceLogEntryData(
                    data.o(),
                    data.p().i(),
                    data.n(),
                    data.getName(),
                    ((StatusResponse2) data).getStatus());
        } else {
            result = new CommonBleDeviceLogEntryData(
                    data.o(),
                    data.p().i(),
                    data.n(),
                    data.getName());
        }

        return result;
    }

    /**
     * The first matching branch wins, so if one listed type extends another, the earlier check
     * decides the entry; reorder branches with that in mind.
     */
    public static LogEntry toLogEntry(BaseResponse data) {
        // Computed before dispatch, so even a response that ends in null still runs every accessor
        // of toCommonData.
        final CommonBleDeviceLogEntryData common = toCommonData(data);

        if (data instanceof GeneralStateEvent) {
            final GeneralStateLogEntry mapped = new GeneralStateLogEntry(common);
            mapped.setEnabled(((GeneralStateEvent) data).isEnabled());
            return mapped;
        } else if (data instanceof LockActionEvent) {
            final GeneralLockActionLogEntry mapped = new GeneralLockActionLogEntry(common);
            final LockActionEvent src = (LockActionEvent) data;
            mapped.setLockAction(src.t());
            mapped.setTrigger(src.u());
            mapped.setAutoUnlock(src.v());
            mapped.setNfc(src.w());
            return mapped;
        } else if (data instanceof HeaderSkippingDecoder) {
            return new KeyturnerCalibrationLogEntry(common);
        } else if (data instanceof InitializationEvent) {
            return new KeyturnerInitializationLogEntry(common);
        } else if (data instanceof KeypadActionEvent) {
            final GeneralKeypadActionLogEntry mapped = new GeneralKeypadActionLogEntry(common);
            final KeypadActionEvent src = (KeypadActionEvent) data;
            mapped.setLockAction(src.t());
            mapped.setSource(src.u());
            return mapped;
        } else if (data instanceof KeypadErrorLogEntryResponse) {
            final KeypadErrorLogEntry mapped = new KeypadErrorLogEntry(common);
            final KeypadErrorLogEntryResponse src = (KeypadErrorLogEntryResponse) data;
            mapped.setErrorSource(src.t());
            return mapped;
        } else if (data instanceof DoorSensorActionEvent) {
            final GeneralDoorSensorActionLogEntry mapped =
                    new GeneralDoorSensorActionLogEntry(common);
            mapped.setState(((DoorSensorActionEvent) data).q());
            return mapped;
        } else if (data instanceof DoorSensorStateEvent) {
            final GeneralDoorSensorStateLogEntry mapped = new GeneralDoorSensorStateLogEntry(common);
            mapped.setEnabled(((DoorSensorStateEvent) data).isEnabled());
            return mapped;
        } else if (data instanceof DoorSensorWarningEvent2) {
            final GeneralDoorSensorWarningLogEntry mapped =
                    new GeneralDoorSensorWarningLogEntry(common);
            final DoorSensorWarningEvent2 src = (DoorSensorWarningEvent2) data;
            mapped.setWarningType(src.r());
            mapped.setAjarTimeout(src.q());
            return mapped;
        } else if (data instanceof FirmwareUpdateEvent) {
            final GeneralFirmwareUpdateLogEntry mapped =
                    new GeneralFirmwareUpdateLogEntry(common);
            mapped.setVersion(((FirmwareUpdateEvent) data).q());
            return mapped;
        } else if (data instanceof FirmwareUpdateErrorEvent) {
            final FirmwareUpdateErrorLogEntry mapped =
                    new FirmwareUpdateErrorLogEntry(common);
            mapped.setErrorCode(((FirmwareUpdateErrorEvent) data).q());
            return mapped;
        } else if (data instanceof ByteBufferWriter) {
            return new KeyturnerResetToDefaultsLogEntry(common);
        }

        // Callers must handle this null for any response type not listed above.
        return null;
    }

}
