/*
 * Drives fingerprint enrollment on a keypad and publishes each stage as a one-shot ViewData event
 * in viewState. A run goes through four stages: cleanUpNewFingerprints, then runInitialCheck, then
 * runEnrollment, then runFinalCheck. The cleanup stage deletes keypad fingerprint ids that the
 * paired device has no entry for. The initial check starts enrollment when it fails with status
 * 51. Once enrollment reports a new id, the final check confirms it, retrying once. Every stage is
 * an Rx subscription run on the io scheduler, observed on the main thread and held in one shared
 * CompositeDisposable. Callers must set keypad, and securityPin for the cleanup stage, first;
 * while keypad is null every entry point does nothing.
 */
package io.obdavia.keypad.viewmodel

import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.Completable
import io.obdavia.DoorService
import io.obdavia.KeyturnerService
import io.obdavia.DeviceInfo3
import io.obdavia.KeypadRepository2
import io.obdavia.EventLiveData
import io.reactivex.Observable
import io.obdavia.NukiDeviceApi
import io.obdavia.SchedulerProvider2
import androidx.lifecycle.ViewModel
import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.core.communication.event.Event
import io.obdavia.core.communication.event.common.FingerprintEntryEvent
import io.obdavia.core.communication.event.keypad.KeypadFingerprintEnrollmentEvent
import io.obdavia.core.communication.event.keypad.KeypadFingerprintEnrollmentIterationFailedEvent
import io.obdavia.core.communication.event.keypad.KeypadFingerprintIdEvent
import io.obdavia.core.communication.event.keypad.KeypadLowFingerMobilityEvent
import io.obdavia.core.communication.event.keypad.KeypadLowFingerprintQualityEvent
import io.obdavia.core.communication.event.keypad.KeypadLowFingerprintSensorCoverageEvent
import io.obdavia.core.communication.event.keypad.KeypadStatusEvent
import io.obdavia.service.adapter.exceptions.ResultException
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class KeypadFingerprintEnrollmentViewModel(
    private val keypadService: KeypadRepository2,
    private val keyturnerService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    private val schedulerProvider: SchedulerProvider2
) : ViewModel() {

    /**
     * Payload for error states. Handlers fill internal from ResultException.status and detailed
     * from its code. Step failures set only remainingEnrollmentSteps.
     */
    data class Error(val internal: Int = 0, val detailed: Int = 0, val remainingEnrollmentSteps: Int = 0)

    /**
     * error is null for states that carry no error details.
     */
    data class ViewData(val viewState: ViewState, val error: Error? = null)

    /**
     * Target device for every operation. Every entry point wraps its work in keypad?.let, so a
     * null here makes each call a silent no-op.
     */
    var keypad: DeviceInfo3? = null

    /**
     * Passed to readFingerprintEntries on whichever service the paired device's authorization
     * selects during cleanup.
     */
    var securityPin: Int = 0

    /**
     * Chooses between INITIAL_CHECK_READY_AFTER_ERROR and INITIAL_CHECK_READY once the keypad
     * reports ready. Only retryEnrollment and restartEnrollment set it.
     */
    var retryable: Boolean = false

    private val logger: Logger = TaggedLogger.getLogger(KeypadFingerprintEnrollmentViewModel::class.java, "ui")
    private val disposables = CompositeDisposable()
    /**
     * Besides being observed by the UI, it is read back with peekContent in cleanUpNewFingerprints
     * and retryEnrollment to branch on the last state published.
     */
    val viewState = EventLiveData<ViewData>()

    /**
     * Empty until runEnrollment receives a KeypadFingerprintIdEvent. runFinalCheck compares
     * against it, and it is the id deleted when the final check gives up.
     */
    var lastFingerprintId: ByteArray = ByteArray(0)

    /**
     * Roughly in flow order. ENROLLMENT_STEP1..5_SUCCESS correspond to remaining-step counts 4
     * down to 0 reported by the keypad.
     */
    enum class ViewState {
        INITIAL,
        PREPARATION,
        INITIAL_CHECK_READY,
        INITIAL_CHECK_READY_AFTER_ERROR,
        INITIAL_CHECK_SUCCESS,
        FINGERPRINT_ALREADY_EXISTS,
        ENROLLMENT_STEP1_SUCCESS,
        ENROLLMENT_STEP2_SUCCESS,
        ENROLLMENT_STEP3_SUCCESS,
        ENROLLMENT_STEP4_SUCCESS,
        ENROLLMENT_STEP5_SUCCESS,
        ENROLLMENT_STEP_FAILED,
        ENROLLMENT_STEP_FAILED_LOW_QUALITY,
        ENROLLMENT_STEP_FAILED_LOW_MOBILITY,
        ENROLLMENT_STEP_FAILED_LOW_COVERAGE,
        FINAL_CHECK_ERROR_ON_FIRST_TRY,
        ENROLLMENT_PROCESS_SUCCESSFUL,
        ENROLLMENT_PROCESS_SUCCESSFUL_AFTER_CHECK_RETRY,
        ENROLLMENT_PROCESS_FAILED,
        MAX_FINGERPRINT_ERROR,
        GENERAL_ERROR,
        ABORT_ENROLLMENT_SHOW_PROGRESS,
        ABORT_ENROLLMENT_ERROR,
        ABORT_ENROLLMENT_SUCCESSFUL
    }

    private fun runInitialCheck() {
        keypad?.let { keypad ->
            disposables.add(
                // mode 0: initial check
                keypadService.observeProcessSteps(keypad, 0)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribeBy(
                        onError = {
                            logger.error("fingerprint check error received $it")
                            if (it is ResultException) {
                                // The check stream ending in an error is the normal way out of
                                // this stage. Status 51, logged as no template found, counts as
                                // success and starts runEnrollment. Any other status ends the flow
                                // in a failure state.
                                when (it.status) {
                                    51 -> {
                                        logger.info("no fingerprint template found, initial check successful")
                                        viewState.setEvent(ViewData(ViewState.INITIAL_CHECK_SUCCESS))
                                        runEnrollment()
                                    }
                                    52 -> viewState.setEvent(ViewData(ViewState.ENROLLMENT_PROCESS_FAILED))
                                    else -> viewState.setEvent(ViewData(ViewState.GENERAL_ERROR, Error(it.status, it.code)))
                                }
                            } else {
                                viewState.setEvent(ViewData(ViewState.GENERAL_ERROR))
                            }
                        },
                        onComplete = {
                            logger.info("fingerprint check finished")
                        },
                        onNext = {
                            when (it) {
                                is KeypadStatusEvent -> {
                                    // Status events with enabled false are ignored, so the UI
                                    // stays in its current state until the keypad reports ready.
                                    if (it.enabled) {
                                        if (logger.isDebugEnabled) logger.debug("fingerprint check ready")
                                        if (retryable) {
                                            viewState.setEvent(ViewData(ViewState.INITIAL_CHECK_READY_AFTER_ERROR))
                                        } else {
                                            viewState.setEvent(ViewData(ViewState.INITIAL_CHECK_READY))
                                        }
                                    }
                                }
                                is KeypadFingerprintIdEvent -> {
                                    if (logger.isDebugEnabled) logger.debug("fingerprint id received")
                                    // A fingerprint id during the initial check means the finger
                                    // is already known. Enrollment is not started from here, and
                                    // the subscription keeps running until the stream terminates.
                                    viewState.setEvent(ViewData(ViewState.FINGERPRINT_ALREADY_EXISTS))
                                }
                            }
                        }
                    )
            )
        }
    }

    private fun cleanUpNewFingerprints() {
        keypad?.let { keypad ->
            // the device the keypad is paired with, as the keypad reported it (nukiId is the keypad's own id)
            val credential = AuthorizationStore.getById(keypad.pairedNukiId)!!
            // The authorization type of the stored credential decides which service reads the
            // device's fingerprint entries. Opener, door and keyturner services share the same
            // call shape.
            val authorizedObservable = when (Authorization2.from(credential)) {
                is Authorization2.LockAuthorization -> openerService.readFingerprintEntries(credential, securityPin, true)
                is Authorization2.TimedBaseAuthorization -> doorService.readFingerprintEntries(credential, securityPin, true)
                else -> keyturnerService.readFingerprintEntries(credential, securityPin, true)
            }

            // Supplies the ids currently stored on the keypad, which are compared against the
            // device's entries once both streams are done.
            val keypadObservable = keypadService.observeFingerprintEvents(keypad)

            // Both lists are filled from the merged stream and only compared in onComplete.
            // Observable.merge completes only after both sources complete, and an error from
            // either source ends the whole cleanup with GENERAL_ERROR.
            val fingerprintEntries = mutableListOf<ByteArray>()
            val fingerprintIds = mutableListOf<ByteArray>()

            disposables.add(
                Observable.merge(authorizedObservable, keypadObservable)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .doOnSubscribe {
                        // Skips re-emitting PREPARATION when it is already the last state, so a
                        // repeated cleanup does not fire a duplicate event.
                        val state = viewState.peekContent()?.viewState
                        if (state != ViewState.PREPARATION) {
                            viewState.setEvent(ViewData(ViewState.PREPARATION))
                        }
                    }
                    .subscribeBy(
                        onError = {
                            if (it is ResultException) {
                                // Errors during cleanup never reach the initial check, so the flow
                                // stops in GENERAL_ERROR.
                                viewState.setEvent(ViewData(ViewState.GENERAL_ERROR, Error(it.status, it.code)))
                            } else {
                                viewState.setEvent(ViewData(ViewState.GENERAL_ERROR))
                            }
                        },
                        onComplete = {
                            // fingerprint ids on the keypad without a matching fingerprint entry
                            val newFingerprintIds = fingerprintIds.filter { id ->
                                !fingerprintEntries.any { entry ->
                                    entry.contentEquals(id)
                                }
                            }
                            if (newFingerprintIds.isNotEmpty()) {
                                // contentEquals is needed because ByteArray equality is by
                                // reference. For example, device entries [A, B] and keypad ids [A,
                                // B, C] give [C], which is deleted before the initial check runs.
                                removeFingerprintIds(newFingerprintIds, {
                                    runInitialCheck()
                                }, {
                                    // A failed deletion publishes GENERAL_ERROR without status or
                                    // code, because the Throwable passed in is not inspected.
                                    viewState.setEvent(ViewData(ViewState.GENERAL_ERROR))
                                })
                            } else {
                                runInitialCheck()
                            }
                        },
                        onNext = {
                            when (it) {
                                is FingerprintEntryEvent -> fingerprintEntries += it.fingerprint
                                is KeypadFingerprintIdEvent -> fingerprintIds += it.fingerprintId
                                else -> { }
                            }
                        }
                    )
            )
        }
    }

    /**
     * step holds the remaining-step count reported by the keypad. It starts at 5, so a failure
     * event before the first progress update reports remainingEnrollmentSteps = 5.
     */
    private fun runEnrollment() {
        keypad?.let { keypad ->
            var step = 5

            disposables.add(
                keypadService.observeKeypadEvents(keypad)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribeBy(
                        onError = {
                            logger.error("fingerprint enrollment failed $it")
                            if (it is ResultException) {
                                // The same Error, carrying status and code, goes with every
                                // ResultException branch below.
                                val response = Error(it.status, it.code)
                                when (it.status) {
                                    50 -> {
                                        logger.error("max fingerprints reached")
                                        viewState.setEvent(ViewData(ViewState.MAX_FINGERPRINT_ERROR, response))
                                    }
                                    // Statuses 49 and 52 both end the whole process as failed,
                                    // while 48 marks only the current step as failed.
                                    49,
                                    52 -> viewState.setEvent(ViewData(ViewState.ENROLLMENT_PROCESS_FAILED, response))
                                    48 -> viewState.setEvent(ViewData(ViewState.ENROLLMENT_STEP_FAILED, response))
                                    else ->
                                        viewState.setEvent(ViewData(ViewState.GENERAL_ERROR, response))
                                }
                            } else {
                                viewState.setEvent(ViewData(ViewState.GENERAL_ERROR))
                            }
                        },
                        onComplete = {
                            logger.info("enrollment completed successfully")
                        },
                        onNext = {
                            when (it) {
                                is KeypadStatusEvent -> {
                                    if (logger.isDebugEnabled) logger.debug("fingerprint enrollment ready")
                                }
                                is KeypadFingerprintEnrollmentEvent -> {
                                    if (logger.isDebugEnabled) logger.debug("fingerprint enrollment steps updated, remaining ${it.enrollmentStatus.toInt()}")
                                    // step is updated before the state is chosen, so later failure
                                    // events report the latest remaining count. A value outside
                                    // 0..4 changes step but publishes no state.
                                    step = it.enrollmentStatus.toInt()

                                    when (step) {
                                        // For example, a reported status of 2 leaves two touches
                                        // remaining and maps to ENROLLMENT_STEP3_SUCCESS.
                                        4 -> viewState.setEvent(ViewData(ViewState.ENROLLMENT_STEP1_SUCCESS))
                                        3 -> viewState.setEvent(ViewData(ViewState.ENROLLMENT_STEP2_SUCCESS))
                                        2 -> viewState.setEvent(ViewData(ViewState.ENROLLMENT_STEP3_SUCCESS))
                                        1 -> viewState.setEvent(ViewData(ViewState.ENROLLMENT_STEP4_SUCCESS))
                                        0 -> viewState.setEvent(ViewData(ViewState.ENROLLMENT_STEP5_SUCCESS))
                                    }
                                }
                                is KeypadFingerprintEnrollmentIterationFailedEvent -> {
                                    if (logger.isDebugEnabled) logger.debug("fingerprint enrollment step failed")
                                    // Step failures leave this subscription running, so the keypad
                                    // can keep sending progress for the same enrollment.
                                    viewState.setEvent(ViewData(ViewState.ENROLLMENT_STEP_FAILED, Error(remainingEnrollmentSteps = step)))
                                }
                                is KeypadLowFingerprintSensorCoverageEvent -> {
                                    if (logger.isDebugEnabled) logger.debug("fingerprint enrollment step failed - low coverage")
                                    viewState.setEvent(ViewData(ViewState.ENROLLMENT_STEP_FAILED_LOW_COVERAGE, Error(remainingEnrollmentSteps = step)))
                                }
                                is KeypadLowFingerMobilityEvent -> {
                                    if (logger.isDebugEnabled) logger.debug("fingerprint enrollment step failed - low mobility")
                                    viewState.setEvent(ViewData(ViewState.ENROLLMENT_STEP_FAILED_LOW_MOBILITY, Error(remainingEnrollmentSteps = step)))
                                }
                                is KeypadLowFingerprintQualityEvent -> {
                                    if (logger.isDebugEnabled) logger.debug("fingerprint enrollment step failed - low quality")
                                    viewState.setEvent(ViewData(ViewState.ENROLLMENT_STEP_FAILED_LOW_QUALITY, Error(remainingEnrollmentSteps = step)))
                                }
                                is KeypadFingerprintIdEvent -> {
                                    if (logger.isDebugEnabled) logger.debug("fingerprint id received")
                                    // Stored before starting the final check, which needs it to
                                    // recognise the enrolled finger.
                                    lastFingerprintId = it.fingerprintId
                                    runFinalCheck()
                                }
                            }
                        }
                    )
            )
        }
    }

    /**
     * retry is true on the first attempt. Both failure paths call runFinalCheck(false), so there
     * are at most two attempts. The second attempt's failure deletes lastFingerprintId and
     * publishes ENROLLMENT_PROCESS_FAILED. Events other than KeypadFingerprintIdEvent are ignored.
     * A stream that completes without an id event only logs.
     */
    fun runFinalCheck(retry: Boolean = true) {
        keypad?.let { keypad ->
            disposables.add(
                // mode 1: final check
                keypadService.observeProcessSteps(keypad, 1)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribeBy(
                        onError = {
                            logger.error("error during final fingerprint check $it")
                            if (retry) {
                                if (logger.isDebugEnabled) logger.debug("retrying check")
                                viewState.setEvent(ViewData(ViewState.FINAL_CHECK_ERROR_ON_FIRST_TRY))
                                // The same outcome as a mismatched id, so an error and a wrong id
                                // share one retry budget.
                                runFinalCheck(false)
                            } else {
                                if (logger.isDebugEnabled) logger.debug("already retried, enrollment failed")
                                // Called without callbacks, so the result of this deletion is not
                                // published. The failure state is set straight away.
                                removeFingerprintIds(listOf(lastFingerprintId))
                                viewState.setEvent(ViewData(ViewState.ENROLLMENT_PROCESS_FAILED))
                            }
                        },
                        onComplete = {
                            logger.info("enrollment process complete")
                        },
                        onNext = {
                            if (it is KeypadFingerprintIdEvent) {
                                if (logger.isDebugEnabled) logger.debug("fingerprint id received")
                                // Success requires the checked finger to match byte for byte the
                                // id reported at the end of enrollment. The state tells the UI
                                // whether a retry was needed.
                                if (lastFingerprintId.contentEquals(it.fingerprintId)) {
                                    if (!retry) {
                                        viewState.setEvent(ViewData(ViewState.ENROLLMENT_PROCESS_SUCCESSFUL_AFTER_CHECK_RETRY))
                                    } else {
                                        viewState.setEvent(ViewData(ViewState.ENROLLMENT_PROCESS_SUCCESSFUL))
                                    }
                                } else {
                                    if (logger.isDebugEnabled) logger.debug("fingerprint id did not match the enrolled one")
                                    if (retry) {
                                        if (logger.isDebugEnabled) logger.debug("retrying check")
                                        viewState.setEvent(ViewData(ViewState.FINAL_CHECK_ERROR_ON_FIRST_TRY))
                                        runFinalCheck(false)
                                    } else {
                                        if (logger.isDebugEnabled) logger.debug("already retried, enrollment failed")
                                        removeFingerprintIds(listOf(lastFingerprintId))
                                        viewState.setEvent(ViewData(ViewState.ENROLLMENT_PROCESS_FAILED))
                                    }
                                }
                            }
                        }
                    )
            )
        }
    }

    /**
     * Builds one delete Completable per id and merges them, so deletions run together. An empty
     * list completes immediately and calls onSuccess. The first failure calls doOnError once and
     * no success follows. A null callback means that outcome is ignored.
     */
    fun removeFingerprintIds(fingerprintIds: List<ByteArray>, onSuccess: (() -> Unit)? = null, doOnError: ((Throwable) -> Unit)? = null) {
        keypad?.let { keypad ->
            val completables = mutableListOf<Completable>()

            if (logger.isInfoEnabled) logger.info("removing fingerprint ids from keypad")
            fingerprintIds.forEach {
                completables.add(keypadService.deleteFingerprint(keypad, it))
            }

            disposables.add(
                Completable.merge(completables)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .subscribeBy(
                        onError = { doOnError?.invoke(it) },
                        onComplete = {
                            if (logger.isInfoEnabled) logger.info("successfully removed fingerprint ids")
                            onSuccess?.invoke()
                        }
                    )
            )
        }
    }

    fun retryEnrollment(skipCleanup: Boolean = false) {
        // retryable becomes true only when the last published state is ENROLLMENT_PROCESS_FAILED,
        // FINGERPRINT_ALREADY_EXISTS or GENERAL_ERROR. After any other state, the ready screen
        // shows the plain variant.
        with(viewState.peekContent()?.viewState) {
            retryable = this == ViewState.ENROLLMENT_PROCESS_FAILED || this == ViewState.FINGERPRINT_ALREADY_EXISTS || this == ViewState.GENERAL_ERROR
        }

        // With skipCleanup true, the flow goes straight to the initial check, leaving any
        // unmatched keypad ids in place.
        if (skipCleanup) {
            runInitialCheck()
        } else {
            cleanUpNewFingerprints()
        }
    }

    fun restartEnrollment(isAddAnother: Boolean = false) {
        // A fresh enrollment, not a retry after a failure, so the plain ready state is shown.
        retryable = false
        // A further fingerprint leaves the ones saved so far alone; otherwise leftovers are cleaned up first.
        if (isAddAnother) {
            runInitialCheck()
        } else {
            cleanUpNewFingerprints()
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every stage still subscribed so that no callback publishes to viewState after
        // the ViewModel is gone.
        disposables.clear()
    }

    fun abortEnrollment() {
        keypad?.let { keypad ->
            disposables.clear()
            disposables.add(
                keypadService.resetKeypad(keypad)
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.mainThread())
                    .doOnSubscribe {
                        // Progress is published on subscription, before the reset request has an
                        // outcome. Success or error then replaces it.
                        viewState.setEvent(ViewData(ViewState.ABORT_ENROLLMENT_SHOW_PROGRESS))
                    }
                    .subscribeBy(
                        onError = {
                            logger.error("error while aborting fingerprint enrollment $it")
                            viewState.setEvent(ViewData(ViewState.ABORT_ENROLLMENT_ERROR))
                        },
                        onComplete = {
                            if (logger.isInfoEnabled) logger.info("abort fingerprint enrollment finished")
                            viewState.setEvent(ViewData(ViewState.ABORT_ENROLLMENT_SUCCESSFUL))
                        }
                    )
            )
        }
    }
}
