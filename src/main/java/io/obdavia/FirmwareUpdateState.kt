package io.obdavia

import io.obdavia.data.Firmware
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The shared state of a firmware update: the outcome of the last update check, and where the
 * download, the transfer to the device and the installation stand. The updater writes it, the
 * screens observe it.
 */
class FirmwareUpdateState {

    sealed class FirmwareUpdateStateChange {
        object Idle : FirmwareUpdateStateChange()
        object Checking : FirmwareUpdateStateChange()
        object UpToDate : FirmwareUpdateStateChange()
        object Reset : FirmwareUpdateStateChange()
        data class UpdateAvailable(val firmware: Firmware) : FirmwareUpdateStateChange()
        data class Failed(val error: Throwable) : FirmwareUpdateStateChange()

        /** The downloaded firmware is being put onto the device. */
        class Updating : FirmwareUpdateStateChange()

        /** A newer firmware is downloaded; releaseNotes are the notes shipped with it, if any. */
        data class FirmwareDownloadedState(
            val firmware: Firmware,
            val beta: Boolean,
            val releaseNotes: String?,
        ) : FirmwareUpdateStateChange() {
            fun hasLocalNotes(): Boolean = releaseNotes != null
            fun localNotes(): String? = releaseNotes
        }
    }

    sealed class FirmwareStatus {
        object Checking : FirmwareStatus()
        object Downloading : FirmwareStatus()
        object Ready : FirmwareStatus()
        data class Failed(val error: Throwable) : FirmwareStatus()
    }

    sealed class FirmwareTransferStatus {
        object Idle : FirmwareTransferStatus()
        object Pending : FirmwareTransferStatus()
        object Verifying : FirmwareTransferStatus()
        data class Transferring(val progress: Int) : FirmwareTransferStatus()
        data class Failed(val error: Throwable) : FirmwareTransferStatus()
    }

    sealed class InstallStatus {
        object Idle : InstallStatus()
        object InProgress : InstallStatus()
        object Done : InstallStatus()
        data class Failed(val error: Throwable) : InstallStatus()
    }

    private val change = MutableStateFlow<FirmwareUpdateStateChange>(FirmwareUpdateStateChange.Idle)
    private val status = MutableStateFlow<FirmwareStatus>(FirmwareStatus.Checking)
    private val transferStatus = MutableStateFlow<FirmwareTransferStatus>(FirmwareTransferStatus.Idle)
    private val installStatus = MutableStateFlow<InstallStatus>(InstallStatus.Idle)

    fun changes(): StateFlow<FirmwareUpdateStateChange> = change.asStateFlow()
    fun statusFlow(): StateFlow<FirmwareStatus> = status.asStateFlow()
    fun transferStatusFlow(): StateFlow<FirmwareTransferStatus> = transferStatus.asStateFlow()
    fun installStatusFlow(): StateFlow<InstallStatus> = installStatus.asStateFlow()

    /** True while a newer firmware is known but not yet installed. */
    val isUpdateAvailable: Boolean
        get() = change.value is FirmwareUpdateStateChange.UpdateAvailable ||
                change.value is FirmwareUpdateStateChange.FirmwareDownloadedState

    /** True while the firmware is being downloaded, transferred or installed. */
    val isUpdateInProgress: Boolean
        get() = status.value == FirmwareStatus.Downloading ||
                transferStatus.value == FirmwareTransferStatus.Verifying ||
                transferStatus.value is FirmwareTransferStatus.Transferring ||
                installStatus.value == InstallStatus.InProgress

    fun update(newChange: FirmwareUpdateStateChange) {
        change.value = newChange
    }

    fun publish(newChange: FirmwareUpdateStateChange) = update(newChange)

    fun setFirmwareStatus(newStatus: FirmwareStatus) {
        status.value = newStatus
    }

    fun setTransferStatus(newStatus: FirmwareTransferStatus) {
        transferStatus.value = newStatus
    }

    fun setInstallStatus(newStatus: InstallStatus) {
        installStatus.value = newStatus
    }

    /** Starts over: the last check is dropped and every stage is back at its start. */
    fun reset() {
        change.value = FirmwareUpdateStateChange.Idle
        status.value = FirmwareStatus.Checking
        transferStatus.value = FirmwareTransferStatus.Idle
        installStatus.value = InstallStatus.Idle
    }

    /**
     * Set when the update is to be followed by calibration, so the screen that closes the update
     * hands over to it; read once and then cleared.
     */
    private var fallbackPending = false

    fun setFallbackPending() {
        fallbackPending = true
    }

    fun isFallbackPending(): Boolean = fallbackPending

    fun clearFallbackPending() {
        fallbackPending = false
    }
}
