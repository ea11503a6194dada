package io.obdavia

import io.obdavia.data.Firmware
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Transfers a downloaded firmware to the device and has the device verify it, through the service
 * of the device's kind (as [UpdateChecker] picks it); the progress goes to [FirmwareUpdateState].
 */
class FirmwareTransferer(
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    private val keyturnerService: KeyturnerService,
    private val firmwareUpdateState: FirmwareUpdateState
) {
    private val logger: Logger = TaggedLogger.getLogger(FirmwareTransferer::class.java, "ui")

    /**
     * Blocks until the transfer and the verification end; true when both succeeded. Without
     * [allowPriority] the firmware goes over without a priority transfer.
     */
    fun transfer(auth: Authorization, firmware: Firmware, securityPin: Int, allowPriority: Boolean): Boolean {
        if (!allowPriority) {
            firmware.priorityTransferAllowed = false
        }
        firmwareUpdateState.setTransferStatus(FirmwareUpdateState.FirmwareTransferStatus.Pending)
        return try {
            val service = Authorization2.create(auth)
            val progress = when {
                service is Authorization2.LockAuthorization -> openerService.transfer(auth, firmware, securityPin)
                service is Authorization2.TimedBaseAuthorization -> doorService.transfer(auth, firmware, securityPin)
                else -> keyturnerService.transfer(auth, firmware, securityPin)
            }
            progress.blockingForEach {
                firmwareUpdateState.setTransferStatus(FirmwareUpdateState.FirmwareTransferStatus.Transferring(it))
            }
            firmwareUpdateState.setTransferStatus(FirmwareUpdateState.FirmwareTransferStatus.Verifying)
            when {
                service is Authorization2.LockAuthorization -> openerService.verify(auth, firmware, securityPin)
                service is Authorization2.TimedBaseAuthorization -> doorService.verify(auth, firmware, securityPin)
                else -> keyturnerService.verify(auth, firmware, securityPin)
            }.blockingAwait()
            firmwareUpdateState.setTransferStatus(FirmwareUpdateState.FirmwareTransferStatus.Idle)
            true
        } catch (e: Exception) {
            logger.error("Error transferring firmware ${firmware.versionName}", e)
            firmwareUpdateState.setTransferStatus(FirmwareUpdateState.FirmwareTransferStatus.Failed(e))
            false
        }
    }
}
