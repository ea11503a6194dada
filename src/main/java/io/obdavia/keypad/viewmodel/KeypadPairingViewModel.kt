/*
 * Drives keypad pairing. startScanning first runs the checks in startScan: a compatible stored
 * authorization, location accuracy and Bluetooth. Once the state reaches SCANNING, scanForKeypads
 * takes the device the scanner reports and tests it with isMatchingKeypad. authorize then reads a
 * saved pin, registers the found keypad and hands the returned DeviceInfo3 to handleKeypadAuth,
 * which chooses the next step. Screen states pass through updateViewData, while one-shot
 * navigation goes through activityState. Every Rx subscription joins one CompositeDisposable, so
 * clearing it cancels whatever scan or pairing step is running.
 */
package io.obdavia.keypad.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BleScanner3
import io.obdavia.DeviceInfo3
import io.obdavia.FoundKeypadDevice
import io.reactivex.schedulers.Schedulers
import io.obdavia.KeyturnerService
import io.obdavia.KeypadRepository2
import io.obdavia.LiveEvent
import io.obdavia.MutableLiveData2
import io.reactivex.Completable
import io.obdavia.NfcMode
import io.obdavia.PermissionViewModel
import io.obdavia.UrlBuilder
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * ViewModel to control keypad authorization and
 * navigate to next screen.
 *
 */

class KeypadPairingViewModel constructor(
    private val deviceFinderService: BleScanner3,
    val keypadManagementService: KeypadRepository2,
    val keyturnerService: KeyturnerService,
    private val ioDispatcher: CoroutineDispatcher
) : PermissionViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(
        KeypadPairingViewModel::class.java,
        "ui"
    )

    /**
     * Filled in by the PermissionViewModel overrides below; startScan only scans once accuracy is
     * OK and this is true.
     */
    private var bluetoothEnabled: Boolean = false
    private var bluetoothMissing: Boolean = false
    private var locationInaccurate: Boolean = false
    private var accuracy: PermissionViewModel.PermissionResult =
        PermissionViewModel.PermissionResult.UNKNOWN

    /**
     * One-shot navigation actions for the hosting activity, as opposed to the screen states in
     * viewState.
     */
    val activityState = LiveEvent<KeypadActivityViewModel.ViewAction>()

    private var foundKeypad: FoundKeypadDevice? = null
    /**
     * Holds the latest keypad data, from authorize (posted) or setKeypadAuth (set directly);
     * isMatchingKeypad reads it to decide which scanned devices are accepted.
     */
    private var keypadAuthData = MutableLiveData2<DeviceInfo3>()
    val keypadAuth: LiveData<DeviceInfo3>
        get() = keypadAuthData
    var authCode = 0
        set(value) {
            field = value
            // Each assignment reloads the stored authorization, so keypadDevice always follows
            // authCode and becomes null when no authorization has that id.
            keypadDevice = AuthorizationStore.getById(authCode)
        }
    /**
     * When null, configureNfc does nothing and handleKeypadAuth skips its incompatibility check.
     */
    private var keypadDevice: Authorization? = null

    /**
     * Passed to updateKeypadConfig when configureNfc rewrites the keypad settings.
     */
    var pinCode: Int = 0
    /**
     * Decides in handleKeypadAuth whether NFC is configured before the keypad data is refreshed.
     */
    private var pendingAction: KeypadActivityViewModel.Screen? = null
    private val disposables = CompositeDisposable()

    val viewState = LiveEvent<ViewData>()
    /**
     * Mirrors the last value sent through updateViewData; startScanning compares it by identity to
     * see whether startScan reached SCANNING.
     */
    var viewData = ViewData(ViewState.INITIAL)
        private set

    // True when no stored authorization belongs to a device the keypad can be paired with
    private fun hasNoCompatibleDevices(): Boolean {
        val authorizations = AuthorizationStore.getAll(false)
        // Any authorization with accelerationA set counts as compatible at once, without looking
        // at its type.
        if (authorizations.any { it.accelerationA }) {
            return false
        }
        authorizations.forEach {
            val type = Authorization2.factory.create(it)
            if (!it.accelerationA &&
                (type is Authorization2.ModernAuthorization ||
                    type is Authorization2.TimedBaseAuthorization ||
                    type is Authorization2.LockAuthorization)
            ) {
                return false
            }
        }
        // Also the result for an empty store.
        return true
    }

    fun clearDisposables() {
        disposables.clear()
    }

    fun configureNfc(keypadAuth: DeviceInfo3): Completable {
        // Without a stored authorization for authCode, nothing is sent to the keypad and Completable.complete() is
        // returned instead.
        if (keypadDevice == null) {
            logger.warn("authorization is null, skipping NFC configuration")
            return Completable.complete()
        }
        // Steps run strictly in order: sync, then write the config with nfcMode changed, then
        // removeKeypad; a failure at any step skips the rest and reaches doOnError.
        return keypadManagementService.syncKeypad(keypadAuth)
            .flatMapCompletable {
                // This changes the caller's DeviceInfo3 object, and that same object is the one
                // written to the keypad.
                keypadAuth.nfcMode = NfcMode.NFC_MODE_ALIRO.value
                keyturnerService.updateKeypadConfig(
                    keypadDevice!!,
                    keypadAuth,
                    pinCode,
                    false
                ).andThen(keypadManagementService.removeKeypad(keypadAuth))
            }
            .doOnComplete {
                if (logger.isInfoEnabled) logger.info("Successfully updated NFC mode to Aliro and left maintenance mode")
            }
            .doOnError { logger.error("Failed to update NFC mode to Aliro", it) }
    }

    override fun setPermissionGranted(enabled: Boolean) {
        bluetoothEnabled = enabled
    }

    override fun setPermissionResult(accuracy: PermissionViewModel.PermissionResult) {
        this.accuracy = accuracy
    }

    /**
     * A null entry point returns the URL unchanged.
     */
    fun appendUtmParams(webShopUrl: String, utmOrigin: KeypadActivityViewModel.EntryPoint?): String =
        utmOrigin?.let { UrlBuilder.appendUtmParams(webShopUrl, it.utmContent) } ?: webShopUrl

    fun authorize() {
        // The coroutine only builds and subscribes the chain; the Rx work itself runs on
        // Schedulers.io and its results arrive on the main thread.
        viewModelScope.launch(ioDispatcher) {
            // Without a keypad from scanForKeypads this returns silently, leaving the view state
            // as it was.
            val keypad = foundKeypad ?: return@launch

            logger.debug("connecting to device")
            // A stored pin for the keypad id is used when present; an empty result falls back to
            // pin 0.
            val subscription = keypadManagementService.getKeypadStatus(keypad.keypadId)
                .switchIfEmpty(Single.defer {
                    if (logger.isDebugEnabled) {
                        logger.debug("no saved pin stored for keypad " + keypad.keypadId)
                    }
                    Single.just(0)
                })
                .flatMap { pin -> keypadManagementService.registerKeypad(keypad, pin) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ authorization ->
                    if (logger.isDebugEnabled)
                        logger.debug("received keypad authorization = $authorization")
                    // postValue updates keypadAuth later, so handleKeypadAuth receives the
                    // authorization directly rather than reading it back.
                    keypadAuthData.postValue(authorization)
                    handleKeypadAuth(authorization)
                }, { error ->
                    logger.error("keypad authorization failed", error)
                    // Only a ResultException carries status and code; any other error is reported
                    // as Error(0, 0).
                    val errorData = if (error is ResultException) {
                        Error(error.status, error.code)
                    } else {
                        Error(0, 0)
                    }
                    updateViewData(ViewData(ViewState.PAIRING_FAILED, errorData))
                })

            disposables.add(subscription)
        }
    }

    /**
     * Checks are ordered: incompatibility first, then an uninitialized pin (SET_PIN), then a wrong
     * pin (VERIFY_PIN); only a correct pin leads on to fetching.
     */
    fun handleKeypadAuth(auth: DeviceInfo3) {
        val keypadDeviceType = keypadDevice?.let { Authorization2.factory.create(it) }
        if (keypadDeviceType != null &&
            keypadDeviceType is Authorization2.ModernOpenAuthorization &&
            auth.isKeypad2()
        ) {
            // Set on viewState directly, so viewData keeps its previous value.
            viewState.value = ViewData(ViewState.SL1_INCOMPATIBILITY_ERROR)
        } else if (!auth.isCustomMaintenancePin()) {
            if (logger.isInfoEnabled) {
                logger.info("keypad is not initialized")
            }
            activityState.value = KeypadActivityViewModel.ViewAction.SET_PIN
        } else if (auth.isMaintenancePinWrong()) {
            if (logger.isInfoEnabled) {
                logger.info("keypad is initialized, pin was wrong")
            }
            activityState.value = KeypadActivityViewModel.ViewAction.VERIFY_PIN
        } else {
            if (logger.isInfoEnabled) {
                logger.info("keypad is initialized, pin was correct")
            }
            // Tap to unlock: switch the NFC mode to Aliro before fetching
            val fetch: Single<DeviceInfo3> =
                if (pendingAction == KeypadActivityViewModel.Screen.TAP_TO_UNLOCK_ACTIVATE_SMART_HOME_MODE) {
                    // Configures NFC, refreshes, then clears keypad data; the chain then emits the
                    // auth passed in, not the refreshed data.
                    configureNfc(auth)
                        .andThen(keypadManagementService.refreshKeypad(auth))
                        .flatMapCompletable { keypadManagementService.clearKeypadData(auth) }
                        .andThen(Single.just(auth))
                } else {
                    keypadManagementService.refreshKeypad(auth)
                }
            val subscription = fetch
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ fetched ->
                    if (logger.isInfoEnabled)
                        logger.info("fetched data for keypad auth, data = $fetched")

                    // When no authCode was given, the paired id from the fetched data is used, and
                    // through the setter this also loads keypadDevice.
                    if (authCode == 0) {
                        authCode = fetched.pairedNukiId
                    }

                    activityState.value = KeypadActivityViewModel.ViewAction.AUTHORIZED_ON_KEYPAD
                }, { error ->
                    logger.error("failed fetching keypad auth data", error)
                    val errorData = if (error is ResultException) {
                        Error(error.status, error.code)
                    } else {
                        Error(0, 0)
                    }
                    updateViewData(ViewData(ViewState.PAIRING_FAILED, errorData))
                })

            disposables.add(subscription)
        }
    }

    /**
     * Example: with Keypad2 data whose keypadId is 0, a device of type 16 with keypadId 555
     * matches; with keypadId 7 that same device does not.
     */
    fun isMatchingKeypad(foundKeypadDevice: FoundKeypadDevice): Boolean {
        val keypadAuth: DeviceInfo3? = keypadAuthData.value
        if (keypadAuth?.isKeypad2() == true) {
            if (foundKeypadDevice.deviceType != 16) {
                return false
            }

            val currentKeypadId = keypadAuth!!.keypadId
            // Connect to keypad if it has not been paired before (keypad id is 0)
            // or if it is the keypad that was paired
            return (currentKeypadId == 0 || currentKeypadId == foundKeypadDevice.keypadId)
        }
        // Any keypad matches while no keypad auth is known
        if (keypadAuth == null) {
            return true
        }
        // Known data that is not Keypad2 accepts only devices of type 12.
        return foundKeypadDevice.deviceType == 12
    }

    fun resetState() {
        updateViewData(ViewData(ViewState.INITIAL))
    }

    fun setPendingAction(action: KeypadActivityViewModel.Screen?) {
        pendingAction = action
    }

    fun setKeypadAuth(keypadAuth: DeviceInfo3) {
        keypadAuthData.value = keypadAuth
    }

    /**
     * Initiate the keypad scan
     */

    fun startScan(isFactoryReset: Boolean = false) {
        // Pairing needs a compatible device, unless the keypad is being factory reset
        if (hasNoCompatibleDevices() && !isFactoryReset) {
            // Checked before any permission state, so this event wins even when Bluetooth is also
            // off.
            activityState.value = KeypadActivityViewModel.ViewAction.SHOW_NO_COMPATIBLE_DEVICES
            return
        }
        // Accuracy is checked before Bluetooth; each failure fires its own inherited event and
        // leaves viewData untouched.
        if (accuracy != PermissionViewModel.PermissionResult.OK) {
            logger.warn("location accuracy is not as expected, value = $accuracy")
            locationInaccurate = true
            settingsEvent.setEvent(Any())
            return
        } else if (!bluetoothEnabled) {
            logger.warn("bluetooth is not enabled")
            bluetoothMissing = true
            rationaleEvent.setEvent(Any())
            return
        } else {
            bluetoothMissing = false
            locationInaccurate = false
        }

        // Always a new ViewData instance, which startScanning relies on to detect that every check
        // passed.
        updateViewData(ViewData(ViewState.SCANNING))
    }

    fun scanForKeypads() {
        // The three callbacks cover a device found, a failed scan, and a scan that completes with
        // no device.
        val subscription = deviceFinderService.getDefaultProfile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ device ->
                if (logger.isInfoEnabled)
                    logger.info("found keypad device = $device")
                if (isMatchingKeypad(device)) {
                    foundKeypad = device
                    updateViewData(ViewData(ViewState.PAIRING))
                } else {
                    updateViewData(ViewData(ViewState.ERROR_WRONG_KEYPAD))
                }
            }, { error ->
                logger.error("device scanning failed", error)
                val errorData = if (error is ResultException) {
                    Error(error.status, error.code)
                } else {
                    Error(0, 0)
                }
                updateViewData(ViewData(ViewState.NOT_FOUND, errorData))
            }, {
                if (logger.isInfoEnabled)
                    logger.info("no keypad device found")

                // Completing without a device gives the same NOT_FOUND result as a timeout.
                updateViewData(ViewData(ViewState.NOT_FOUND, Error(0, 0)))
            })

        disposables.add(subscription)
    }

    /** Fired when a pairing attempt starts scanning and when it is stopped, for the hosting activity. */
    val startPairingEvent = LiveEvent<Any>()
    val stopPairingEvent = LiveEvent<Any>()

    /**
     * Starts a pairing attempt: the checks of startScan, then, once the state is SCANNING, the
     * scan for the keypad. A failed check leaves the state as it is and fires its own event.
     */
    fun startScanning(isFactoryReset: Boolean = false) {
        // an attempt still running (tap to unlock restarts on resume and on the location state alike) gives way
        clearDisposables()
        val previousData = viewData
        startScan(isFactoryReset)
        // Example: when already SCANNING and Bluetooth is off, viewData stays the same object, so
        // no second scan starts even though the state reads SCANNING.
        if (viewData !== previousData && viewData.viewState == ViewState.SCANNING) {
            startPairingEvent.value = Any()
            scanForKeypads()
        }
    }

    /** Stops a running scan or pairing; its results are no longer delivered. */
    fun stopPairing() {
        clearDisposables()
        // Fired after cancelling, so observers see no further results from the stopped attempt.
        stopPairingEvent.value = Any()
    }

    /**
     * The scan's time is over (the screen's scanning animation has ended): a scan still running
     * found no keypad.
     */
    fun onScanTimeout() {
        // Only a scan still running is ended; a keypad already found (PAIRING) or a finished scan
        // is left alone.
        if (viewData.viewState == ViewState.SCANNING) {
            clearDisposables()
            // Cancelling first keeps a late scan result from overwriting NOT_FOUND.
            updateViewData(ViewData(ViewState.NOT_FOUND, Error(0, 0)))
        }
    }

    private fun updateViewData(data: ViewData) {
        // viewData is updated before the event fires, so observers reading viewData see the new
        // value.
        viewData = data
        viewState.value = data
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any Rx work still running when the ViewModel is destroyed.
        disposables.clear()
    }

    /**
     * Error(0, 0) stands for an error without a ResultException status or code.
     */
    data class Error(val internal: Int, val detailed: Int)
    data class ViewData(val viewState: ViewState, val error: Error? = null)
    enum class ViewState { INITIAL, SCANNING, PAIRING, NOT_FOUND, PAIRING_FAILED, ERROR_WRONG_KEYPAD, SL1_INCOMPATIBILITY_ERROR }
}
