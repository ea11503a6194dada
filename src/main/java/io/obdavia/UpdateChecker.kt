/*
 * Runs a firmware update check in three steps: read the device's firmware status, ask the server
 * for firmware info using that status, then compare the two. Which device service answers each
 * step depends on the kind of Authorization2 built from the authorization. Progress and outcome go
 * to the shared FirmwareUpdateState: Checking first, then UpToDate, a downloaded or available
 * state, or Failed. The comparison writes device-reported transfer settings onto the server's
 * Firmware object, so the returned firmware carries them.
 */
package io.obdavia

import io.obdavia.data.Firmware
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Checks for firmware updates by querying the device and server.
 */
class UpdateChecker(
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    private val keyturnerService: KeyturnerService,
    private val firmwareUpdateState: FirmwareUpdateState
) {
    private val logger: Logger = TaggedLogger.getLogger(UpdateChecker::class.java, "ui")

    sealed class UpdateCheckResult {
        object NoUpdate : UpdateCheckResult()
        // installable is true only when the device already holds a complete transfer of this exact
        // firmware version.
        data class HasUpdate(
            val beta: Boolean,
            val releaseNotes: String,
            val installable: Boolean,
            val firmware: Firmware
        ) : UpdateCheckResult()
    }

    /**
     * Blocks the calling thread on every service call. If fetching or evaluating throws, the error
     * is logged, Failed is reported and NoUpdate is returned.
     */
    fun checkForUpdate(auth: Authorization): UpdateCheckResult {
        firmwareUpdateState.update(FirmwareUpdateState.FirmwareUpdateStateChange.Checking)
        var result: UpdateCheckResult = UpdateCheckResult.NoUpdate
        try {
            val deviceState = fetchDeviceStatus(auth)
            val serverState = fetchServerStatus(auth, deviceState)
            result = evaluateUpdate(deviceState, serverState)
            if (result == UpdateCheckResult.NoUpdate) {
                firmwareUpdateState.update(FirmwareUpdateState.FirmwareUpdateStateChange.UpToDate)
            } else if (result is UpdateCheckResult.HasUpdate) {
                // The transfer version was copied from the device in applyDeviceStatus. Above 1,
                // the downloaded state is reported with its beta flag and release notes. Otherwise
                // only the firmware is reported as available.
                if (result.firmware.firmwareTransferVersion > 1) {
                    firmwareUpdateState.update(FirmwareUpdateState.FirmwareUpdateStateChange.FirmwareDownloadedState(result.firmware, result.beta, result.releaseNotes))
                } else {
                    firmwareUpdateState.update(FirmwareUpdateState.FirmwareUpdateStateChange.UpdateAvailable(result.firmware))
                }
            }
        } catch (e: Exception) {
            logger.error("Error checking for firmware update", e)
            firmwareUpdateState.update(FirmwareUpdateState.FirmwareUpdateStateChange.Failed(e))
        }
        return result
    }

    /**
     * Lock authorizations go to the opener service and timed-base ones to the door service. Every
     * other kind goes to the keyturner service.
     */
    fun fetchDeviceStatus(auth: Authorization): FirmwareStatus {
        val service = Authorization2.create(auth)
        return when {
            service is Authorization2.LockAuthorization -> openerService.readFirmwareStatus(auth, true).blockingGet()
            service is Authorization2.TimedBaseAuthorization -> doorService.readFirmwareStatus(auth, true).blockingGet()
            else -> keyturnerService.readFirmwareStatus(auth, true).blockingGet()
        }
    }

    /**
     * Uses the same dispatch as fetchDeviceStatus, but only the door service also receives the
     * device type read from the device.
     */
    fun fetchServerStatus(auth: Authorization, deviceState: FirmwareStatus): FirmwareInfo {
        val service = Authorization2.create(auth)
        return when {
            service is Authorization2.LockAuthorization -> openerService.checkFirmwareUpdate(auth).blockingGet()
            service is Authorization2.TimedBaseAuthorization -> doorService.checkFirmwareUpdate(auth, deviceState.deviceType).blockingGet()
            else -> keyturnerService.checkFirmwareUpdate(auth).blockingGet()
        }
    }

    /**
     * An update counts only when the server reports one and names a version different from the
     * device's formatted current version. For example, if the server says an update is available
     * but names the version the device already runs, the result is NoUpdate.
     */
    fun evaluateUpdate(deviceState: FirmwareStatus, firmwareCheckResult: FirmwareInfo): UpdateCheckResult {
        val firmware = firmwareCheckResult.firmware
        if (firmwareCheckResult.isUpdateAvailable) {
            val currentVersion = deviceState.currentVersion
            if (VersionFormatter.formatVersion(currentVersion) != firmware.versionName) {
                // Mutates the server's Firmware in place, so the HasUpdate result and later state
                // updates see the device's settings.
                applyDeviceStatus(firmware, deviceState)
                if (firmware.useImmediateInstall) {
                    logger.info("device supports immediate firmware installation")
                }
                val installable = isFirmwareAlreadyTransferred(deviceState, firmware)
                return UpdateCheckResult.HasUpdate(
                    beta = firmware.beta,
                    releaseNotes = firmware.releaseNotes,
                    installable = installable,
                    firmware = firmware
                )
            }
        }
        return UpdateCheckResult.NoUpdate
    }

    fun applyDeviceStatus(firmware: Firmware, deviceState: FirmwareStatus) {
        firmware.firmwareTransferVersion = deviceState.transferVersion
        // toShort keeps only the low 16 bits, so a reported size above 32767 wraps to a negative
        // value.
        firmware.mtuSize = deviceState.mtuSize.toShort()
        firmware.useImmediateInstall = deviceState.immediateInstallSupported
    }

    fun isFirmwareAlreadyTransferred(deviceState: FirmwareStatus, firmware: Firmware): Boolean {
        // Compares the partially transferred version and offset reported by the device with the firmware
        if (deviceState.partialVersion.size != 0) {
            val versionName = VersionFormatter.formatVersion(deviceState.partialVersion)
            if (versionName == firmware.versionName) {
                val packetSize = deviceState.packetSize
                logger.debug("received packet size for calculation, size = $packetSize")
                // Rounded-up division, e.g. 10000 bytes / 256 = 40 packets; the padded last packet counts.
                // A packet size of zero with a matching partial version makes this division throw.
                val calculatedOffset = (firmware.firmwareByteSize + packetSize - 1) / packetSize
                // With 10000 bytes at 256 per packet, the count is 40, so a device offset of 40
                // counts as complete and 39 does not.
                val transferredAlready = calculatedOffset == deviceState.transferOffset
                if (transferredAlready) {
                    logger.info("received offset indicates that firmware has been transferred already")
                }
                return transferredAlready
            }
        }
        // Reached when the device reports no partial version, or one naming a different firmware.
        return false
    }
}
