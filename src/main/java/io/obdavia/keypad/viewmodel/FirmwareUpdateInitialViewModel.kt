/*
 * Fetches the keypad's info on an IO thread, stores the returned firmware and the authorization,
 * builds a FirmwareInfoData, and then branches on the flags and on whether an update exists. It
 * either shows a no-update dialog, downloads the update and posts START_TRANSFER, posts
 * START_PAIRING, or emits the final screen state. For the last case it may first load release
 * notes through ArticleLoaderScreen. Screen state lives in one MutableStateFlow, while navigation
 * goes out as one-shot UpdateStep events. runDownload depends on a prior successful
 * checkFirmwareVersion, and every Rx subscription is collected in one CompositeDisposable that
 * onCleared clears.
 */
package io.obdavia.keypad.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization2
import io.obdavia.AnalyticsEvent
import io.obdavia.BaseViewModel
import io.obdavia.DialogState2
import io.obdavia.ErrorDialogData
import io.obdavia.EventLiveData
import io.obdavia.FirmwareInfo
import io.obdavia.FirmwareInfoData
import io.obdavia.ArticleLoaderScreen
import io.obdavia.FirmwareContent
import io.obdavia.FirmwareCheckState
import io.obdavia.FirmwareVersions
import io.reactivex.schedulers.Schedulers
import io.obdavia.DeviceInfo3
import io.obdavia.KeypadRepository2
import io.obdavia.PlainText
import io.obdavia.R
import io.obdavia.TextStyleSpec
import io.obdavia.data.Firmware
import io.reactivex.rxkotlin.subscribeBy
import io.obdavia.help.service.ZendeskService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * ViewModel which checks the keypad firmware version and either downloads an available update and
 * starts the firmware transfer, or starts pairing when the keypad is already up to date.
 */
class FirmwareUpdateInitialViewModel(
    private val keypadManagementService: KeypadRepository2,
    private val zendeskService: ZendeskService
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(FirmwareUpdateInitialViewModel::class.java, "ui")

    /**
     * One-shot navigation steps for the host screen; see UpdateStep for what posts each value.
     */
    private val updateStepEvents = EventLiveData<UpdateStep>()
    /**
     * Receives the authorization after its updateAvailable flag has been set from the keypad info.
     */
    private val keypadAuthorizationFlow = MutableLiveData<DeviceInfo3>()
    /**
     * Set first to the firmware from getKeypadInfo, then overwritten by the firmware that
     * checkFirmware returns in runDownload.
     */
    private val firmwareFlow = MutableLiveData<Firmware>()

    /**
     * Stored by checkFirmwareVersion so that runDownload, including its retries, can work without
     * arguments.
     */
    private var keypadAuthorization: DeviceInfo3? = null
    private var firmware: Firmware? = null

    /**
     * Also handed to ArticleLoaderScreen, so its release-notes loads are cleared together with
     * this class's own subscriptions.
     */
    private val disposables = CompositeDisposable()

    /**
     * Declared above mutableState because that property's initializer reads it; property
     * initializers run in declaration order.
     */
    private var retryAction: () -> Unit = ::runDownload

    /**
     * Initial state with empty content; the primary action in the state is whatever retryAction
     * holds.
     */
    private val mutableState = MutableStateFlow(
        FirmwareCheckState(
            content = FirmwareContent(),
            primaryAction = retryAction
        )
    )

    val state = mutableState.asStateFlow()

    /**
     * Assigned only in the success handler of checkFirmwareVersion; emitFinalData reads it, so
     * calling emitFinalData earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var firmwareInfo: FirmwareInfoData

    /**
     * These getters hand out the mutable instances themselves, not read-only views.
     */
    val internalUpdateStepEvents: EventLiveData<UpdateStep>
        get() {
            return this.updateStepEvents
        }
    val internalKeypadAuthorization: MutableLiveData<DeviceInfo3>
        get() {
            return this.keypadAuthorizationFlow
        }

    val internalFirmware: MutableLiveData<Firmware>
        get() {
            return this.firmwareFlow
        }

    /**
     * Checks the current keypad firmware version and, depending on the flags, downloads an available update,
     * starts pairing or shows the firmware info.
     */
    fun checkFirmwareVersion(
        authorization: DeviceInfo3,
        checkUpdateVersion: Boolean,
        checkCurrentVersion: Boolean
    ) {
        logger.debug("checking firmware version of keypad")

        this.keypadAuthorization = authorization

        // observeOn(mainThread) is needed because the success handler sets LiveData.value, which
        // must happen on the main thread.
        val disposable = keypadManagementService.getKeypadInfo(authorization)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { toggleInitialProgress(true) }
            .subscribeBy(
                onError = {
                    toggleInitialProgress(false)

                    logger.error("checking for new keypad firmware failed", it)

                    val analyticsEvent =
                        (it as? ResultException)?.let { AnalyticsEvent(it.code, it.status) }

                    updateErrorDialog(
                        ErrorDialogData(
                            title = null,
                            message = R.string.keypad_firmware_check_error_message,
                            analyticsEvent = analyticsEvent,
                            positiveButtonText = R.string.retry,
                            positiveAction = {
                                checkFirmwareVersion(
                                    authorization,
                                    checkUpdateVersion,
                                    checkCurrentVersion
                                )
                            },
                            negativeButtonText = R.string.cancel,
                            negativeAction = {
                                updateStepEvents.postEvent(UpdateStep.CANCEL_FW_CHECK)
                            }
                        )
                    )
                },
                onSuccess = {
                    logger.debug("checked for new firmware version of keypad = $authorization")
                    firmware = it.firmware
                    authorization.updateAvailable = it.isUpdateAvailable
                    this.keypadAuthorizationFlow.value = authorization


                    firmwareFlow.value = it.firmware


                    val titleRes = if (it.isUpdateAvailable) {
                        // Every displayed field depends on isUpdateAvailable. With an update, the
                        // title, version name, beta flag and release notes come from the offered
                        // firmware. Without one, the version is the keypad's own firmwareVersion
                        // made human readable (empty if that is null), beta is false and the notes
                        // are null.
                        R.string.keypad_firmware_update_available_title
                    } else {
                        R.string.keypad_firmware_up_to_date_title
                    }
                    val firmwareChangelog = if (it.isUpdateAvailable) it.firmware.releaseNotes else null
                    val firmwareVersion =
                        if (it.isUpdateAvailable) it.firmware.versionName else authorization.firmwareVersion?.let { version ->
                            FirmwareVersions.toHumanReadable(version)
                        } ?: ""
                    val firmwareBeta = if (it.isUpdateAvailable) it.firmware.beta else false



                    firmwareInfo = FirmwareInfoData(
                        isUpdateAvailable = it.isUpdateAvailable,
                        titleSpec = TextStyleSpec(titleRes),
                        instructionSpec = TextStyleSpec(R.string.keypad_firmware_subtitle),
                        null,
                        0,
                        currentVersionSpec = PlainText(firmwareVersion),
                        beta = firmwareBeta,
                        releaseNotes = if(firmwareChangelog!=null){
                            // Release notes are wrapped only when a changelog exists; otherwise
                            // the field stays null.
                            PlainText(text = firmwareChangelog)
                        }else{
                            null
                        }

                    )


                    if (!checkCurrentVersion && !it.isUpdateAvailable) {
                        // Runs when the caller did not ask to see the current version and nothing
                        // newer exists. The progress is turned off and a dialog is shown whose OK
                        // posts CANCEL_FW_CHECK.
                        toggleInitialProgress(false)

                        // updateErrorDialog also clears any progress dialog in the same state
                        // change.
                        updateErrorDialog(
                            ErrorDialogData(
                                title = R.string.keypad_firmware_no_update_title,
                                message = R.string.keypad_firmware_no_update_message,
                                analyticsEvent = null,
                                positiveButtonText = R.string.ok,
                                positiveAction = {
                                    updateStepEvents.postEvent(UpdateStep.CANCEL_FW_CHECK)
                                },
                            )
                        )

                    } else {
                        // With checkUpdateVersion set, an available update starts the download,
                        // and a keypad that is up to date moves straight to pairing. Example:
                        // checkUpdateVersion=true, checkCurrentVersion=false, no update takes the
                        // dialog branch above, not START_PAIRING.
                        if (checkUpdateVersion) {
                            if (it.isUpdateAvailable) {
                                runDownload()
                            } else {
                                updateStepEvents.postEvent(UpdateStep.START_PAIRING)
                            }
                        } else {
                            // Without checkUpdateVersion, the firmware info is only displayed. If
                            // an update exists, its notes are already in firmwareInfo and the
                            // state is emitted immediately.
                            if(firmwareInfo.isUpdateAvailable){
                                emitFinalData()
                            }else{

                                // For an up-to-date keypad, the loader fetches release notes for
                                // the current version string and calls emitFinalData back when it
                                // is done.
                                val config = ArticleLoaderScreen(
                                    device = Authorization2.factory.create(authorization),
                                    zendeskService = zendeskService,
                                    compositeDisposable = disposables,
                                    emitFinalData = ::emitFinalData
                                )
                                config.loadReleaseNotes(
                                    firmwareInfo,
                                    firmwareVersion,
                                    )

                            }


                        }
                    }
                }
            )

        // Keeping the subscription here lets onCleared stop a request still in flight.
        this.disposables.add(disposable)
    }

    override fun onCleared() {
        if (logger.isDebugEnabled) {
            logger.debug("onCleared")
        }

        // clear() disposes every held subscription but, unlike dispose(), leaves the container
        // usable for later additions.
        this.disposables.clear()
    }

    /**
     * Builds a fresh state instead of copying the current one, so any open dialog is dropped and
     * initialProgress becomes false.
     */
    private fun emitFinalData(){
        viewModelScope.launch {
            mutableState.emit(
                FirmwareCheckState(
                    FirmwareContent(
                        firmwareInfo = firmwareInfo
                    ),
                initialProgress = false,
                primaryAction = retryAction
                )
            )
        }
    }

    /**
     * Downloads the stored firmware; this is also the action behind the retry button of the
     * download error dialog.
     */
    private fun runDownload() {
        if (logger.isDebugEnabled) {
            logger.debug("starting firmware download")
        }

        // Does nothing until checkFirmwareVersion has succeeded at least once, because both stored
        // values start as null.
        val keypadAuthorization = this.keypadAuthorization ?: return
        val firmware = this.firmware ?: return

        // The progress dialog appears on subscribe and is removed in both outcomes before the next
        // step or the error dialog is shown.
        val disposable = keypadManagementService.checkFirmware(keypadAuthorization, firmware)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { updateProgressDialog(DialogState2(message = R.string.keypad_firmware_download_progress)) }
            .subscribe(
                {
                    if (logger.isDebugEnabled) {
                        logger.debug("successfully downloaded firmware update")
                    }

                    // The downloaded firmware replaces the earlier value before START_TRANSFER is
                    // posted.
                    firmwareFlow.value = it
                    updateProgressDialog(null)
                    updateStepEvents.postEvent(UpdateStep.START_TRANSFER)
                },
                {
                    logger.error("downloading firmware update failed", it)

                    updateProgressDialog(null)

                    // An analytics event is attached only for ResultException failures; any other
                    // error gives null.
                    val analyticsEvent =
                        (it as? ResultException)?.let { AnalyticsEvent(it.code, it.status) }

                    // Retry calls runDownload again with the same stored authorization and
                    // firmware; Close posts FINISH.
                    updateErrorDialog(
                        ErrorDialogData(
                            title = R.string.keypad_firmware_download_error_title,
                            message = R.string.keypad_firmware_download_error_message,
                            analyticsEvent = analyticsEvent,
                            positiveButtonText = R.string.retry,
                            positiveAction = { runDownload() },
                            negativeButtonText = R.string.keypad_firmware_download_error_close,
                            negativeAction = {
                                updateStepEvents.postEvent(UpdateStep.FINISH)
                            }
                        )
                    )
                }
            )

        this.disposables.add(disposable)
    }

    private fun toggleInitialProgress(value: Boolean) {
        viewModelScope.launch {
            // Copies the current value so that only initialProgress changes and any dialogs stay
            // as they are.
            mutableState.emit(mutableState.value.copy(initialProgress = value))
        }
    }

    private fun updateErrorDialog(value: ErrorDialogData?) {
        viewModelScope.launch {
            // The progress dialog and the error dialog are exclusive; setting one clears the
            // other.
            mutableState.emit(mutableState.value.copy(progressDialog = null, errorDialog = value))
        }
    }

    private fun updateProgressDialog(value: DialogState2?) {
        viewModelScope.launch {
            mutableState.emit(mutableState.value.copy(progressDialog = value, errorDialog = null))
        }
    }

    /**
     * FINISH follows closing the download error. START_TRANSFER follows a finished download.
     * START_PAIRING means the keypad is up to date during an update check. CANCEL_FW_CHECK comes
     * from cancelling a failed check or confirming the no-update dialog.
     */
    enum class UpdateStep {
        FINISH,
        START_TRANSFER,
        START_PAIRING,
        CANCEL_FW_CHECK
    }

}
