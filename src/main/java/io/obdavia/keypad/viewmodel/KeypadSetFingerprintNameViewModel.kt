/*
 * Adds a fingerprint to a keypad code on the paired device. When the device answers that it is
 * full, it frees room once and tries again. addFingerprint calls addFingerprintWithRetry(true). On
 * status 0x29 that calls cleanupFingerprints, which collects device entries and keypad fingerprint
 * ids, then addFingerprints, which deletes the unmatched entries, then
 * addFingerprintWithRetry(false). Failures go to viewDataLiveData and success goes to
 * activityStateLiveData. Each device command goes to openerService for a LockAuthorization, to
 * doorService for a TimedBaseAuthorization, and to keyturnerService otherwise. All subscriptions
 * share one CompositeDisposable.
 */
package io.obdavia.keypad.viewmodel

import androidx.lifecycle.LiveData
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Completable
import io.obdavia.DoorService
import io.obdavia.EventLiveData
import io.reactivex.Observable
import io.obdavia.DeviceInfo3
import io.obdavia.KeypadRepository2
import io.obdavia.LiveEvent
import io.obdavia.KeyturnerService
import androidx.lifecycle.MutableLiveData
import io.obdavia.AuthorizationStore
import io.obdavia.NukiDeviceApi
import io.obdavia.SchedulerProvider2
import androidx.lifecycle.ViewModel
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.common.FingerprintEntryEvent
import io.obdavia.core.communication.event.keypad.KeypadFingerprintIdEvent
import io.obdavia.keypad.viewmodel.KeypadActivityViewModel.ViewAction.FINGERPRINT_ADDED
import io.obdavia.keypad.viewmodel.KeypadSetFingerprintNameViewModel.FingerprintViewState.ADD_FINGERPRINT_ERROR
import io.obdavia.keypad.viewmodel.KeypadSetFingerprintNameViewModel.FingerprintViewState.MAX_FINGERPRINTS_ERROR
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.rxkotlin.subscribeBy
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeypadSetFingerprintNameViewModel(
        private val keyturnerService: KeyturnerService,
        private val openerService: NukiDeviceApi,
        private val doorService: DoorService,
        private val keypadService: KeypadRepository2,
        private val schedulerProvider: SchedulerProvider2
) : ViewModel() {

    /**
     * Must be set before cleanupFingerprints, which observes the keypad's fingerprint id events
     * with it; reading it unset throws UninitializedPropertyAccessException.
     */
    lateinit var keypadAuthorization: DeviceInfo3
    /**
     * Set only through setAuthorizationId, which must run before any add or cleanup, since every
     * device command is built from it.
     */
    lateinit var authorization: Authorization
    private var authorizationId: Int = 0

    /**
     * Sent with every device command; on the opener path it is narrowed with toShort, which keeps
     * only its low 16 bits.
     */
    var securityPin: Int = 0
    /**
     * Narrowed to Short before sending, so only values within the Short range arrive unchanged.
     */
    var keypadCodeId: Int = 0
    var fingerprintId: ByteArray = byteArrayOf()

    // Each value reaches only the observers there when it is set, so a view observing again (after
    // a configuration change) is not handed the last error or action once more.
    val viewDataLiveData = LiveEvent<FingerprintViewData>()
    val activityStateLiveData = LiveEvent<KeypadActivityViewModel.ViewAction>()
    /**
     * Seeded with an empty string so the name is never null before the user types; the add still
     * falls back to "" on null.
     */
    private val fingerprintNameLiveData = MutableLiveData<String>().apply { value = "" }
    val fingerprintName: LiveData<String>
        get() = fingerprintNameLiveData

    /**
     * clear in onCleared disposes every pending add, read and delete, so no callback writes
     * LiveData after the ViewModel is gone.
     */
    private var disposables = CompositeDisposable()

    private val logger: Logger = TaggedLogger.getLogger(KeypadSetFingerprintNameViewModel::class.java, "ui")

    /**
     * internal carries ResultException.status and detailed carries ResultException.code.
     */
    data class ErrorInfo(val internal: Int, val detailed: Int) {
        override fun toString() = "Error(internal=$internal, detailed=$detailed)"
    }
    /**
     * error stays null when the failure was not a ResultException, or when cleanup found nothing
     * it could delete.
     */
    data class FingerprintViewData(val viewState: FingerprintViewState, val error: ErrorInfo? = null) {
        override fun toString() = "ViewData(viewState=$viewState, error=$error)"
    }
    /**
     * ADD_FINGERPRINT_ERROR comes only from a failed add with a status other than 0x29 or a
     * non-ResultException; every failure on the full-device path yields MAX_FINGERPRINTS_ERROR.
     */
    enum class FingerprintViewState { ADD_FINGERPRINT_ERROR, MAX_FINGERPRINTS_ERROR }

    /**
     * Assigns value directly, so it must be called on the main thread.
     */
    fun setFingerprintName(name: String) {
        fingerprintNameLiveData.value = name
    }

    fun setAuthorizationId(authorizationId: Int) {
        this.authorizationId = authorizationId
        this.authorization = AuthorizationStore.getById(authorizationId)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    /**
     * Picks the add command by authorization kind; only the opener call narrows pin to Short.
     */
    fun createAddKeypadFingerprint(
        authorization: Authorization,
        codeId: Short,
        fingerprintId: ByteArray,
        name: String,
        pin: Int
    ): Completable = when (Authorization2.create(authorization)) {
        is Authorization2.LockAuthorization ->
            openerService.addKeypadFingerprint(authorization, codeId, fingerprintId, name, pin.toShort())
        is Authorization2.TimedBaseAuthorization ->
            doorService.addKeypadFingerprint(authorization, codeId, fingerprintId, name, pin)
        else ->
            keyturnerService.addKeypadFingerprint(authorization, codeId, fingerprintId, name, pin)
    }

    fun addFingerprint() {
        addFingerprintWithRetry(retry = true)
    }

    /**
     * retry decides the reaction to status 0x29: true starts one cleanup round, false reports
     * MAX_FINGERPRINTS_ERROR, so a device still full after cleanup cannot loop.
     */
    fun addFingerprintWithRetry(retry: Boolean) {
        // Work runs on the io scheduler and results are delivered on main, because the LiveData
        // values below are set directly.
        val subscription = createAddKeypadFingerprint(
            authorization, keypadCodeId.toShort(), fingerprintId,
            fingerprintNameLiveData.value ?: "", securityPin
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribeBy({ throwable ->
                logger.error("could not add fingerprint id to keypad code")
                when (throwable) {
                    is ResultException -> {
                        val status = throwable.status
                        // 0x29: no room left for further fingerprint entries
                        if (status == 0x29) {
                            // Example: the first add fails with 0x29 and retry is true, so cleanup
                            // runs. Its deletes then lead to addFingerprintWithRetry(false).
                            if (retry) {
                                logger.error("max fingerprint entries reached, trying cleanup")
                                cleanupFingerprints()
                            } else {
                                logger.error("max fingerprint entries reached, already tried cleaning up")
                                viewDataLiveData.value = FingerprintViewData(
                                    MAX_FINGERPRINTS_ERROR, ErrorInfo(status, throwable.code)
                                )
                            }

                        } else {
                            // Any other device status ends the flow with no cleanup.
                            viewDataLiveData.value = FingerprintViewData(
                                ADD_FINGERPRINT_ERROR, ErrorInfo(status, throwable.code)
                            )
                        }
                    }
                    else -> viewDataLiveData.value = FingerprintViewData(
                        ADD_FINGERPRINT_ERROR
                    )
                }
            }, {
                if (logger.isInfoEnabled) logger.info("successfully added fingerprint to keypad code")
                // Tells the hosting activity that the fingerprint is now on the keypad code.
                activityStateLiveData.value = FINGERPRINT_ADDED
            })
        disposables.add(subscription)
    }

    /**
     * onComplete fires only after both merged streams complete, so entries and ids are compared on
     * full lists. An error from either stream ends the merge and reports MAX_FINGERPRINTS_ERROR.
     */
    fun cleanupFingerprints() {
        val deviceEventsObservable = createEventStream(authorization, securityPin)
        val keypadEventsObservable = keypadService.observeFingerprintEvents(keypadAuthorization)
        // Both lists are filled only in onNext, which runs on the main scheduler, so they are not
        // shared across threads.
        val fingerprintEntries = mutableListOf<ByteArray>()
        val fingerprintIds = mutableListOf<ByteArray>()
        // Events of neither fingerprint type pass through onNext without effect.
        val subscription = Observable.merge(keypadEventsObservable, deviceEventsObservable)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribeBy(onNext = {
                val entries = it as? FingerprintEntryEvent
                val ids = it as? KeypadFingerprintIdEvent
                if (entries != null) {
                    fingerprintEntries.add(entries.fingerprint)
                } else if (ids != null) {
                    fingerprintIds.add(ids.fingerprintId)
                }
            },
            onError = { throwable ->
                if (throwable is ResultException) {
                    val status = throwable.status
                    viewDataLiveData.value = FingerprintViewData(
                        MAX_FINGERPRINTS_ERROR,
                        ErrorInfo(status, throwable.code)
                    )
                } else {
                    viewDataLiveData.value = FingerprintViewData(MAX_FINGERPRINTS_ERROR)
                }
            }, onComplete = {
                // entries without a matching keypad fingerprint id
                val deletableEntries =
                    fingerprintEntries.filterNot { entry ->
                        fingerprintIds.any { id -> id.contentEquals(entry) }
                    }
                if (deletableEntries.isEmpty()) {
                    // Every device entry matched a keypad id, so nothing may be deleted and the
                    // add is not retried.
                    viewDataLiveData.value = FingerprintViewData(MAX_FINGERPRINTS_ERROR)
                } else {
                    // Matching uses contentEquals, because ByteArray equality is identity.
                    // Example: entries A, B and C with keypad ids B leave A and C to delete.
                    addFingerprints(deletableEntries)
                }
            })
        disposables.add(subscription)
    }


    /**
     * Despite its name, it builds a deleteFingerprint command for one entry, on the service that
     * matches the authorization kind.
     */
    private fun createAddFingerprint(authorization: Authorization, fingerprintId: ByteArray, pin: Int): Completable =
        when (Authorization2.create(authorization)) {
            is Authorization2.LockAuthorization ->
                openerService.deleteFingerprint(authorization, fingerprintId, pin, true)
            is Authorization2.TimedBaseAuthorization ->
                doorService.deleteFingerprint(authorization, fingerprintId, pin, true)
            else ->
                keyturnerService.deleteFingerprint(authorization, fingerprintId, pin, true)
        }

    /**
     * Completable.merge subscribes to every delete at once. It fails on the first error and
     * completes only when all deletes complete, and only then is the add retried.
     */
    fun addFingerprints(ids: List<ByteArray>) {
        val commands = ids
            .map { this.createAddFingerprint(authorization, it, securityPin) }
        val subscription = Completable.merge(commands)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .subscribeBy({ throwable ->
                when (throwable) {
                    is ResultException -> {
                        val status = throwable.status
                        viewDataLiveData.value = FingerprintViewData(
                            MAX_FINGERPRINTS_ERROR,
                            ErrorInfo(status, throwable.code)
                        )
                    }
                    else -> viewDataLiveData.value = FingerprintViewData(
                        MAX_FINGERPRINTS_ERROR
                    )
                }
            }, {
                if (logger.isInfoEnabled) logger.info("successfully ran fingerprint id cleanup, retrying to add fingerprint")
                // retry false, so a second full report ends with MAX_FINGERPRINTS_ERROR.
                addFingerprintWithRetry(false)
            })
        disposables.add(subscription)
    }

    /**
     * Builds the device-side read of stored fingerprint entries, using the same service choice as
     * the add and delete commands.
     */
    private fun createEventStream(authorization: Authorization, securityPin: Int): Observable<Event> =
        when (Authorization2.create(authorization)) {
            is Authorization2.LockAuthorization ->
                openerService.readFingerprintEntries(authorization, securityPin, true)
            is Authorization2.TimedBaseAuthorization ->
                doorService.readFingerprintEntries(authorization, securityPin, true)
            else ->
                keyturnerService.readFingerprintEntries(authorization, securityPin, true)
        }

}
