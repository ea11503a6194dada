/*
 * Runs a fob firmware check screen: checkFirmware asks FobService whether an update exists, builds
 * FirmwareInfoData for display, then shows a no-update dialog, downloads at once, shows the
 * result, or first loads release notes. retry downloads the firmware found by the last successful
 * check and signals START_TRANSFER. Screen state flows through a MutableStateFlow of
 * FirmwareCheckState, navigation through events, and the checked authorization and firmware
 * through two LiveData. checkFirmware stores the authorization and firmware that retry reads, so
 * retry does nothing before a check succeeds; all subscriptions share one CompositeDisposable
 * cleared in onCleared.
 */
package io.obdavia.fob.firmware

import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.AnalyticsEvent
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.CommunicationHelper
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DialogState2
import io.obdavia.ErrorDialogData
import io.obdavia.EventLiveData
import io.obdavia.ArticleLoaderScreen
import io.obdavia.FirmwareCheckState
import io.obdavia.FirmwareContent
import io.obdavia.FirmwareInfoData
import io.obdavia.FirmwareVersions
import io.obdavia.FobService
import io.obdavia.LabelRes
import io.obdavia.MutableLiveData2
import io.obdavia.PlainText
import io.reactivex.schedulers.Schedulers
import io.obdavia.TextStyleSpec
import androidx.lifecycle.viewModelScope
import io.obdavia.data.Firmware
import io.obdavia.help.service.ZendeskService
import io.obdavia.service.adapter.exceptions.ResultException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class FobFirmwareCheckViewModel(
    private val fobService: FobService,
    val zendeskService: ZendeskService
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(FobFirmwareCheckViewModel::class.java, "ui")
    private val disposables = CompositeDisposable()
    /**
     * One-shot navigation signals: FINISH leaves the flow, START_TRANSFER follows a successful
     * download.
     */
    val events = EventLiveData<NextStep>()
    val authorizationLive = MutableLiveData2<CommunicationHelper>()
    val firmwareLive = MutableLiveData2<Firmware>()

    enum class NextStep {
        FINISH, START_TRANSFER
    }

    /**
     * Kotlin runs property initializers in declaration order, so this must stay above stateFlow,
     * which reads it for its initial state; declared later, it would still be null there.
     */
    private var retryAction: () -> Unit = {
        retry()
    }

    private val stateFlow = MutableStateFlow(
        FirmwareCheckState(
            content = FirmwareContent(),
            primaryAction = retryAction
        )
    )

    /**
     * Read-only view so only this class emits states.
     */
    val state = stateFlow.asStateFlow()

    /**
     * Assigned only in checkFirmware's success handler, and emitFinalData is reached only after
     * that assignment, so it is always initialized when read.
     */
    private lateinit var firmwareInfo: FirmwareInfoData

    /**
     * Cached by checkFirmware for retry; firmware stays null until a check succeeds, which makes
     * retry return early.
     */
    private var authorization: CommunicationHelper? = null
    private var firmware: Firmware? = null

    /**
     * Builds a new state instead of copying, so any field not passed here takes its
     * FirmwareCheckState default rather than the current value.
     */
    private fun emitFinalData() {
        viewModelScope.launch {
            stateFlow.emit(
                FirmwareCheckState(
                    content = FirmwareContent(firmwareInfo = firmwareInfo),
                    initialProgress = false,
                    primaryAction = retryAction
                )
            )
        }
    }


    /**
     * Copies the current value, keeping content and dialogs; the value is read when the coroutine
     * runs, not when this is called.
     */
    private fun toggleInitialProgress(initialProgress: Boolean) {
        viewModelScope.launch {
            stateFlow.emit(stateFlow.value.copy(initialProgress = initialProgress))
        }
    }

    /**
     * The error and progress dialogs are kept mutually exclusive: showing one always clears the
     * other.
     */
    private fun updateErrorDialog(errorDialog: ErrorDialogData?) {
        viewModelScope.launch {
            stateFlow.emit(stateFlow.value.copy(progressDialog = null, errorDialog = errorDialog))
        }
    }

    private fun updateProgressDialog(progressDialog: DialogState2?) {
        viewModelScope.launch {
            stateFlow.emit(stateFlow.value.copy(progressDialog = progressDialog, errorDialog = null))
        }
    }

    /**
     * isSilent suppresses the "no update" dialog; downloadIfAvailable skips the result screen and
     * starts the download (or finishes) straight away.
     */
    fun checkFirmware(
        authorization: CommunicationHelper,
        downloadIfAvailable: Boolean,
        isSilent: Boolean
    ) {

        logger.debug("checking firmware version of fob")
        this.authorization = authorization

        // Work runs on the io scheduler and results arrive on the main thread, which the LiveData
        // value setters below require; doOnSubscribe shows the initial progress before the request
        // starts.
        disposables.add(
            fobService.checkFirmware(authorization)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { toggleInitialProgress(true) }
                .subscribe({
                    logger.debug("checked for new firmware version of fob = $authorization")

                    firmware = it.firmware
                    // Mutates the caller's authorization object, so the caller and
                    // authorizationLive observers see the update flag.
                    authorization.isUpdateAvailable = it.isUpdateAvailable
                    authorizationLive.value = authorization
                    firmwareLive.value = it.firmware

                    val version: String
                    val beta: Boolean
                    val releaseNotes: String?
                    val newFirmwareAvailable = it.isUpdateAvailable

                    // With an update, the new firmware's name, beta flag and notes are shown;
                    // otherwise the fob's current version is converted for display and there are
                    // no notes.
                    if (it.isUpdateAvailable) {
                        version = it.firmware.versionName
                        beta = it.firmware.beta
                        releaseNotes = it.firmware.releaseNotes
                    } else {
                        version = FirmwareVersions.toHumanReadable(authorization.firmwareVersion)
                        beta = false
                        releaseNotes = null
                    }

                    val resultTitle = TextStyleSpec(
                        resId = if (it.isUpdateAvailable) LabelRes.updateAvailableTitle else LabelRes.upToDateTitle
                    )

                    val resultInstruction = TextStyleSpec(
                        resId = LabelRes.firmwareInstruction
                    )

                    val resultVersion = PlainText(text = version)

                    val resultNotes = if (releaseNotes != null) PlainText(text = releaseNotes) else null

                    // currentFirmware and batteryLevel are fixed here regardless of the service
                    // response.
                    firmwareInfo = FirmwareInfoData(
                        isUpdateAvailable = it.isUpdateAvailable,
                        titleSpec = resultTitle,
                        instructionSpec = resultInstruction,
                        currentFirmware = null,
                        batteryLevel = 0,
                        currentVersionSpec = resultVersion,
                        beta = beta,
                        releaseNotes = resultNotes

                    )

                    // A non-silent check without an update tells the user that the fob is up to date
                    if (!isSilent && !it.isUpdateAvailable) {

                        toggleInitialProgress(false)

                        updateErrorDialog(
                            ErrorDialogData(
                                title = LabelRes.noUpdateTitle,
                                message = LabelRes.noUpdateMessage,
                                analyticsEvent = null,
                                positiveButtonText = LabelRes.confirmLabel,
                                positiveAction = {
                                    events.setEvent(NextStep.FINISH)
                                }
                            )
                        )

                        return@subscribe
                    }

                    // Only reached when silent or an update exists, so with downloadIfAvailable a
                    // silent check with no update finishes, and any check with an update downloads
                    // via retry.
                    if (downloadIfAvailable) {

                        if (it.isUpdateAvailable) retry()
                        else events.setEvent(NextStep.FINISH)

                        return@subscribe
                    }

                    // Update screens show immediately; the up-to-date screen waits until release
                    // notes for the current version are loaded.
                    if (firmwareInfo.isUpdateAvailable) {
                        emitFinalData()
                        return@subscribe
                    }

                    // Passing the shared disposables ties the loader's subscriptions to this
                    // ViewModel's lifetime; the callback publishes the final state once loading
                    // ends.
                    val controller = ArticleLoaderScreen(
                        device = Authorization2.create(authorization),
                        zendeskService = zendeskService,
                        compositeDisposable = disposables
                    ) {
                        emitFinalData()
                    }

                    controller.loadReleaseNotes(firmwareInfo, version)

                }, {

                    // Hides the initial progress before showing the failure dialog.
                    toggleInitialProgress(false)
                    logger.error("checking for new keypad firmware failed", it)

                    // Only ResultException carries a code and status to report; other errors send
                    // no analytics event.
                    val analytics = if (it is ResultException) AnalyticsEvent(it.code, it.status)
                    else null
                    updateErrorDialog(
                        ErrorDialogData(
                            title = null,
                            message = LabelRes.firmwareCheckFailedMessage,
                            analyticsEvent = analytics,
                            positiveButtonText = LabelRes.retryCheckLabel,
                            positiveAction = {
                                checkFirmware(authorization, downloadIfAvailable, isSilent)
                            },
                            negativeButtonText = LabelRes.closeLabel,
                            negativeAction = {
                                events.setEvent(NextStep.FINISH)
                            }
                        )
                    )
                })
        )
    }

    /**
     * Downloads the firmware from the last check; also bound to primaryAction of each state
     * emitted.
     */
    fun retry() {

        if (logger.isDebugEnabled) {
            logger.debug("starting firmware download")
        }

        // Returns silently if no check has succeeded yet.
        val auth = authorization ?: return
        val fw = firmware ?: return

        disposables.add(
            fobService.downloadFirmware(auth, fw)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Showing the progress dialog also clears an error dialog, so retrying from
                    // the failure dialog replaces it.
                    updateProgressDialog(DialogState2(LabelRes.downloadingFirmwareMessage))
                }
                .subscribe({

                    if (logger.isDebugEnabled) {
                        logger.debug("successfully downloaded firmware update")
                    }

                    // Observers get the downloaded firmware in place of the one from the check.
                    firmwareLive.value = it

                    // The dialog is cleared before START_TRANSFER so it does not linger over the
                    // next step.
                    updateProgressDialog(null)
                    events.setEvent(NextStep.START_TRANSFER)
                }, {
                    logger.error("downloading firmware update failed", it)

                    updateProgressDialog(null)

                    val analytics = if (it is ResultException) AnalyticsEvent(it.code, it.status)
                    else null
                    updateErrorDialog(
                        ErrorDialogData(
                            title = LabelRes.downloadFailedTitle,
                            message = LabelRes.downloadFailedMessage,
                            analyticsEvent = analytics,
                            positiveButtonText = LabelRes.retryDownloadLabel,
                            positiveAction = {
                                retry()
                            },
                            negativeButtonText = LabelRes.cancelDownloadLabel,
                            negativeAction = {
                                events.setEvent(NextStep.FINISH)
                            }
                        )
                    )
                })
        )
    }

    override fun onCleared() {
        if (logger.isDebugEnabled) {
            logger.debug("onCleared")
        }
        // clear() disposes every pending check, download and release-notes load, so none of their
        // callbacks touch state afterwards.
        disposables.clear()
    }
}
