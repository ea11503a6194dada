package io.obdavia

import io.obdavia.data.Firmware
import kotlinx.coroutines.delay
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Has the device install a transferred firmware, through the service of the device's kind (as
 * [UpdateChecker] picks it), and reports the installation in [FirmwareUpdateState].
 */
class FirmwareInstaller(
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    private val keyturnerService: KeyturnerService,
    private val firmwareUpdateState: FirmwareUpdateState
) {
    private val logger: Logger = TaggedLogger.getLogger(FirmwareInstaller::class.java, "ui")

    /**
     * Waits [delayMillis] first (the device settles after a transfer), then installs. With
     * [forceCalibration] the update is marked to be followed by calibration.
     */
    suspend fun install(auth: Authorization, firmware: Firmware, securityPin: Int, forceCalibration: Boolean, delayMillis: Long) {
        if (delayMillis > 0) {
            delay(delayMillis)
        }
        firmwareUpdateState.setInstallStatus(FirmwareUpdateState.InstallStatus.InProgress)
        try {
            val service = Authorization2.create(auth)
            when {
                service is Authorization2.LockAuthorization ->
                    openerService.performUpdate(auth, firmware, firmware.useImmediateInstall, securityPin)
                service is Authorization2.TimedBaseAuthorization -> doorService.performUpdate(auth, firmware, securityPin)
                else -> keyturnerService.performUpdate(auth, firmware, firmware.useImmediateInstall, securityPin)
            }.blockingAwait()
            if (forceCalibration) {
                firmwareUpdateState.setFallbackPending()
            }
            firmwareUpdateState.setInstallStatus(FirmwareUpdateState.InstallStatus.Done)
        } catch (e: Exception) {
            logger.error("Error installing firmware ${firmware.versionName}", e)
            firmwareUpdateState.setInstallStatus(FirmwareUpdateState.InstallStatus.Failed(e))
        }
    }
}
