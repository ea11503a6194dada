package io.obdavia.smartlock.welcome_flow.viewmodel

import io.obdavia.BaseViewModel
import io.obdavia.BleScanner3
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.InvitationDeviceMapper
import io.obdavia.KeyturnerService
import io.obdavia.LiveEvent
import io.obdavia.SchedulerProvider2
import org.apache.log4j.Logger

class SmartLockPairingViewModel(
    private val keyturnerService: KeyturnerService,
    private val deviceFinderService: BleScanner3,
    private val schedulerProvider: SchedulerProvider2
) : BaseViewModel() {

    companion object

    private val logger = Logger.getLogger(SmartLockPairingViewModel::class.java)
    private val pairingState = LiveEvent<Any>()
    private val disposables = CompositeDisposable()
    private val pairingSettings = InvitationDeviceMapper()

    /**
     * These pairing fields start empty and stay mutable for the life of the view model.
     */
    private var deviceName: String = ""
    private var macAddress: String = ""
    private var serialNumber: String = ""
    private var pin: String = ""

    /**
     * Disposes every subscription in the bag after the base class has run its cleanup, so none
     * outlives the view model.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

}
