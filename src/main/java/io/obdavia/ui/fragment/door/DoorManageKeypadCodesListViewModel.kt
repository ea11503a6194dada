/*
 * Loads a door's keypad data through short-lived task objects and checks whether the paired keypad
 * has a firmware update. Each of the three load methods creates a fresh task, posts it through
 * observerRequests with false, then starts it with this view model as the callback. When a task
 * reports completion, a bad PIN or an error, it is passed to addObserver and the next step runs.
 * Fingerprints load first, then a page of keypad codes, then startFetching. Remote device entries
 * finish with selectDeviceAuth.
 */
package io.obdavia.ui.fragment.door

import io.obdavia.DoorService
import io.obdavia.Authorization
import io.obdavia.AuthorizationOperation
import io.obdavia.DeviceInfo3
import io.obdavia.KeypadCodesTask
import io.obdavia.KeypadRepository
import androidx.lifecycle.LifecycleObserver
import io.obdavia.KeypadRepository2
import io.obdavia.RemoteKeypadCodesTask
import io.reactivex.Single
import io.obdavia.core.communication.event.keyturner.KeypadAccessoryInfoEvent
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.FingerprintEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.ui.fragment.AuthViewModel
import io.obdavia.ui.fragment.AuthViewModel.ObserverRequest

class DoorManageKeypadCodesListViewModel(private val service: DoorService, val keypadService: KeypadRepository2) : AuthViewModel(), KeypadCodesTask.KeypadCodesCallback, AuthorizationOperation.AuthorizationsListener, KeypadCodesTask.KeypadCodesListener {

    /**
     * Set by loadKeypadAuth and loadAuthorizationPage and nulled by clearObserver; the completion
     * callbacks dereference it with !!, so it must still be set when they fire.
     */
    private var keypadCodesTask: KeypadCodesTask? = null
    /**
     * Set only by fetchCodes; onFinished and onBadPin dereference it with !!.
     */
    private var remoteCodesTask: RemoteKeypadCodesTask? = null

    // Emits true when a firmware update is available for the paired keypad, false otherwise or on error
    override fun observeConnected(): Single<Boolean> =
            service.getAccessoryInfo(authorization, 5.toByte(), authorization!!.securityPin, true)
                    .takeUntil { event -> event is KeypadAccessoryInfoEvent }
                    .map { event -> event as KeypadAccessoryInfoEvent }
                    .flatMapMaybe { keypadInfo ->
                        val query = DeviceInfo3().apply {
                            keypadId = keypadInfo.accessoryId
                            // The accessory event's pairing state is widened to Int for the query.
                            pairingState = keypadInfo.pairingState.toInt()
                            firmwareVersion = keypadInfo.firmwareVersion
                            deviceType = 16
                        }

                        // The query is posted to finishStream before the firmware lookup, so
                        // observers see the keypad details even if the lookup fails.
                        finishStream.postValue(query)
                        // An empty Maybe means no update; isEmpty then gives true, which the next
                        // step negates, and any error resolves to false.
                        keypadService.getFirmware(query)
                    }
                    .isEmpty()
                    .flatMap { noUpdateAvailable -> Single.just(!noUpdateAvailable) }
                    .onErrorResumeNext(Single.just(false))

    override fun onKeypadCodeCount(count: Int) {
        onTotalCodeCountReceived(count)
    }

    override fun onCount(count: Int) {
        updatePendingCodeCount(count)
    }

    override fun onFingerprintEntry(entry: FingerprintEntry?) {
        // Null entries are skipped rather than stored.
        entry?.let { fingerprintEntries.add(it) }
    }

    override fun onKeypadCodeReceived(entry: KeypadAuthEntry?) {
        addKeypadEntry(entry)
    }

    override fun onEntryReceived(entry: DeviceAuthEntry?) {
        addDeviceEntry(entry)
    }

    override fun onFinished() {
        addObserver(remoteCodesTask!!)
        selectDeviceAuth()
    }

    override fun onBadPin() {
        addObserver(remoteCodesTask!!)
        requireSecurityPin()
    }

    override fun onError(detailedError: Int, internalError: Int) {
        // If keypadCodesTask is set, only it goes to addObserver; the remote task is used only
        // when it is null, and neither is used if both are null.
        keypadCodesTask?.let { addObserver(it) } ?: remoteCodesTask?.let { addObserver(it) }
        handleError(detailedError, internalError)
    }

    /**
     * Authorization failures share the error handling of the keypad task callbacks.
     */
    override fun onFailure(detailedErrorState: Int, internalErrorCode: Int) = onError(detailedErrorState, internalErrorCode)

    override fun onFingerprintLoadComplete() {
        addObserver(keypadCodesTask!!)
        // After fingerprints, the first page of codes is requested, starting at offset 0 with a
        // count of 25.
        loadAuthorizationPage(authorization!!, 0, 25, securityPin)
    }

    override fun onKeypadLoadComplete() {
        addObserver(keypadCodesTask!!)
        startFetching()
    }

    /**
     * Any observer that is not a KeypadCodesTask clears remoteCodesTask, including unrelated
     * observers.
     */
    fun clearObserver(observer: LifecycleObserver) {
        if (observer is KeypadCodesTask) {
            keypadCodesTask = null
        } else {
            remoteCodesTask = null
        }
    }

    override fun loadKeypadAuth(authorization: Authorization, securityPin: Int) {
        keypadCodesTask = KeypadCodesTask(service)
        observerRequests.postEvent(ObserverRequest(keypadCodesTask!!, false))
        // Cleared before loading so that repeated loads do not keep entries from an earlier run.
        fingerprintEntries.clear()
        keypadCodesTask!!.loadFingerprintEntries(authorization, securityPin, this)
    }

    override fun loadAuthorizationPage(authorization: Authorization, fetchStartOffset: Short, fetchCount: Int, securityPin: Int) {
        keypadCodesTask = KeypadCodesTask(service)
        observerRequests.postEvent(ObserverRequest(keypadCodesTask!!, false))
        keypadCodesTask!!.loadKeypadCodeEntries(authorization, fetchStartOffset, fetchCount, securityPin, this)
    }

    override fun fetchCodes(count: Int) {
        remoteCodesTask = RemoteKeypadCodesTask(service)
        observerRequests.postEvent(ObserverRequest(remoteCodesTask!!, false))
        // The remote request always starts at offset 0 and asks for count entries.
        remoteCodesTask!!.requestAuthEntries(authorization, 0, count, securityPin, this)
    }
}
