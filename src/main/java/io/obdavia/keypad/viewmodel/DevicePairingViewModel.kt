/*
 * Pairs a keypad with one door-type device, which is a keyturner, an opener or a door, and reports
 * progress through LiveData. The callers first pass in the keypad authorization, the device id and
 * the device type through the setters, and only then call initialize and startPairing.
 * startPairing runs one Rx chain: wait for the device's authorization, settle the admin PIN, read
 * the device config, check firmware, add a device authorization, link the keypad and write or
 * request its config. After success, finishPairingWith removes fingerprints that only one side
 * knows, and finishPairing publishes the result. The session state shared between steps is
 * securityPin, currentAuth and authorization, and every subscription lives in one
 * CompositeDisposable.
 */
package io.obdavia.keypad.viewmodel

import io.obdavia.AnalyticsEvent2
import android.os.Bundle
import androidx.lifecycle.LiveData
import io.obdavia.Analytics
import io.obdavia.AuthCreatedResult
import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.obdavia.ByteArrayUtils
import io.obdavia.DeviceKind
import io.obdavia.DeviceService
import io.obdavia.DoorService
import io.obdavia.EventLiveData
import io.obdavia.FirmwareVersions
import io.reactivex.schedulers.Schedulers
import io.obdavia.KeypadAuthorization
import io.obdavia.KeypadType
import io.obdavia.KeypadPairing
import io.obdavia.KeypadRepository2
import io.obdavia.KeyturnerService
import io.reactivex.Completable
import io.obdavia.NukiDeviceApi
import io.reactivex.Observable
import io.obdavia.Event2
import io.obdavia.MutableLiveData2
import io.obdavia.PinHelper
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.common.FingerprintEntryEvent
import io.obdavia.core.communication.event.keypad.KeypadFingerprintIdEvent
import io.obdavia.core.communication.result.CommonAuthEntry
import io.obdavia.core.communication.result.GeneralDeviceAuthEntry
import io.obdavia.core.communication.result.door.DoorAddAuthorizationResult
import io.obdavia.core.communication.result.keypad.KeypadSetAuthorizationResult
import io.obdavia.core.communication.result.keyturner.AddAuthorizationResult
import io.obdavia.core.communication.result.opener.OpenerAddAuthorizationResult
import io.obdavia.keypad.fragment.KeypadIncompatibleWithNukiDeviceFragment
import io.obdavia.service.adapter.exceptions.BadPinResultException
import io.obdavia.service.adapter.exceptions.ConnectionUnavailableResultException
import io.obdavia.service.adapter.exceptions.ResultException
import io.obdavia.service.adapter.exceptions.TimeoutResultException
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.util.stream.Collectors

/**
 * Each device operation is sent to openerService for DeviceKind.Opener, to doorService for
 * DeviceKind.Door, and to keyturnerService for every other kind. keypadService handles the keypad
 * side, and deviceService supplies stored authorizations and persists the admin PIN.
 */
class DevicePairingViewModel(
    private val keypadService: KeypadRepository2,
    private val deviceService: DeviceService,
    private val keyturnerService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService
) : BaseViewModel() {
    /**
     * Set only by initialize, from nukiType.
     */
    private val deviceTypeLiveData = MutableLiveData2<DeviceType>()
    /**
     * Carries one-shot UiState events, so each error or progress state is delivered once rather
     * than replayed.
     */
    private val uiStateLiveData = EventLiveData<UiState>()
    /**
     * Carries one-shot navigation effects (GoBack, PairingDone, PairingUpdateRequired,
     * KeypadIncompatibleWithNukiDevice).
     */
    private val effectLiveData = EventLiveData<Effect>()
    /**
     * Receives the keypad authorization in two cases: when pairing finishes, and after a failed
     * startPairing once its paired fields have been cleared.
     */
    private val authLiveData = MutableLiveData2<KeypadAuthorization>()
    /**
     * Posted whenever the admin PIN becomes known, either taken from the stored device
     * authorization or entered through saveAdminPin.
     */
    private val pinLiveData = MutableLiveData2<Int>()
    /**
     * Holds every subscription. stopPairing and onCleared clear it, which cancels in-flight
     * pairing, rollback, fingerprint sync and PIN saving.
     */
    private val disposables = CompositeDisposable()
    /**
     * The keypad being paired. It must be set before startPairing or any other path that calls
     * requireAuthorization, which throws while it is null.
     */
    private var authorization: KeypadAuthorization? = null
    /**
     * The device authorization matched in startPairing. It stays null until a matching
     * authorization arrives.
     */
    private var currentAuth: Authorization? = null
    /**
     * Holds 0 when setNukiId received null.
     */
    private var nukiId = 0
    /**
     * -1 means the admin PIN is unknown. Any value above -1 counts as known in ensureAdminPin, so
     * a PIN of 0 passed to saveAdminPin is accepted as known.
     */
    private var securityPin: Int = -1
    /**
     * Holds the default 0 until setNukiType gets a non-null value, and 0 maps to KEYTURNER in
     * initialize.
     */
    private var nukiType: Byte = 0
    /**
     * Used as the name of the authorization entry created on the device.
     */
    private var pairingName = ""

    /**
     * Must run after setNukiType. For example, a nukiType of 2 gives OPENER and 3 gives DOOR,
     * while 0 (never set) or any other value gives KEYTURNER.
     */
    fun initialize() {
        if (logger.isDebugEnabled) {
            logger.debug("initialize")
        }
        when (nukiType.toInt()) {
            2 -> deviceTypeLiveData.setValue(DeviceType.OPENER)
            3 -> deviceTypeLiveData.setValue(DeviceType.DOOR)
            else -> deviceTypeLiveData.setValue(DeviceType.KEYTURNER) // fallback to keyturner
        }
    }

    /**
     * Posts no UI state; the only effect is GoBack.
     */
    fun requestAdminPin() {
        if (logger.isInfoEnabled) {
            logger.info("no device admin pin has been entered")
        }

        effectLiveData.postEvent(GoBack)
    }

    /**
     * Reached after the fingerprint sync, whether that sync succeeded or failed. The pairing
     * therefore ends as finished even when fingerprints could not be read or deleted.
     */
    private fun finishPairing() {
        authLiveData.postValue(requireAuthorization())
        uiStateLiveData.postEvent(
            UiState(
                UiErrorState.PAIRING_FINISHED,
                null,
                null
            )
        )
        effectLiveData.postEvent(PairingDone)
    }

    /**
     * Maps a failure from reading or adding the device authorization to a UI state. A bad PIN is
     * checked first and asks for the PIN again. A "too many users" result posts a kind-specific
     * state without codes. Any other ResultException with a known result type posts
     * DEVICE_CONNECTION_ERROR with its code and status.
     */
    private fun handleAddAuthError(e: Throwable, auth: Authorization) {
        if (e is BadPinResultException) {
            // Door devices get their own PIN prompt; keyturners, openers and every other kind
            // share the second one.
            val state = when (DeviceKind.from(auth)) {
                is DeviceKind.Door -> UiErrorState.ASK_FOR_SECURITY_PIN_DOOR
                else -> UiErrorState.ASK_FOR_SECURITY_PIN_KEYTURNER_OPENER
            }
            uiStateLiveData.postEvent(
                UiState(
                    state,
                    null,
                    null
                )
            )
            return
        }
        if (e is ResultException) {
            // The result type depends on which service made the call, so each of the three device
            // families is checked with its own tooManyUsers flag.
            when (val result = e.result) {
                is AddAuthorizationResult -> {
                    if (result.tooManyUsers) {
                        uiStateLiveData.postEvent(
                            UiState(
                                UiErrorState.KEYTURNER_TOO_MANY_USERS,
                                null,
                                null
                            )
                        )
                        return
                    } else {
                        uiStateLiveData.postEvent(
                            UiState(
                                UiErrorState.DEVICE_CONNECTION_ERROR,
                                e.code,
                                e.status
                            )
                        )
                        return
                    }
                }
                is OpenerAddAuthorizationResult -> {
                    if (result.isTooManyUsers) {
                        uiStateLiveData.postEvent(
                            UiState(
                                UiErrorState.OPENER_TOO_MANY_USERS,
                                null,
                                null
                            )
                        )
                        return
                    } else {
                        uiStateLiveData.postEvent(
                            UiState(
                                UiErrorState.DEVICE_CONNECTION_ERROR,
                                e.code,
                                e.status
                            )
                        )
                        return
                    }
                }
                is DoorAddAuthorizationResult -> {
                    if (result.isTooManyUsers) {
                        uiStateLiveData.postEvent(
                            UiState(
                                UiErrorState.DOOR_TOO_MANY_USERS,
                                null,
                                null
                            )
                        )
                        return
                    } else {
                        uiStateLiveData.postEvent(
                            UiState(
                                UiErrorState.DEVICE_CONNECTION_ERROR,
                                e.code,
                                e.status
                            )
                        )
                        return
                    }
                }
                else -> {
                    // After this warning, control continues to the generic DEVICE_CONNECTION_ERROR
                    // below, without codes.
                    logger.warn("fall-through case reached in connection problem handling!", e)
                }
            }

        }
        // Reached for any Throwable that is not a ResultException, and for result types not
        // matched above.
        uiStateLiveData.postEvent(
            UiState(
                UiErrorState.DEVICE_CONNECTION_ERROR,
                null,
                null
            )
        )
    }

    /**
     * Reports a failure from the keypad side of pairing, and is called only after the device
     * authorization has been rolled back. For a keypad result, a bad parameter asks for a pairing
     * update and an incompatibility opens the incompatibility screen with the NFC/Matter reason.
     * Every other case posts KEYPAD_CONNECTION_ERROR, with code and status when a ResultException
     * supplies them.
     */
    private fun handleSetAuthError(e: Throwable) {
        if (e is ResultException) {
            val localException = e
            if (localException.result is KeypadSetAuthorizationResult) {
                val res = localException.result as KeypadSetAuthorizationResult
                if (res.isBadParameterError) {
                    effectLiveData.postEvent(PairingUpdateRequired)
                } else if (res.isIncompatibleWithDeviceError) {
                    val args = KeypadIncompatibleWithNukiDeviceFragment.createArguments(
                        KeypadIncompatibleWithNukiDeviceViewModel.IncompatibilityType.KEYPAD_NFC_REQUIRES_MATTER
                    )
                    effectLiveData.postEvent(KeypadIncompatibleWithNukiDevice(args))
                } else {
                    uiStateLiveData.postEvent(
                        UiState(
                            UiErrorState.KEYPAD_CONNECTION_ERROR,
                            localException.code,
                            localException.status
                        )
                    )
                }
                return
            }
            uiStateLiveData.postEvent(
                UiState(
                    UiErrorState.KEYPAD_CONNECTION_ERROR,
                    localException.code,
                    localException.status
                )
            )
            return
        }
        uiStateLiveData.postEvent(
            UiState(
                UiErrorState.KEYPAD_CONNECTION_ERROR,
                null,
                null
            )
        )
    }

    /**
     * Asks the device service for the keypad configuration, using the paired keypad authorization.
     * Callers are writeAuthorizationData before the firmware check, and pairWithRetries after
     * linking; both paths apply only to a Keypad 2.
     */
    private fun addAuthorization(auth: Authorization): Single<KeypadAuthorization> =
        when (DeviceKind.from(auth)) {
            is DeviceKind.Opener -> openerService.getKeypadConfig(
                auth,
                requireAuthorization(),
                false
            )
            is DeviceKind.Door -> doorService.requestKeypadConfig(
                auth,
                requireAuthorization(),
                false
            )
            else -> keyturnerService.requestKeypadConfig(
                auth,
                requireAuthorization(),
                false
            )
        }

    /**
     * The paired device's PIN length; when no device is known, 4 is returned.
     */
    fun getKeypadFirmwareLevel(): Int {
        // currentAuth is assigned only once startPairing has matched the device, so earlier calls
        // get the default.
        return if (currentAuth == null) {
            4
        } else PinHelper.pinLength(currentAuth)
    }

    /**
     * Used only to roll back the device authorization created in pairWithRetries when linking or
     * configuring the keypad fails.
     */
    private fun removeAuthorization(auth: Authorization, authId: Int, securityPin: Int) =
        when (DeviceKind.from(auth)) {
            is DeviceKind.Opener -> openerService.removeAuthorization(
                auth,
                authId,
                false,
                securityPin,
                false
            )
            is DeviceKind.Door -> doorService.removeAuthorization(
                auth,
                authId,
                false,
                securityPin,
                false
            )
            else -> keyturnerService.removeAuthorization(
                auth,
                authId,
                false,
                securityPin,
                false
            )
        }

    /**
     * Deletes a single fingerprint on the device, authenticated with the given admin PIN.
     */
    private fun deleteFingerprint(auth: Authorization, fingerprintId: ByteArray, adminPin: Int) =
        when (DeviceKind.from(auth)) {
            is DeviceKind.Opener -> openerService.deleteFingerprint(
                auth,
                fingerprintId,
                adminPin,
                true
            )
            is DeviceKind.Door -> doorService.deleteFingerprint(
                auth,
                fingerprintId,
                adminPin,
                true
            )
            else -> keyturnerService.deleteFingerprint(
                auth,
                fingerprintId,
                adminPin,
                true
            )
        }

    fun deleteFingerprints(
        slIdsToDelete: List<ByteArray>, kpIdsToDelete: List<ByteArray>,
        auth: Authorization, keypadAuth: KeypadAuthorization
    ) {
        // Each delete is collected as its own job. The device deletes use the admin PIN known
        // for this pairing session.
        val allJobs: MutableList<Completable> = mutableListOf()
        for (fingerprintId in slIdsToDelete) {
            // The device deletes use the securityPin field, not a parameter, so they need the PIN
            // settled during startPairing.
            allJobs.add(deleteFingerprint(auth, fingerprintId, securityPin))
        }
        for (fingerprintId in kpIdsToDelete) {
            allJobs.add(keypadService.deleteFingerprint(keypadAuth, fingerprintId))
        }
        // concat runs the jobs one after another and stops at the first failure. Either outcome
        // calls finishPairing, and empty lists complete at once and go straight to finishPairing.
        val disp = Completable.concat(allJobs)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { finishPairing() },
                { t: Throwable ->
                    logger.error("error while deleting fingerprints $t")
                    finishPairing()
                })
        disposables.add(disp)
    }

    /**
     * Emits the device's fingerprint entries as events; finishPairingWith collects the
     * FingerprintEntryEvent instances.
     */
    private fun readFingerprintEntries(auth: Authorization, adminPin: Int): Observable<Event> =
        when (DeviceKind.from(auth)) {
            is DeviceKind.Opener -> openerService.readFingerprintEntries(
                auth,
                adminPin,
                true
            )
            is DeviceKind.Door -> doorService.readFingerprintEntries(
                auth,
                adminPin,
                true
            )
            else -> keyturnerService.readFingerprintEntries(
                auth,
                adminPin,
                true
            )
        }

    /**
     * Builds an authorization entry of the keypad's type under the given name, with remote access
     * and time limits turned off, and adds it using the admin PIN. Opener and door services return
     * AuthCreatedResult directly. The keyturner call takes the PIN before the entry, and its
     * result is mapped to the new auth id and shared key.
     */
    private fun addKeyturnerAuthorization(
        auth: Authorization, authType: Byte, keyturnerAdminPin: Int,
        keypadAuthName: String
    ): Single<AuthCreatedResult> {
        val authEntry = GeneralDeviceAuthEntry(
            CommonAuthEntry()
        )
        authEntry.setName(keypadAuthName)
        authEntry.setType(authType)
        authEntry.setRemoteAllowed(false)
        authEntry.setTimeLimited(false)

        return when (DeviceKind.from(auth)) {
            is DeviceKind.Opener -> openerService.addAuthorization(
                auth,
                authEntry,
                keyturnerAdminPin,
                false
            )
            is DeviceKind.Door -> doorService.addAuthorization(
                auth,
                authEntry,
                keyturnerAdminPin,
                false
            )
            else -> keyturnerService.addAuthorization(
                auth, keyturnerAdminPin, authEntry,
                false
            ).map { result -> AuthCreatedResult(result.newAuthId, result.newSharedKey) }
        }
    }

    fun setPairingName(name: String) {
        pairingName = name
    }

    fun setAuthorization(authorization: KeypadAuthorization) {
        this.authorization = authorization
    }

    fun getPinLiveData(): LiveData<Int> = pinLiveData

    /**
     * With null the id becomes 0, and startPairing then waits for an authorization whose nukiId is
     * 0.
     */
    fun setNukiId(nukiId: Int?) {
        this.nukiId = nukiId ?: 0
    }

    /**
     * A null argument keeps the previous type, so repeated calls never reset it to the keyturner
     * default.
     */
    fun setNukiType(nukiType: Byte?) {
        if (nukiType == null) {
            return
        }
        this.nukiType = nukiType
    }

    /**
     * Each step's doOnError posts its own UI state and does not consume the error. Every failure
     * therefore also reaches the final error handler, which clears the keypad's pairing.
     */
    fun startPairing() {
        if (logger.isDebugEnabled) {
            logger.debug("starting pairing with device $nukiId")
        }
        // Progress is shown before any device work begins.
        uiStateLiveData.postEvent(
            UiState(
                UiErrorState.PAIRING_PROGRESS,
                null,
                null
            )
        )
        // Waits for the first stored authorization of this device. If the stream completes without
        // one, firstOrError fails with NoSuchElementException, which takes the generic error path.
        val pairingDone = deviceService.observeAuthorizations()
            .filter { auth: Authorization -> auth.nukiId == nukiId }
            .firstOrError()
            .flatMap { auth: Authorization ->
                currentAuth = auth
                // defer turns the exception from ensureAdminPin into an error signal of this
                // Single, so the doOnError below can ask the user for the PIN.
                Single.defer { Single.just(ensureAdminPin(auth)) }
                    .doOnError {
                        // without a known admin pin the user has to enter it
                        val state = if (DeviceKind.from(auth) is DeviceKind.Door) {
                            UiErrorState.ASK_FOR_SECURITY_PIN_DOOR
                        } else {
                            UiErrorState.ASK_FOR_SECURITY_PIN_KEYTURNER_OPENER
                        }
                        uiStateLiveData.postEvent(UiState(state, null, null))
                    }
            }
            .flatMap { auth: Authorization ->
                writeAuthorizationData(auth)
                    .doOnError { e ->
                        handleAddAuthError(
                            e,
                            auth
                        )
                    }
            }
            .flatMap { auth: Authorization ->
                readDeviceFirmware(auth)
                    .map { firmware -> checkFirmware(auth, firmware) }
                    .doOnError { error -> handlePairingError(error) }
            }
            .flatMapCompletable { auth: Authorization -> pairWithRetries(auth) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { pairingSucceeded() },
                { e: Throwable ->
                    logger.error("pairing keypad and device has failed", e)
                    // Clears the paired device on the keypad authorization and republishes it, so
                    // observers see the keypad as unpaired after any failure.
                    requireAuthorization().nukiId = 0
                    requireAuthorization().pairedNukiName = null
                    authLiveData.postValue(requireAuthorization())
                })
        disposables.add(pairingDone)
    }

    /**
     * Runs the checks in order, and the first one that fails throws. A Keypad 2 cannot pair with
     * SmartLockGen1, and needs the device's keypad2Settings. A firmware-limited smart lock needs
     * its own firmware at the keypad-support minimum. Openers and doors need the keypad firmware
     * at their pairing minimums. On success the authorization is returned unchanged.
     */
    private fun checkFirmware(auth: Authorization, firmware: ShortArray): Authorization {
        val deviceKind = DeviceKind.from(auth)
        // This check comes before the keypad2Settings check, so a Keypad 2 with a SmartLockGen1 is
        // reported as incompatible, not as having too-old firmware.
        if (requireAuthorization().isKeypad2 && deviceKind is DeviceKind.SmartLockGen1) {
            throw Keypad2IncompatibleException()
        }
        // Missing keypad2Settings is reported as device firmware being too old.
        if (requireAuthorization().isKeypad2 && auth.keypad2Settings == null) {
            throw DeviceFirmwareTooOldException()
        }
        // Here the firmware being checked is the device's own, from readDeviceFirmware; the opener
        // and door checks below test the keypad's firmwareVersion instead.
        if (deviceKind is DeviceKind.FirmwareLimitedSmartLock) {
            val supported = FirmwareVersions.isAtLeast(firmware, FirmwareVersions.Keyturner.keypadSupportMinimum())
            if (logger.isDebugEnabled) {
                logger.debug("keyturner firmware version for keypad detected, version = " + FirmwareVersions.format(firmware))
            }
            if (!supported) {
                throw DeviceFirmwareTooOldException()
            }
        }
        if (deviceKind is DeviceKind.Opener
            && !FirmwareVersions.isAtLeast(requireAuthorization().firmwareVersion, FirmwareVersions.Keypad.openerPairingMinimum())
        ) {
            val keypadFirmware = requireAuthorization().firmwareVersion
            logger.warn(
                "keypad firmware version too old for opener pairing, version = "
                        + keypadFirmware?.let { FirmwareVersions.format(it) }
            )
            throw KeypadFirmwareTooOldException()
        }
        if (deviceKind is DeviceKind.Door
            && !FirmwareVersions.isAtLeast(requireAuthorization().firmwareVersion, FirmwareVersions.Keypad.doorPairingMinimum())
        ) {
            val keypadFirmware = requireAuthorization().firmwareVersion
            logger.warn(
                "keypad firmware version too old for door pairing, version = "
                        + keypadFirmware?.let { FirmwareVersions.format(it) }
            )
            throw KeypadFirmwareTooOldException()
        }
        return auth
    }

    /**
     * Maps failures from the firmware step: both incompatibility and too-old firmware get
     * dedicated states or effects, a ResultException from reading firmware posts its code and
     * status, and anything else posts the generic device error.
     */
    private fun handlePairingError(error: Throwable) {
        if (error is Keypad2IncompatibleException) {
            val args = KeypadIncompatibleWithNukiDeviceFragment.createArguments(
                KeypadIncompatibleWithNukiDeviceViewModel.IncompatibilityType.KEYPAD_2_INCOMPATIBLE_WITH_SMART_LOCK_1
            )
            effectLiveData.postEvent(KeypadIncompatibleWithNukiDevice(args))
            return
        }
        if (error is DeviceFirmwareTooOldException) {
            uiStateLiveData.postEvent(UiState(UiErrorState.NUKI_DEVICE_FIRMWARE_TOO_OLD, null, null))
            return
        }
        if (error is KeypadFirmwareTooOldException) {
            uiStateLiveData.postEvent(UiState(UiErrorState.KEYPAD_FIRMWARE_TOO_OLD, null, null))
            return
        }
        if (error is ResultException) {
            uiStateLiveData.postEvent(
                UiState(
                    UiErrorState.DEVICE_CONNECTION_ERROR,
                    error.code,
                    error.status
                )
            )
            return
        }
        uiStateLiveData.postEvent(UiState(UiErrorState.DEVICE_CONNECTION_ERROR, null, null))
    }

    private fun pairWithRetries(auth: Authorization): Completable {
        // Adds the keypad's authorization on the device under pairingName with the session admin
        // PIN. The retry below resubscribes from this call, so a connection failure or timeout
        // repeats the add once, giving two attempts at most.
        return addKeyturnerAuthorization(auth, requireAuthorization().authType, securityPin, pairingName)
            .doOnError { error -> handleAddAuthError(error, auth) }
            .map { keypadAuthData: AuthCreatedResult ->
                requireAuthorization().nukiId = auth.nukiId
                requireAuthorization().pairedNukiName = auth.name
                requireAuthorization().authId = keypadAuthData.authId
                requireAuthorization().pairedType = auth.deviceType.toByte()
                // The pairing handed to the keypad carries the device id and name, the new auth
                // id, the shared key and the keypad type.
                val pairing = KeypadPairing(
                    auth.nukiId,
                    auth.name,
                    keypadAuthData.authId,
                    keypadAuthData.sharedKey,
                    requireAuthorization().keypadType
                )
                pairing.authId = keypadAuthData.authId
                pairing.sharedKey = keypadAuthData.sharedKey
                pairing.nukiId = auth.nukiId
                pairing.keypadType = requireAuthorization().keypadType
                pairing.nukiName = auth.name
                // Only a Keypad 2 at or above the advanced-features firmware gets this flag set
                // here.
                if (requireAuthorization().isKeypad2
                    && FirmwareVersions.isAtLeast(requireAuthorization().firmwareVersion, FirmwareVersions.Keypad.advancedFeaturesMinimum())
                ) {
                    pairing.advancedFeatures = true
                }
                val deviceKind = DeviceKind.from(auth)
                // Only a KEYPAD_2_NFC at or above the Matter-flag firmware gets a definite value:
                // true for a MatterSmartLock and false for any other device. Every other keypad
                // gets null.
                if (KeypadType.from(requireAuthorization().keypadVariant) == KeypadType.KEYPAD_2_NFC
                    && FirmwareVersions.isAtLeast(requireAuthorization().firmwareVersion, FirmwareVersions.Keypad.matterFlagMinimum())
                ) {
                    logger.info("Keypad 2 NFC supports matter flag, settings accordingly")
                    pairing.matterEnabled = deviceKind is DeviceKind.MatterSmartLock
                } else {
                    logger.info("Keypad 2 NFC does not support matter flag yet, setting to false")
                    pairing.matterEnabled = null
                }
                // Next, linkKeyturner sends this pairing to the keypad, retrying up to twice
                // (three attempts) on connection loss, timeout or result status 64.
                pairing
            }
            // retry once on connection problems
            .retry(1L) { e: Throwable -> e is ConnectionUnavailableResultException || e is TimeoutResultException }
            .flatMapCompletable { pairing: KeypadPairing ->
                keypadService.linkKeyturner(requireAuthorization(), pairing)
                    .retry(2L) { e: Throwable ->
                        e is ConnectionUnavailableResultException || e is TimeoutResultException
                                || e is ResultException && e.status == 64
                    }
                    .concatWith(Completable.defer {
                        // Runs only after the link completes. defer reads the keypad authorization
                        // at that moment. A Keypad 2 then requests its configuration from the
                        // device, while any other keypad has its configuration written through
                        // updateKeypad. An error here also triggers the rollback below.
                        if (requireAuthorization().isKeypad2) {
                            if (logger.isDebugEnabled) {
                                logger.debug("is keypad 2, skipping default config write")
                            }
                            addAuthorization(auth).ignoreElement()
                        } else {
                            keypadService.updateKeypad(requireAuthorization())
                        }
                    })
                    .doOnError { setAuthError: Throwable ->
                        // roll back the authorization on the device, then report the keypad error
                        val rollback = removeAuthorization(auth, pairing.authId, securityPin)
                            .retry(1L) { e: Throwable ->
                                e is ConnectionUnavailableResultException || e is TimeoutResultException
                            }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                { handleSetAuthError(setAuthError) },
                                { handleSetAuthError(setAuthError) })
                        // The rollback retries once on connection loss or timeout.
                        // handleSetAuthError reports the original keypad error whether the removal
                        // succeeded or not. Because the rollback is held in disposables,
                        // stopPairing or onCleared cancels it.
                        disposables.add(rollback)
                    }
            }
    }

    /**
     * currentAuth is assigned in the first step of startPairing, so it is set by the time the
     * chain succeeds.
     */
    private fun pairingSucceeded() {
        if (logger.isDebugEnabled) {
            logger.debug("successfully paired keypad and device, authorization = ${requireAuthorization()}")
        }

        currentAuth?.let { Analytics.track(it.nukiId, AnalyticsEvent2.ADD_KEYPAD, false) }

        finishPairingWith(currentAuth!!, requireAuthorization())
    }

    /**
     * Throws NullPointerException when setAuthorization has not been called.
     */
    private fun requireAuthorization(): KeypadAuthorization {
        return authorization!!
    }

    fun getDeviceTypeLiveData(): LiveData<DeviceType> {
        return deviceTypeLiveData
    }

    /**
     * Returns the mutable instance, so callers can also post to it.
     */
    fun getAuthLiveData(): MutableLiveData2<KeypadAuthorization> {
        return authLiveData
    }

    fun getUiStateLiveData(): LiveData<Event2<UiState>> {
        return uiStateLiveData
    }

    fun getEffectLiveData(): LiveData<Event2<Effect>> {
        return effectLiveData
    }

    /**
     * Reads the device's fingerprints first and, for a Keypad 2 only, then the keypad's,
     * collecting IDs on the main thread. On completion it works out which IDs exist on only one
     * side. For example, device {A, B} and keypad {B, C} delete A from the device and C from the
     * keypad, with matches judged by ByteArrayUtils.containsArray. A read error skips deletion and
     * finishes directly.
     */
    private fun finishPairingWith(auth: Authorization, keypadAuth: KeypadAuthorization) {
        val deviceFingerprintIds = ArrayList<ByteArray>()
        val keypadFingerprintIds = ArrayList<ByteArray>()
        val slIdsToDelete = ArrayList<ByteArray>()
        val kpIdsToDelete = ArrayList<ByteArray>()
        val deviceEntries = readFingerprintEntries(auth, securityPin)
        val noKeypadEntries = Observable.empty<Event>()
        // concat subscribes to the keypad stream only after the device stream completes. For
        // keypads other than Keypad 2 the keypad list stays empty.
        val disp = Observable.concat(deviceEntries, if (keypadAuth.isKeypad2) keypadService.observeFingerprintEvents(keypadAuth) else noKeypadEntries)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { event: Event ->
                    if (event is FingerprintEntryEvent) {
                        deviceFingerprintIds.add(event.fingerprint)
                    } else if (event is KeypadFingerprintIdEvent) {
                        keypadFingerprintIds.add(event.fingerprintId)
                    }
                },
                { e: Throwable ->
                    logger.error("error occurred while fetching fingerprint entries", e)
                    finishPairing()
                },
                {
                    // fingerprints known to only one side are removed so device and keypad stay in sync
                    if (keypadFingerprintIds.isEmpty()) {
                        // An empty keypad list selects every device fingerprint for deletion; this
                        // includes every pairing with a keypad other than a Keypad 2. When both
                        // lists are empty, nothing is deleted.
                        slIdsToDelete.addAll(deviceFingerprintIds)
                    } else if (deviceFingerprintIds.isEmpty()) {
                        kpIdsToDelete.addAll(keypadFingerprintIds)
                    } else {
                        slIdsToDelete.addAll(
                            deviceFingerprintIds.stream()
                                .filter { !ByteArrayUtils.containsArray(keypadFingerprintIds, it) }
                                .collect(Collectors.toList())
                        )
                        kpIdsToDelete.addAll(
                            keypadFingerprintIds.stream()
                                .filter { !ByteArrayUtils.containsArray(deviceFingerprintIds, it) }
                                .collect(Collectors.toList())
                        )
                    }
                    deleteFingerprints(slIdsToDelete, kpIdsToDelete, auth, keypadAuth)
                })
        disposables.add(disp)
    }

    /**
     * clear disposes the running work but leaves the composite usable, so startPairing can run
     * again. The admin PIN, currentAuth and keypad authorization are kept.
     */
    fun stopPairing() {
        if (logger.isDebugEnabled) {
            logger.debug("canceling pairing (pause)")
        }
        disposables.clear()
    }

    /**
     * Uses the firmware version already stored on the authorization when FirmwareVersions.isValid
     * accepts it. Otherwise it reads the firmware status from the device's service.
     */
    private fun readDeviceFirmware(auth: Authorization): Single<ShortArray> {
        return if (FirmwareVersions.isValid(auth.currentFirmwareVersion)) {
            Single.just(auth.currentFirmwareVersion)
        } else {
            when (DeviceKind.from(auth)) {
                is DeviceKind.Opener -> {
                    openerService.readFirmwareStatus(auth, true)
                        .map { firmwareStatus -> firmwareStatus.firmwareVersion }
                }
                is DeviceKind.Door -> {
                    doorService
                        .readFirmwareStatus(auth, true)
                        .map { firmwareStatus -> firmwareStatus.firmwareVersion }
                }
                else -> {
                    keyturnerService
                        .readFirmwareStatus(auth, true)
                        .map { firmwareStatus -> firmwareStatus.firmwareVersion }
                }
            }
        }
    }

    /**
     * Returns at once when the session already has a PIN, for example from saveAdminPin. Otherwise
     * it adopts a non-zero stored adminPin and publishes it. For example, securityPin -1 with a
     * stored adminPin of 0 throws, which makes startPairing ask for the PIN.
     */
    private fun ensureAdminPin(authorization: Authorization): Authorization {
        if (securityPin > -1) {
            return authorization
        }

        when {
            authorization.adminPin != 0 -> {
                securityPin = authorization.adminPin
                pinLiveData.postValue(securityPin)
                return authorization
            }
            else -> {
                if (logger.isDebugEnabled) {
                    logger.debug("no admin pin stored for device")
                }
                throw RuntimeException("no pin")
            }
        }
    }

    /**
     * Sets the PIN for the rest of the session right away. When save is true it also persists the
     * PIN for nukiId; a failure there is only logged, and the session PIN stays set.
     */
    fun saveAdminPin(securityPin: Int, save: Boolean) {
        this.securityPin = securityPin
        pinLiveData.postValue(securityPin)
        if (save) {
            // The save is held in disposables, so stopPairing or onCleared cancels an unfinished
            // save.
            val disp = deviceService.setPinCode(nukiId, securityPin)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (logger.isDebugEnabled) {
                            logger.debug("successfully saved changed admin pin")
                        }
                    },
                    { e: Throwable -> logger.error("failed saving admin pin", e) }
                )
            disposables.add(disp)
        }
    }

    /**
     * Reads the device config, and the authorization that read returns replaces the original for
     * every later step. A failed config read fails pairing through handleAddAuthError.
     */
    private fun writeAuthorizationData(auth: Authorization): Single<Authorization> =
        (when (DeviceKind.from(auth)) {
            is DeviceKind.Opener -> openerService.readConfig(
                auth,
                true,
                false
            )
            is DeviceKind.Door -> doorService.readConfig(auth, true)
            else -> keyturnerService.readConfig(auth, true)
        }).flatMap { read: Authorization ->
            // a Keypad 2 needs the device's Keypad 2 settings for the firmware check; a failed read leaves them null
            if (requireAuthorization().isKeypad2) addAuthorization(read).map { read }.onErrorReturnItem(read) else Single.just(read)
        }

    /**
     * Cancels all pending work when the ViewModel is destroyed.
     */
    public override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Chosen from nukiType by initialize.
     */
    enum class DeviceType {
        KEYTURNER,
        OPENER,
        DOOR
    }

    /**
     * UI states posted through uiStateLiveData; only PAIRING_PROGRESS and PAIRING_FINISHED are not
     * errors or prompts.
     */
    enum class UiErrorState {
        PAIRING_PROGRESS,
        ASK_FOR_SECURITY_PIN_KEYTURNER_OPENER,
        ASK_FOR_SECURITY_PIN_DOOR,
        NUKI_DEVICE_FIRMWARE_TOO_OLD,
        KEYTURNER_TOO_MANY_USERS,
        OPENER_TOO_MANY_USERS,
        DOOR_TOO_MANY_USERS,
        KEYPAD_CONNECTION_ERROR,
        KEYPAD_FIRMWARE_TOO_OLD,
        DEVICE_CONNECTION_ERROR,
        PAIRING_FINISHED
    }

    /**
     * One-shot navigation results delivered through effectLiveData.
     */
    sealed class Effect

    data object GoBack : Effect()
    data object PairingDone : Effect()
    data object PairingUpdateRequired : Effect()
    /**
     * args holds the Bundle built by KeypadIncompatibleWithNukiDeviceFragment.createArguments for
     * the specific incompatibility.
     */
    data class KeypadIncompatibleWithNukiDevice(val args: Bundle) : Effect()

    /**
     * When a ResultException is the cause, detailedError holds its code and internalError its
     * status; both are null otherwise.
     */
    class UiState(
        val state: UiErrorState,
        val detailedError: Int? = null,
        val internalError: Int? = null
    ) {
        override fun toString(): String {
            return UiState::class.java.simpleName + "{" +
                    "detailedError=" + detailedError +
                    ", internalError=" + internalError +
                    ", state=" + state +
                    "}"
        }
    }

    /**
     * Thrown by checkFirmware and turned into a UI state or effect by handlePairingError, after
     * which the pairing chain fails.
     */
    class Keypad2IncompatibleException : Throwable()

    class KeypadFirmwareTooOldException : Throwable()

    class DeviceFirmwareTooOldException : Throwable()

    companion object {
        /**
         * Shared by every instance and tagged "ui".
         */
        private val logger: Logger = TaggedLogger.getLogger(DevicePairingViewModel::class.java, "ui")
    }

}
