package io.obdavia

import io.obdavia.data.Firmware
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Downloads the firmware that an update check found, through the service of the device's kind
 * (as [UpdateChecker] picks it), and reports the download in [FirmwareUpdateState].
 */
class FirmwareDownloader(
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    private val keyturnerService: KeyturnerService,
    private val firmwareUpdateState: FirmwareUpdateState
) {
    private val logger: Logger = TaggedLogger.getLogger(FirmwareDownloader::class.java, "ui")

    /**
     * Blocks until the download ends. Returns the downloaded firmware, or null when it failed; the
     * failure is published as the firmware status.
     */
    fun download(auth: Authorization, releaseInfo: Firmware): Firmware? {
        firmwareUpdateState.setFirmwareStatus(FirmwareUpdateState.FirmwareStatus.Downloading)
        return try {
            val service = Authorization2.create(auth)
            val firmware = when {
                service is Authorization2.LockAuthorization -> openerService.download(auth, releaseInfo).blockingGet()
                service is Authorization2.TimedBaseAuthorization -> doorService.download(auth, releaseInfo).blockingGet()
                else -> keyturnerService.download(auth, releaseInfo).blockingGet()
            }
            firmwareUpdateState.setFirmwareStatus(FirmwareUpdateState.FirmwareStatus.Ready)
            firmware
        } catch (e: Exception) {
            logger.error("Error downloading firmware ${releaseInfo.versionName}", e)
            firmwareUpdateState.setFirmwareStatus(FirmwareUpdateState.FirmwareStatus.Failed(e))
            null
        }
    }
}
