/*
 * Asks the server, over the socket rather than over Bluetooth, whether newer opener firmware
 * exists. getNextRequest sends the device's identity and current versions. handleSocketEvent
 * copies the matching reply into the shared firmwareCheckResult and decides whether the check
 * failed. Bluetooth responses play no part.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.KeyturnerFirmwareUpdateResponse;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.KeyturnerFirmwareUpdateRequest;
import io.obdavia.core.communication.result.opener.OpenerFirmwareCheckResult;

import org.apache.log4j.Logger;

/** Asks the server for a newer opener firmware and copies the reply into an OpenerFirmwareCheckResult, as DoorFirmwareCheckHandler does for the door. */
public class OpenerFirmwareCheckHandler extends BaseBleOperation {

    public final Logger logger;
    /**
     * The constructor registers this single result object with the operation, and
     * handleSocketEvent fills it in place.
     */
    public final OpenerFirmwareCheckResult firmwareCheckResult = new OpenerFirmwareCheckResult();
    public final OpenerFirmwareCheckParams params;

    public OpenerFirmwareCheckHandler(OpenerFirmwareCheckParams params) {
        logger = createLogger(OpenerFirmwareCheckHandler.class, params);
        setOperationData(params);
        setResult(firmwareCheckResult);
        // It is marked as generated by 1, the same value the download step sets on its own result.
        firmwareCheckResult.setGeneratedBy(1);
        this.params = params;
    }

    @Override
    public CommandPacket getNextRequest() {
        if (logger.isInfoEnabled()) {
            logger.info("checking for new opener firmware version");
        }
        // The request carries the device id, the firmware version, the lock type and the hardware
        // version from the params.
        return new CommandPacket(new KeyturnerFirmwareUpdateRequest(params.getDeviceId(), params.getFirmwareVersion(), params.getLockType(), params.getHardwareVersion()));
    }

    @Override
    public int handleResponse(BleResponse response) {
        // No Bluetooth reply is expected, so every one is ignored with 0.
        return 0;
    }

    @Override
    public int handleSocketEvent(SocketEvent event) {
        if (!(event instanceof KeyturnerFirmwareUpdateResponse)) {
            // Any other socket event returns 29 and leaves the result and the error flag
            // untouched.
            return 29;
        }
        KeyturnerFirmwareUpdateResponse response = (KeyturnerFirmwareUpdateResponse) event;
        // as DoorFirmwareCheckHandler: a flagged update needs its checksum, else a latest version counts
        boolean available = response.isUpdateAvailable() ? response.getChecksum() != null : response.getLatestVersion() != null;
        // The check fails on an unsuccessful event even when an update is offered. It also fails
        // when the reply is inconsistent: an update is flagged but has no checksum, or no update
        // is flagged and there is no latest version.
        error = !event.isSuccess() || !available;
        firmwareCheckResult.setId(response.getId());
        // the opener's result names it (its check's data is no SecureCommand, from which a result takes its device)
        firmwareCheckResult.setNukiId(params.getDeviceId());
        firmwareCheckResult.setUpdateAvailable(response.isUpdateAvailable());
        firmwareCheckResult.setLatestVersion(response.getLatestVersion());
        firmwareCheckResult.setChecksum(response.getChecksum());
        firmwareCheckResult.setSize(response.getSize());
        firmwareCheckResult.setChangeLog(response.getChangelog());
        firmwareCheckResult.setFirmwareSizeBytes(response.getFirmwareSizeBytes());
        firmwareCheckResult.setBeta(response.isBeta());
        firmwareCheckResult.setReleaseNotes(response.getReleaseNotes());
        // All reply fields are copied whether or not the check failed, so a caller can still read
        // what the server sent.
        return 25;
    }
}
