package io.obdavia.smartlock.welcome_flow.viewmodel

import androidx.lifecycle.LiveData
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.BleScanner3
import io.obdavia.DeviceInfo4
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.InvitationDeviceMapper
import io.obdavia.KeyturnerService
import io.obdavia.LiveEvent
import io.obdavia.OneTimeEvent
import io.obdavia.SchedulerProvider2
import io.obdavia.core.communication.result.keyturner.PairingResult
import io.obdavia.service.adapter.exceptions.ResultException
import org.apache.log4j.Logger

class SmartLockPairingViewModel(
    private val keyturnerService: KeyturnerService,
    private val deviceFinderService: BleScanner3,
    private val schedulerProvider: SchedulerProvider2
) : BaseViewModel() {

    companion object {
        /** How long a scan looks for a smart lock in pairing mode before it gives up. */
        private const val SCAN_TIMEOUT_SECONDS = 30L
    }

    private val logger = Logger.getLogger(SmartLockPairingViewModel::class.java)
    private val pairingState = LiveEvent<OneTimeEvent<ViewData>>()
    private val disposables = CompositeDisposable()
    private val pairingSettings = InvitationDeviceMapper()

    /**
     * These pairing fields start empty and stay mutable for the life of the view model.
     */
    private var deviceName: String = ""
    private var macAddress: String = ""
    private var serialNumber: String = ""
    private var pin: String = ""

    /** The smart lock paired last; set once pairing succeeded. */
    private var pairedDevice: Authorization? = null

    /** The name of the stored device that the scan found again, if it found one. */
    private var knownName: String? = null

    enum class State {
        SCANNING,
        SCANNING_RETRY,
        SCAN_ERROR,
        NO_DEVICE_FOUND,
        FOUND_DEVICE,
        FOUND_ALREADY_KNOWN_DEVICE,
        PAIRING_SUCCESSFUL,
        PAIRING_ERROR_GENERAL,
        PAIRING_ERROR_NOT_ALLOWED,
        PAIRING_ERROR_TOO_MANY_USERS,
    }

    class ViewData(val state: State) {
        override fun toString() = "ViewData(state=$state)"
    }

    fun viewDataEvents(): LiveData<OneTimeEvent<ViewData>> = pairingState

    /** The paired smart lock; only valid after PAIRING_SUCCESSFUL. */
    fun foundDevice(): Authorization = pairedDevice!!

    fun knownDeviceName(): String? = knownName

    /**
     * Scans for a smart lock in pairing mode and pairs the first one found under the app's id and
     * name, and stores it; a smart lock that is stored already is reported instead of paired again. A retry shows
     * the retry scanning state.
     */
    fun startPairing(appId: Int, appName: String, deviceName: String, retry: Boolean = false) {
        this.deviceName = deviceName
        disposables.clear()
        post(if (retry) State.SCANNING_RETRY else State.SCANNING)
        disposables.add(
            deviceFinderService.getItemById(SCAN_TIMEOUT_SECONDS)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({ device -> onDeviceFound(device, appId, appName) }, { error ->
                    logger.error("scanning for smart locks failed", error)
                    post(State.SCAN_ERROR)
                }, {
                    logger.info("no smart lock in pairing mode found")
                    post(State.NO_DEVICE_FOUND)
                })
        )
    }

    private fun onDeviceFound(device: DeviceInfo4, appId: Int, appName: String) {
        logger.info("found smart lock $device")
        macAddress = device.bleAddress
        val knownId = AuthorizationStore.getIdByAddress(device.bleAddress)
        if (knownId != -1) {
            knownName = AuthorizationStore.getById(knownId)?.name
            post(State.FOUND_ALREADY_KNOWN_DEVICE)
            return
        }
        post(State.FOUND_DEVICE)
        disposables.add(
            keyturnerService.pair(device.bleAddress, device.appId, appId, appName, deviceName, device.deviceType)
                // the paired lock is stored at once, as the opener's and the door's pairings store theirs: the welcome
                // flow's next steps look it up by its nukiId; set up or not as its advertisement told
                .doOnSuccess { authorization -> authorization.initialized = device.hasValidFirmware; AuthorizationStore.store(authorization, true) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .subscribe({ authorization ->
                    pairedDevice = authorization
                    post(State.PAIRING_SUCCESSFUL)
                }, { error ->
                    logger.error("pairing the smart lock failed", error)
                    val result = (error as? ResultException)?.result as? PairingResult
                    post(
                        when {
                            result?.tooManyUsers == true -> State.PAIRING_ERROR_TOO_MANY_USERS
                            result?.pairingNotAllowed == true -> State.PAIRING_ERROR_NOT_ALLOWED
                            else -> State.PAIRING_ERROR_GENERAL
                        }
                    )
                })
        )
    }

    private fun post(state: State) {
        pairingState.postValue(OneTimeEvent(ViewData(state)))
    }

    /**
     * Disposes every subscription in the bag after the base class has run its cleanup, so none
     * outlives the view model.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

}
