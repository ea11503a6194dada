package io.obdavia.secure_pairing

import io.obdavia.FirmwareUpdateState.FirmwareUpdateStateChange

/**
 * Reports the progress once the firmware is downloaded. Returns true only for
 * states other than downloaded, error, idle and updating.
 */
class FirmwareCheckContinuation(
    private val model: SecurePairingViewModel,
    private val firmwareLevel: Int,
) : (FirmwareUpdateStateChange) -> Boolean {

    /**
     * Only a downloaded state reports progress; error, idle, updating and downloaded all return
     * false, and any other state returns true.
     */
    override fun invoke(firmwareState: FirmwareUpdateStateChange): Boolean {
        return when (firmwareState) {
            is FirmwareUpdateStateChange.FirmwareDownloadedState -> {
                // Progress is skipped when no progress callback is set.
                model.firmwareProgressCallback?.invoke(model.nukiId, firmwareLevel)
                false
            }

            is FirmwareUpdateStateChange.Failed,
            FirmwareUpdateStateChange.Idle,
            is FirmwareUpdateStateChange.Updating,
            -> false

            else -> true
        }
    }
}
