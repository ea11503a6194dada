/*
 * Coordinates a device firmware update as a chain of check, download, transfer and install,
 * running each step on the IO dispatcher. Steps share two mutable fields, the loaded authorization
 * and the held firmware, instead of passing them along, so a check or startUpdate must run before
 * the others do anything. A successful download leads straight to transfer, and a successful
 * transfer to install after a 2 s delay. Transfer and install that find no firmware restart at the
 * check, which can begin the whole chain again.
 */
package io.obdavia

import io.obdavia.data.Firmware
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger

class FirmwareUpdateRepository(
    val authRepo: AuthRepository3,
    private val keyturnerService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    val firmwareUpdateState: FirmwareUpdateState,
) {

    /**
     * Loaded by checkForFirmwareUpdate or startUpdate and read by every later step; while null,
     * transfer and install only log.
     */
    private var currentNuki: Authorization? = null
    /**
     * Set by a download or by startUpdate; while null, transfer and install fall back to a fresh
     * update check.
     */
    private var firmware: Firmware? = null
    /**
     * When true, transferFirmware clears the firmware's priorityTransferAllowed flag before
     * transferring.
     */
    var busy: Boolean = false

    private val logger = Logger.getLogger(FirmwareUpdateRepository::class.java)

    private val updateChecker =
        UpdateChecker(openerService, doorService, keyturnerService, firmwareUpdateState)

    private val firmwareDownloader =
        FirmwareDownloader(openerService, doorService, keyturnerService, firmwareUpdateState)

    private val firmwareTransferer =
        FirmwareTransferer(openerService, doorService, keyturnerService, firmwareUpdateState)

    private val firmwareInstaller =
        FirmwareInstaller(openerService, doorService, keyturnerService, firmwareUpdateState)

    suspend fun checkForFirmwareUpdate(
        nukiId: Int,
        securityPin: Int,
        skipDownload: Boolean = false,
        firmware: Firmware? = null,
        forceCalibration: Boolean
    ) {
        withContext(Dispatchers.IO) {
            firmwareUpdateState.reset()
            currentNuki = authRepo.getCachedItem(nukiId).blockingGet()

            currentNuki?.let {
                // A supplied firmware skips the update check: it is published as already
                // downloaded, then still passed through startFirmwareDownload, which calls the
                // downloader and continues to transfer.
                if (firmware != null) {
                    logger.debug("Firmware check already happened, skipping")
                    firmwareUpdateState.publish(
                        FirmwareUpdateState.FirmwareUpdateStateChange.FirmwareDownloadedState(
                            firmware,
                            firmware.beta,
                            firmware.releaseNotes,
                        ),
                    )
                    startFirmwareDownload(firmware, securityPin, forceCalibration)
                } else {
                    val updateCheckResult = updateChecker.checkForUpdate(it)

                    // Any result other than HasUpdate only logs; with skipDownload true, an
                    // available update is found but not fetched.
                    if (updateCheckResult !is UpdateChecker.UpdateCheckResult.HasUpdate) {
                        logger.info("No firmware update available for nuki ${it.nukiId}")
                    } else if (!skipDownload) {
                        startFirmwareDownload(
                            updateCheckResult.firmware,
                            securityPin,
                            forceCalibration
                        )
                    }
                }
            } ?: logger.info("No authorization found for nuki $nukiId")
        }
    }

    /**
     * Download is skipped and calibration off, but a supplied firmware still takes the download
     * path, because that branch ignores skipDownload.
     */
    suspend fun checkForFirmwareUpdateForced(
        nukiId: Int,
        securityPin: Int,
        firmware: Firmware? = null
    ) {
        checkForFirmwareUpdate(
            nukiId,
            securityPin,
            skipDownload = true,
            firmware = firmware,
            forceCalibration = false,
        )
    }

    /**
     * With no held firmware this restarts at checkForFirmwareUpdate, so one call may run a whole
     * new download, transfer and install chain.
     */
    suspend fun installFirmware(securityPin: Int, forceCalibration: Boolean, delayMillis: Long = 0): Unit =
        withContext(Dispatchers.IO) {
            val nuki = currentNuki

            when {
                nuki == null -> {
                    logger.info("No authorization found")
                }

                firmware == null -> {
                    logger.info("No downloaded firmware found for installation - restarting update process")
                    checkForFirmwareUpdate(nuki.nukiId, securityPin,
                        forceCalibration = forceCalibration)
                }

                else -> {
                    firmware?.let { firmware ->
                        firmwareInstaller.install(nuki, firmware, securityPin, forceCalibration, delayMillis)
                    }
                }
            }
        }

    /**
     * Stores the given firmware and authorization, sets status to Checking and transfer to Idle,
     * then installs directly with no download or transfer step.
     */
    suspend fun startUpdate(
        nukiId: Int,
        securityPin: Int,
        firmware: Firmware,
        forceCalibration: Boolean
    ) {
        this.firmware = firmware
        currentNuki = withContext(Dispatchers.IO) { authRepo.getCachedItem(nukiId).blockingGet() }
        firmwareUpdateState.setFirmwareStatus(FirmwareUpdateState.FirmwareStatus.Checking)
        firmwareUpdateState.setTransferStatus(FirmwareUpdateState.FirmwareTransferStatus.Idle)
        installFirmware(securityPin, forceCalibration)
    }

    suspend fun startFirmwareDownload(
        releaseInfo: Firmware,
        securityPin: Int,
        forceCalibration: Boolean
    ) {
        withContext(Dispatchers.IO) {
            val nuki = currentNuki

            if (nuki == null) {
                logger.info("No authorization found")
            } else {
                // Overwrites the held firmware with the result, so a failed download leaves it
                // null and a later transfer or install restarts the check.
                firmware = firmwareDownloader.download(nuki, releaseInfo)
                firmware?.let {
                    // Downloaded firmware is always transferred with allowPriority false.
                    transferFirmware(securityPin, allowPriority = false, forceCalibration = forceCalibration)
                } ?: logger.info("Failed to download firmware for ${nuki.nukiId} in background")
            }
        }
    }

    suspend fun transferFirmware(securityPin: Int, allowPriority: Boolean, forceCalibration: Boolean): Unit =
        withContext(Dispatchers.IO) {
            val nuki = currentNuki

            when {
                nuki == null -> {
                    logger.info("No authorization found")
                }

                firmware == null -> {
                    logger.info("No downloaded firmware found for transfer - restarting update process")
                    checkForFirmwareUpdate(nuki.nukiId, securityPin,
                        forceCalibration = forceCalibration)
                }

                else -> {
                    firmware?.let { firmware ->
                        if (busy) {
                            logger.warn("disabling priority firmware transfer")
                            firmware.priorityTransferAllowed = false
                        }
                        // Only a successful transfer continues, installing after TimeUnit converts
                        // 2 seconds to 2000 ms.
                        if (firmwareTransferer.transfer(nuki, firmware, securityPin, allowPriority)) {
                            logger.info("Transfer succeeded - continuing with installation")
                            val delay = TimeUnit.SECONDS.toMillis(2)
                            installFirmware(securityPin, forceCalibration, delay)
                        } else {
                            logger.info("Transfer failed - ending here")
                        }
                    }
                }
            }
        }
}
