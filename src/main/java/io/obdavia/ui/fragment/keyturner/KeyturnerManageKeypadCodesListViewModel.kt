/*
 * Lists a lock's keypad codes, fingerprints and device authorizations, and reports the paired
 * keypad's NFC mode and firmware lookup result. It creates loaders on demand:
 * FingerprintKeypadPresenter for keypad codes and fingerprints, and AuthorizationOperation for
 * device authorization entries. It posts each new loader through observerRequests and gets their
 * results back through the listener interfaces it implements. On completion, bad PIN or error it
 * passes the loader to addObserver and moves to the next step. prepare publishes an NfcState to
 * result, and observeConnected reports whether a firmware lookup for the keypad returned anything.
 */
package io.obdavia.ui.fragment.keyturner

import androidx.lifecycle.LiveData
import io.obdavia.Authorization
import io.obdavia.AuthorizationOperation
import io.obdavia.KeypadType
import io.obdavia.DeviceInfo3
import io.obdavia.FingerprintKeypadPresenter
import io.obdavia.KeyturnerService
import io.obdavia.KeypadRepository2
import androidx.lifecycle.LifecycleObserver
import io.obdavia.MutableLiveData2
import io.obdavia.NfcMode
import io.obdavia.ResourceIds14
import io.obdavia.SchedulerProvider2
import io.reactivex.Single
import io.obdavia.TextResource
import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.core.communication.event.keyturner.KeypadAccessoryInfoEvent
import io.obdavia.core.communication.result.DeviceAuthEntry
import io.obdavia.core.communication.result.FingerprintEntry
import io.obdavia.core.communication.result.KeypadAuthEntry
import io.obdavia.ui.fragment.AuthViewModel
import org.apache.log4j.Logger

class KeyturnerManageKeypadCodesListViewModel(private val keyturnerService: KeyturnerService, val keypadService: KeypadRepository2, private val schedulers: SchedulerProvider2)
  : AuthViewModel(), FingerprintKeypadPresenter.KeypadCodeView, AuthorizationOperation.AuthorizationsListener, FingerprintKeypadPresenter.FingerprintView {

  /**
   * NFC_NOT_SUPPORTED and INACTIVE use the same resource id, so both show the same text.
   */
  enum class NfcState(val text: TextResource) {
    NFC_NOT_SUPPORTED(TextResource(ResourceIds14.FT)),
    INACTIVE(TextResource(ResourceIds14.FT)),
    NUKI_APP_MODE(TextResource(ResourceIds14.GT)),
    SMART_HOME_MODE(TextResource(ResourceIds14.HT))
  }

  private val logger = Logger.getLogger(KeyturnerManageKeypadCodesListViewModel::class.java)

  private val resultSubject = MutableLiveData2<NfcState>()
  val result: LiveData<NfcState> = resultSubject

  var keypadLoader: FingerprintKeypadPresenter? = null
  var accessoryLoader: AuthorizationOperation? = null

  fun clearLoaderReference(observer: LifecycleObserver) {
    // Any observer that is not a FingerprintKeypadPresenter clears accessoryLoader.
    if(observer is FingerprintKeypadPresenter) keypadLoader = null else accessoryLoader = null
  }

  override fun onError(detailedError: Int, internalError: Int) {
    // keypadLoader is checked first, so when both loaders are set only it is passed on.
    if (keypadLoader != null) {
      addObserver(keypadLoader!!)
    } else if (accessoryLoader != null) {
      addObserver(accessoryLoader!!)
    }
    handleError(detailedError, internalError)
  }

  override fun onFailure(detailedErrorState: Int, internalErrorCode: Int) = onError(detailedErrorState, internalErrorCode)

  override fun onCount(count: Int) = updatePendingCodeCount(count)
  override fun onFinished() {
    // Both onFinished and onBadPin use !!. They throw unless fetchCodes set accessoryLoader and
    // nothing cleared it since.
    addObserver(accessoryLoader!!)
    selectDeviceAuth()
  }

  override fun onBadPin() {
    addObserver(accessoryLoader!!)
    requireSecurityPin()
  }


  /**
   * Each call replaces the previous accessoryLoader and requests entries from offset 0, up to
   * count, with callbacks to this view model.
   */
  override fun fetchCodes(count: Int) {
    accessoryLoader = AuthorizationOperation(keyturnerService)
    observerRequests.postValue(ObserverRequest(accessoryLoader!!, false))
    accessoryLoader!!.requestAuthEntries(authorization, 0, count, securityPin, this)
  }

  override fun observeConnected(): Single<Boolean> {
    // The security pin falls back to 0 when authorization is null. Events that are not keypad
    // accessory info are dropped.
    return keyturnerService.getAccessoryInfo(authorization, 5.toByte(), authorization?.securityPin
                                                                             ?: 0, true)
      .filter { it is KeypadAccessoryInfoEvent }.map { it as KeypadAccessoryInfoEvent }.flatMapMaybe {
        // describe the paired keypad so its firmware can be looked up
        val deviceInfo = DeviceInfo3()
        deviceInfo.keypadId = it.accessoryId
        deviceInfo.pairingState = it.pairingState.toInt()
        deviceInfo.firmwareVersion = it.firmwareVersion
        deviceInfo.deviceType = 16
        // The keypad info is posted before the firmware lookup, so observers get it even if the
        // lookup fails.
        finishStream.postValue(deviceInfo)
        keypadService.getFirmware(deviceInfo)
      }.isEmpty().flatMap { noUpdateAvailable ->
        Single.just(!noUpdateAvailable)
      }.onErrorResumeNext(Single.just(false))
  }


  override fun prepare() {
    // Without an authorization nothing is published to result.
    val auth = authorization ?: return
    if (auth.keypadType != KeypadType.KEYPAD_2_NFC) {
      logger.debug("paired keypad does not support nfc")
      resultSubject.value = NfcState.NFC_NOT_SUPPORTED
      return
    }
    logger.debug("checking keypad nfc mode")
    // The request runs on the io scheduler and its result is handled on the ui scheduler. On error
    // only a log line is written and result keeps its last value.
    val disposable = keyturnerService.requestKeypadConfig(auth, DeviceInfo3(), true)
      .subscribeOn(schedulers.io())
      .observeOn(schedulers.ui())
      .subscribeBy({
        logger.error("could not check nfc mode")
      }, {
        logger.debug("received keypad 2 config, checking nfc mode")
        val nfcMode = it.nfcMode
        // Any mode value not matched below maps to NFC_NOT_SUPPORTED.
        resultSubject.value = when {
          nfcMode == NfcMode.NFC_MODE_NUKI_APP.value -> NfcState.NUKI_APP_MODE
          nfcMode == NfcMode.NFC_MODE_ALIRO.value -> NfcState.SMART_HOME_MODE
          nfcMode == NfcMode.NFC_MODE_OFF.value -> NfcState.INACTIVE
          else -> NfcState.NFC_NOT_SUPPORTED
        }
      })
    // The subscription is kept in disposables so it can be disposed along with the others.
    disposables.add(disposable)
  }


  override fun onKeypadLoadComplete() {
    addObserver(keypadLoader!!)
    startFetching()
  }

  override fun onFingerprintLoadComplete() {
    addObserver(keypadLoader!!)
    // Finishing the fingerprint load starts the keypad code list at offset 0 with 25 entries.
    // authorization must be non-null here.
    loadAuthorizationPage(authorization!!, 0.toShort(), 25, securityPin)
  }

  override fun onKeypadEntry(entry: KeypadAuthEntry?) = addKeypadEntry(entry)
  override fun onKeypadCount(count: Int) = onTotalCodeCountReceived(count)

  override fun onFingerprintEntry(entry: FingerprintEntry?) {
    // Null fingerprint entries are skipped.
    if (entry != null) fingerprintEntries.add(entry)
  }

  override fun onEntryReceived(entry: DeviceAuthEntry?) = addDeviceEntry(entry)

  override fun loadAuthorizationPage(auth: Authorization, fetchStartOffset: Short, fetchCount: Int, securityPin: Int) {
    // Every page load creates a new presenter and replaces keypadLoader.
    keypadLoader = FingerprintKeypadPresenter(keyturnerService)
    observerRequests.postValue(ObserverRequest(keypadLoader!!, false))
    keypadLoader?.loadKeypadCodeEntries(auth, fetchStartOffset, fetchCount, securityPin, this)
  }

  override fun loadKeypadAuth(auth: Authorization, securityPin: Int) {
    keypadLoader = FingerprintKeypadPresenter(keyturnerService)
    observerRequests.postValue(ObserverRequest(keypadLoader!!, false))
    // The list is cleared first so entries from an earlier load are not kept alongside the new
    // ones.
    fingerprintEntries.clear()
    keypadLoader!!.loadFingerprintEntries(auth, securityPin, this)
  }
}
