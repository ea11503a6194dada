/*
 * Drives the opener's keypad management flow by chaining device requests. Starting from
 * loadKeypadAuth, fingerprint entries load first, and their completion triggers a keypad code page
 * of up to 25. Keypad completion calls startFetching, and an authorization pass started by
 * fetchCodes ends in selectDeviceAuth. Each request creates a fresh task that is posted to
 * observerRequests, and the completion and error callbacks pass that task to addObserver.
 * keypadTask and authTask hold the live tasks until onObserverRemoved clears them, while
 * observeConnected separately reports whether a keypad firmware update exists.
 */
package io.obdavia.ui.fragment.opener

import io.obdavia.Authorization
import io.obdavia.AuthorizationTask
import io.obdavia.AuthorizationOperation.AuthorizationsListener
import io.obdavia.LockEntryPresenter
import io.obdavia.LockEntryPresenter.KeypadCodeView
import io.obdavia.LockEntryPresenter.FingerprintView
import io.obdavia.KeypadRepository2
import io.obdavia.DeviceInfo3
import io.obdavia.NukiDeviceApi
import io.reactivex.Single
import androidx.lifecycle.LifecycleObserver
import io.obdavia.core.communication.event.keyturner.KeypadAccessoryInfoEvent
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.FingerprintEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.ui.fragment.AuthViewModel

class OpenerManageKeypadCodesListViewModel(
  private val service: NukiDeviceApi,
  val keypadService: KeypadRepository2
) : AuthViewModel(), KeypadCodeView, AuthorizationsListener,
    FingerprintView {

  private var keypadTask: LockEntryPresenter? = null
  private var authTask: AuthorizationTask? = null

  /**
   * Hands back whichever task exists, preferring the keypad task, before the error itself is
   * handled. With neither task set, only handleError runs.
   */
  override fun showError(detailedError: Int, internalError: Int) {
    if (keypadTask != null) {
      addObserver(keypadTask!!)
    } else if (authTask != null) {
      addObserver(authTask!!)
    }
    handleError(detailedError, internalError)
  }

  override fun onFailure(detailedErrorState: Int, internalErrorCode: Int) = showError(detailedErrorState, internalErrorCode)

  override fun onCount(count: Int) = updatePendingCodeCount(count)

  /**
   * Uses keypadTask with !!, so a completion callback must never arrive after onObserverRemoved
   * cleared it.
   */
  override fun showBadPinError() {
    addObserver(keypadTask!!)
    requireSecurityPin()
  }

  override fun onBadPin() {
    addObserver(authTask!!)
    requireSecurityPin()
  }

  override fun observeConnected(): Single<Boolean> {
    // authorization must be set: if it is null, this throws when the call is made instead of
    // resolving to false.
    return service.getAccessoryInfo(
        authorization, 5, authorization!!.securityPin, true
      )
        .filter { event -> event is KeypadAccessoryInfoEvent }
        .map { event -> event as KeypadAccessoryInfoEvent }
        .flatMapMaybe { event ->
          DeviceInfo3()
              .apply {
                keypadId = event.accessoryId
                pairingState = event.pairingState.toInt()
                firmwareVersion = event.firmwareVersion
                deviceType = 16
              }
              .let { config ->
                finishStream.value = config
                keypadService.getFirmware(config)
              }
        }
        // no firmware emitted means no update is available
        .isEmpty()
        .flatMap { noUpdateAvailable -> Single.just(!noUpdateAvailable) }
        .onErrorResumeNext(Single.just(false))
  }

  override fun onFinished() {
    addObserver(authTask!!)
    selectDeviceAuth()
  }

  override fun onFingerprintsComplete() {
    addObserver(keypadTask!!)
    loadAuthorizationPage(authorization!!, 0, 25, securityPin)
  }

  override fun onKeypadCodesComplete() {
    addObserver(keypadTask!!)
    startFetching()
  }

  override fun onKeypadCodeReceived(entry: KeypadAuthEntry?) = addKeypadEntry(entry)

  override fun onKeypadCodeCount(count: Int) =
      onTotalCodeCountReceived(count)

  override fun onFingerprintReceived(entry: FingerprintEntry?) {
    // Null fingerprint entries are dropped.
    entry?.let(fingerprintEntries::add)
  }

  override fun onEntryReceived(entry: DeviceAuthEntry?) = addDeviceEntry(entry)

  override fun loadAuthorizationPage(
    auth: Authorization,
    fetchStartOffset: Short,
    fetchCount: Int,
    securityPin: Int
  ) {
    keypadTask = LockEntryPresenter(service).also {
      observerRequests.postValue(AuthViewModel.ObserverRequest(it, false))
    }
    keypadTask!!.loadKeypadCodes(auth, fetchStartOffset, fetchCount, securityPin, this)
  }

  override fun loadKeypadAuth(auth: Authorization, securityPin: Int) {
    keypadTask = LockEntryPresenter(service).also {
      observerRequests.postValue(AuthViewModel.ObserverRequest(it, false))
    }
    // The list is cleared before the request so entries from an earlier load are not kept.
    fingerprintEntries.clear()
    keypadTask!!.loadFingerprintEntries(auth, securityPin, this)
  }

  override fun fetchCodes(count: Int) {
    authTask = AuthorizationTask(service).also {
      observerRequests.postValue(AuthViewModel.ObserverRequest(it, false))
    }
    // Always requests from offset 0, using the view model's own authorization and securityPin.
    authTask!!.requestAuthEntries(authorization, 0, count, securityPin, this)
  }

  /**
   * Keypad tasks count as LockEntryPresenter here; any other observer is assumed to be the
   * authorization task.
   */
  fun onObserverRemoved(observer: LifecycleObserver) {
    if (observer is LockEntryPresenter) {
      keypadTask = null
    } else {
      authTask = null
    }
  }
}
