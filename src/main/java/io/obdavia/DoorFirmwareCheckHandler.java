/*
 * Runs a door firmware update check as an operation. getNextRequest sends a request built from the
 * lock's device id, firmware version, lock type and hardware version, and the answer arrives as a
 * socket event rather than a BLE response. handleSocketEvent copies the reply's fields into the
 * DoorFirmwareCheckResult registered in the constructor. It sets the error flag when the reply
 * failed or fails the isUpdateAvailable check.
 */
package io.obdavia;

import io.obdavia.core.communication.connection.channels.websocket.event.KeyturnerFirmwareUpdateResponse;
import io.obdavia.core.communication.connection.channels.websocket.event.SocketEvent;
import io.obdavia.core.communication.connection.channels.websocket.message.KeyturnerFirmwareUpdateRequest;
import io.obdavia.core.communication.result.door.DoorFirmwareCheckResult;

import org.apache.log4j.Logger;

public class DoorFirmwareCheckHandler extends BaseBleOperation {

	public final Logger logger;
	public final DoorFirmwareCheckResult firmwareCheckResult;
	public final LockDeviceInfo lockInfo;

	public DoorFirmwareCheckHandler(LockDeviceInfo lockInfo) {
		this.logger = createLogger(DoorFirmwareCheckHandler.class, lockInfo);
		this.firmwareCheckResult = new DoorFirmwareCheckResult();
		this.setOperationData(lockInfo);
		this.setResult(this.firmwareCheckResult);
		this.lockInfo = lockInfo;
		this.firmwareCheckResult.setGeneratedBy(1);
	}

	/**
	 * A reply passes when an announced update carries a checksum or, when no update is announced,
	 * a latest version is still given. For example, isUpdateAvailable true with a null checksum
	 * yields false.
	 */
	public final boolean isUpdateAvailable(KeyturnerFirmwareUpdateResponse response) {
		boolean firmwareAvailableVersionNumber = response.getLatestVersion() != null;
		if (response.isUpdateAvailable()) {
			return (response.getChecksum() != null);
		} else {
			return firmwareAvailableVersionNumber;
		}
	}

	@Override
	public CommandPacket getNextRequest() {
		if (this.logger.isInfoEnabled()) {
			this.logger.info("checking for new door firmware version, lock type = " + this.lockInfo.getLockType());
		}

		return new CommandPacket(new KeyturnerFirmwareUpdateRequest(this.lockInfo.getDeviceId(), this.lockInfo.getFirmwareVersion(), this.lockInfo.getLockType(), this.lockInfo.getHardwareVersion()));
	}

	@Override
	public int handleResponse(BleResponse response) {
		return 0;
	}

	@Override
	public int handleSocketEvent(SocketEvent event) {
		if (event instanceof KeyturnerFirmwareUpdateResponse) {
			KeyturnerFirmwareUpdateResponse response = (KeyturnerFirmwareUpdateResponse)event;
			if (this.logger.isDebugEnabled()) {
				this.logger.debug("received update response");
			}

			// The result fields are filled even when error is set, so callers see what the server
			// sent either way.
			if (!event.isSuccess() || !this.isUpdateAvailable(response)) {
				this.error = true;
			}
			this.firmwareCheckResult.setId(response.getId());
			this.firmwareCheckResult.setUpdateAvailable(response.isUpdateAvailable());
			this.firmwareCheckResult.setLatestVersion(response.getLatestVersion());
			this.firmwareCheckResult.setChecksum(response.getChecksum());
			this.firmwareCheckResult.setSize(response.getSize());
			this.firmwareCheckResult.setChangeLog(response.getChangelog());
			this.firmwareCheckResult.setFirmwareSizeBytes(response.getFirmwareSizeBytes());
			this.firmwareCheckResult.setBeta(response.isBeta());
			this.firmwareCheckResult.setReleaseNotes(response.getReleaseNotes());
			return 25;
		} else {
			// Any other event leaves the result untouched and yields 29 rather than 25.
			return 29;
		}
	}
}
