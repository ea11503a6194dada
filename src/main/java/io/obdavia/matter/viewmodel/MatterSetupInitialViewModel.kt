/*
 * Installs a Matter certificate on a lock, then turns on Matter remote access, reporting progress
 * and errors to the UI. runSetupFlow chains keyturnerService calls in order: it reads the firmware
 * status, fetches the certificate, reads the transfer status, transfers and verifies the
 * certificate, reads the config, then confirms the install. It hands off to enableMatter once that
 * chain succeeds. onMatterStateChanged sets the lockState and matterStatus that every call takes,
 * so it is meant to come first; otherwise they stay null and 0. Each step's failure is mapped to a
 * DacFlowError, which picks the dialog or error event posted through the three EventLiveData
 * fields. Every subscription goes into one CompositeDisposable, which is cleared in onCleared.
 */
package io.obdavia.matter.viewmodel

import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.obdavia.BleScanner3
import io.obdavia.ConfigChangeEvent
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.ErrorDialogData
import io.obdavia.KeyturnerService
import io.obdavia.MatterCertificate
import io.obdavia.Preferences
import io.obdavia.ProgressState
import io.obdavia.ProgressStatus
import io.obdavia.R
import io.reactivex.Completable
import io.reactivex.Single
import io.obdavia.SchedulerProvider2
import io.obdavia.EventLiveData
import io.obdavia.service.adapter.exceptions.ConnectionUnavailableResultException
import io.obdavia.service.adapter.exceptions.MatterCodeMissingException
import io.obdavia.service.adapter.exceptions.TimeoutResultException
import io.reactivex.rxkotlin.subscribeBy
import java.util.concurrent.TimeUnit
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class MatterSetupInitialViewModel(
        private val schedulerProvider: SchedulerProvider2,
        val keyturnerService: KeyturnerService,
        private val deviceFinderService: BleScanner3,
        val preferences: Preferences,
): BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(MatterSetupInitialViewModel::class.java, "ui")

    /**
     * Assigned only in onMatterStateChanged and passed unchanged, possibly null, to every service
     * call. It is also read by retryAfterError and the success handler.
     */
    private var lockState: Authorization? = null
    /**
     * Taken from the event's pin field and passed to the transfer, verify, delete-connection and
     * set-remote-access calls.
     */
    private var matterStatus: Int = 0

    /**
     * Carries ProgressStep while a chain runs, then ErrorStep or DoneStep.
     */
    val stateLiveData = EventLiveData<ProgressState>()
    /**
     * Carries every dialog, including the retry/skip dialogs whose buttons call back into this
     * class.
     */
    val messageLiveData = EventLiveData<ErrorDialogData>()
    /**
     * Used only for MATTER_CODE_MISSING, which is shown through this event instead of a dialog.
     */
    val errorLiveData = EventLiveData<ErrorState>()

    enum class ErrorState {
        MATTER_CODE_MISSING
    }

    private val disposables = CompositeDisposable()

    /**
     * Decides whether enableMatter first deletes the Matter connection and rescans. It becomes
     * false once that delete completes, so a later retry skips the reset, and onMatterStateChanged
     * sets it back to true.
     */
    private var shouldRetry = true
    fun runSetupFlow() {
        // These two values are filled in by earlier flatMap stages and read by later ones, which
        // run only after the assigning stage has emitted.
        var dac = MatterCertificate()
        var controllerType: Byte = 0

        // Each stage starts only after the previous Single succeeds, so the first failure skips
        // the rest and goes to onError. The certificate fetch maps its errors with toConfirmError;
        // every other stage uses toFlowError.
        val flowDisposable =
            keyturnerService.readFirmwareStatus(lockState, false).onErrorResumeNext { Single.error(toFlowError(it)) }
                .flatMap {
                    controllerType = it.mainControllerType.toByte()
                    keyturnerService.fetchMatterCertificate(lockState, controllerType).onErrorResumeNext { Single.error(toConfirmError(it)) }
                }.flatMap {
                    dac = it
                    // An empty certificate or empty verification data stops the flow with
                    // GENERAL_ERROR before anything is sent to the lock.
                    if (!isCertificateValid(it)) {
                        Single.error(FlowException(DacFlowError.GENERAL_ERROR))
                    } else {
                        keyturnerService.readTransferStatus(lockState, false).onErrorResumeNext { Single.error(toFlowError(it)) }
                    }
                }.flatMap {
                    // The offset and packet count come straight from the transfer status that the
                    // previous stage read.
                    keyturnerService.transferCertificate(lockState, dac.certificateData, it.offset, it.packetCount, matterStatus).onErrorResumeNext { Single.error(toFlowError(it)) }
                }
                .flatMap {
                    keyturnerService.verifyCertificateInstall(lockState, dac.verificationData, matterStatus).onErrorResumeNext { Single.error(toFlowError(it)) }
                }
                .flatMap {
                    // The config read is the only lock call here with a timeout, which is 3
                    // seconds.
                    keyturnerService.readConfig(lockState, false).timeout(3, TimeUnit.SECONDS).onErrorResumeNext { Single.error(toFlowError(it)) }
                }
                .flatMap {
                    // The config's matter status (matterState) is compared against 2 and logged
                    // as the matter status; only 2 counts as a finished install, any other value
                    // or null fails the flow with GENERAL_ERROR.
                    if (it.matterState?.compareTo(2) == 0) {
                        logger.info("DAC successfully installed and matter status is correct, confirming installation on server")
                        // Any failure of the server confirmation, including its 1 second timeout,
                        // becomes false instead of an error. The flow therefore still succeeds,
                        // and the boolean only decides what the success handler records.
                        keyturnerService.confirmCertificateInstall(lockState, controllerType).timeout(1, TimeUnit.SECONDS)
                                .onErrorResumeNext {
                                    logger.error("Failed at DAC SSE confirmation - flagging nuki id for retry and continuing")
                                    Single.just(false)
                                }
                    } else {
                        logger.error("DAC flow finished but config indicates that matter status is not 2 but is ${it.matterState}")
                        Single.error(FlowException(DacFlowError.GENERAL_ERROR))
                    }
                }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .doOnSubscribe {
                    // Posts the progress step as soon as the chain is subscribed, before the first
                    // call runs.
                    stateLiveData.post(ProgressState(ProgressStatus.ProgressStep))
                }.subscribeBy(
                    onError = {
                        stateLiveData.post(ProgressState(ProgressStatus.ErrorStep))
                        when (it) {
                            is FlowException -> {
                                when (it.dacFlowError) {
                                    DacFlowError.BLE_TIMEOUT_ERROR -> {
                                        // Only a BLE timeout offers retry, and retrying restarts
                                        // the whole flow from reading the firmware status.
                                        showRetryDialog(R.string.confirmation_ble_timeout_error_message) {
                                            runSetupFlow()
                                        }
                                    }
                                    DacFlowError.SSE_TIMEOUT_ERROR -> {
                                        showErrorDialog(
                                                R.string.dialog_title_bluetooth_connection_error,
                                                R.string.dial_sse_conn_error
                                        )
                                    }
                                    DacFlowError.GENERAL_ERROR -> {
                                        showErrorDialog(
                                                R.string.settings_title_error_label,
                                                R.string.unhandled_error_message
                                        )
                                    }
                                    DacFlowError.MATTER_CODE_MISSING -> {
                                        stateLiveData.post(ProgressState(ProgressStatus.ErrorStep))
                                        // A missing code is reported through errorLiveData with no
                                        // dialog and no retry.
                                        errorLiveData.post(ErrorState.MATTER_CODE_MISSING)
                                        logger.error("Matter code not found!")
                                    }
                                }
                            }
                            else -> {
                                logger.error("Unknown error occurred", it)
                                showErrorDialog(
                                        R.string.settings_title_error_label,
                                        R.string.unhandled_error_message
                                )
                            }
                        }
                    },
                    onSuccess = {
                        if (it) {
                            // A true result marks the lock's id as confirmed, and false flags it
                            // for a later confirmation retry. With a null lockState nothing is
                            // recorded, but Matter is still enabled.
                            lockState?.let { lock ->
                                preferences.markDacConfirmed(lock.nukiId)
                            }
                        } else {
                            lockState?.let { lock ->
                                preferences.flagDacConfirmationRetry(lock.nukiId)
                            }
                        }
                        logger.info("enabling matter now")
                        enableMatter()
                    }
            )
        disposables.add(
            flowDisposable
        )

    }

    /**
     * Only TimeoutResultException becomes BLE_TIMEOUT_ERROR, the one category that gets a retry
     * dialog; every other error becomes GENERAL_ERROR.
     */
    fun toFlowError(error: Throwable): FlowException {
        return when (error) {
            is TimeoutResultException -> {
                FlowException(DacFlowError.BLE_TIMEOUT_ERROR)
            }
            else -> {
                FlowException(DacFlowError.GENERAL_ERROR)
            }
        }
    }

    /**
     * Used only for the certificate fetch. A connection-unavailable or timeout result maps to
     * SSE_TIMEOUT_ERROR and a missing Matter code maps to MATTER_CODE_MISSING, so these cases get
     * their own dialog or event.
     */
    fun toConfirmError(error: Throwable): FlowException {
        return when (error) {
            is ConnectionUnavailableResultException,
            is TimeoutResultException -> {
                FlowException(DacFlowError.SSE_TIMEOUT_ERROR)
            }
            is MatterCodeMissingException -> {
                FlowException(DacFlowError.MATTER_CODE_MISSING)
            }
            else -> {
                FlowException(DacFlowError.GENERAL_ERROR)
            }
        }

    }

    /**
     * Resets shouldRetry, so the next enableMatter deletes the connection and rescans again.
     */
    fun onMatterStateChanged(matterState: ConfigChangeEvent) {
        lockState = matterState.authorization
        matterStatus = matterState.pin
        shouldRetry = true
    }

    /**
     * The dialog gets only a positive button text, with no action or negative button.
     */
    private fun showErrorDialog(titleId: Int, messageId: Int) {
        messageLiveData.post(
            ErrorDialogData(
                title = titleId,
                message = messageId,
                messageText = null,
                positiveButtonText = R.string.retry_connection_advanced_mode_info_text
            )
        )
    }

    /**
     * Wraps the error category so it survives onErrorResumeNext and reaches the when in onError.
     */
    class FlowException(val dacFlowError: DacFlowError) : Exception()

    enum class DacFlowError {
        SSE_TIMEOUT_ERROR,
        BLE_TIMEOUT_ERROR,
        MATTER_CODE_MISSING,
        GENERAL_ERROR,
    }

    /**
     * True only when both the certificate data and the verification data are non-empty.
     */
    fun isCertificateValid(matterCertificate: MatterCertificate): Boolean {
        return matterCertificate.certificateData.isNotEmpty() && matterCertificate.verificationData.isNotEmpty()
    }

    /**
     * When shouldRetry is true, it deletes the Matter connection, waits 1 second, scans, and waits
     * 5 more seconds before setting remote access. Otherwise it sets remote access at once.
     */
    fun enableMatter() {
        var prepareForMatter: Completable
        if (shouldRetry) {
            prepareForMatter = keyturnerService.deleteMatterConnection(lockState, matterStatus, false)
                .doOnComplete {
                    shouldRetry = false
                }
                .delay(1, TimeUnit.SECONDS)
                .andThen(deviceFinderService.scan(lockState, 10L).isEmpty)
                .cache()
                // emits true when the lock did not show up in the scan
                .flatMapCompletable {
                    if (it) {
                        logger.error("Smart Lock not found in scan after resetting matter")
                        // This failure skips the remaining steps and reaches the same retry/skip
                        // dialog as a failed enable.
                        Completable.error(Throwable())
                    } else {
                        logger.debug("Found Smart Lock in scan after resetting matter, enabling matter")
                        Completable.complete()
                    }
                }.delay(5, TimeUnit.SECONDS)
        } else {
            prepareForMatter = Completable.complete()
        }
        // The remote-access call has a 3 second timeout, and the pause before it only runs on the
        // reset path.
        val enableDisposable = prepareForMatter.andThen(
                keyturnerService.setMatterRemoteAccess(lockState, true, 1, matterStatus, false).timeout(
                        3, TimeUnit.SECONDS
                )
            ).subscribeOn(schedulerProvider.io()
            ).observeOn(schedulerProvider.ui()
            ).doOnSubscribe {
                stateLiveData.post(ProgressState(ProgressStatus.ProgressStep))
            }.subscribeBy(
                onComplete = {
                    stateLiveData.post(ProgressState(ProgressStatus.DoneStep))
                },
                onError = {
                    messageLiveData.post(
                        ErrorDialogData(
                            title = null,
                            message = R.string.confirmation_ble_timeout_error_message,
                            messageText = null,
                            positiveButtonText = R.string.common_dialog_retry_button,
                            negativeButtonText = R.string.common_dialog_skip_button,
                            positiveAction = {
                                retryAfterError()
                            },
                            negativeAction = {}
                        )
                    )
                }
            )

        disposables.add(enableDisposable)
    }

    /**
     * Only the retry button gets an action; skip just closes the dialog.
     */
    fun showRetryDialog(errorDialogMessage: Int, retryFun: () -> Unit) {
        messageLiveData.post(
            ErrorDialogData(
                title = null,
                message = errorDialogMessage,
                messageText = null,
                positiveButtonText = R.string.common_dialog_retry_button,
                negativeButtonText = R.string.common_dialog_skip_button,
                positiveAction = retryFun)
        )
    }

    /**
     * The matterState read here belongs to the authorization from the last onMatterStateChanged.
     * It does not change as this flow runs, so it reflects the state when that event arrived.
     */
    fun retryAfterError() {
        when (lockState?.matterState) {
            // The authorization's matter status (matterState): 2 or 3 only needs the enable step
            // repeated, 1 needs the whole certificate flow again, anything else (including null
            // lockState) is treated as done.
            3.toByte(), 2.toByte() -> {
                enableMatter()
            }
            1.toByte() -> {
                runSetupFlow()
            }
            else -> {
                stateLiveData.post(ProgressState(ProgressStatus.DoneStep))
            }
        }
    }

    override fun onCleared() {
        if (logger.isDebugEnabled) logger.debug("onCleared")
        // Disposes any running setup or enable chain, so its callbacks no longer post to the
        // LiveData after the view model is cleared.
        disposables.clear()
    }
}
