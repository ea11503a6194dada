/*
 * Checks a door sensor's firmware against the service and turns the result into screen state and
 * navigation steps. A caller must call setTargetDevice before checkFirmwareUpdate or
 * leaveMaintenanceMode. Without a target device the check does nothing, and leaving maintenance
 * mode shows the generic error dialog. Rx work subscribes on the io scheduler and delivers on the
 * main thread. Results are written into one MutableStateFlow, exposed read-only as uiStateFlow,
 * while one-shot navigation goes out through stepEvents. Subscriptions are held in two
 * CompositeDisposables that onCleared disposes.
 */
package io.obdavia.external_doorsensor.viewmodel

import io.obdavia.AnalyticsEvent
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DoorSensorAuthorization
import io.obdavia.DoorSensorService
import io.obdavia.ErrorDialogData
import io.obdavia.FirmwareInfoData
import io.obdavia.ArticleLoaderScreen
import io.obdavia.Authorization2
import io.obdavia.FirmwareContent
import io.obdavia.FirmwareCheckState
import io.obdavia.FirmwareVersions
import kotlinx.coroutines.flow.MutableStateFlow
import io.obdavia.PlainText
import io.obdavia.DialogState2
import io.obdavia.R
import io.obdavia.SchedulerProvider
import io.obdavia.EventLiveData
import io.obdavia.TextResource
import io.obdavia.MutableLiveData2
import kotlinx.coroutines.flow.asStateFlow
import io.obdavia.data.Firmware
import io.obdavia.help.service.ZendeskService
import kotlinx.coroutines.launch
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.viewModelScope
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class ExternalDoorSensorFirmwareCheckViewModel(
    val doorSensorService: DoorSensorService,
    private val schedulerProvider: SchedulerProvider,
    private val zendeskService: ZendeskService
) : BaseViewModel() {

    val logger: Logger = TaggedLogger.getLogger(ExternalDoorSensorFirmwareCheckViewModel::class.java, "ui")

    /**
     * Stays null until setTargetDevice is called. Each operation reads it once at the start, so a
     * later change does not affect a request already running.
     */
    private var targetDevice: DoorSensorAuthorization? = null
    /**
     * Updated with the fetched firmware after every successful check, whether or not an update is
     * available.
     */
    val firmwareData = MutableLiveData2<Firmware>()
    /**
     * Assigned only in the success callback of checkFirmwareUpdate. emitFinalData reads it, so
     * emitFinalData must not run before a successful check.
     */
    private lateinit var firmwareInfo: FirmwareInfoData

    /**
     * Shared by the initial and the final state so the primary action always sends START_TRANSFER.
     * stepEvents is read when the lambda runs, not when it is created.
     */
    private val startTransferAction = { stepEvents.send(ViewStep.START_TRANSFER) }
    private val uiState = MutableStateFlow(FirmwareCheckState(content = FirmwareContent(), primaryAction = startTransferAction))
    val uiStateFlow = uiState.asStateFlow()
    val stepEvents = EventLiveData<ViewStep>()

    private val disposables = CompositeDisposable()
    /**
     * Handed to FirmwareTransfer; like disposables it is disposed in onCleared.
     */
    private val progressDisposables = CompositeDisposable()

    /**
     * OVERVIEW follows leaving maintenance mode or dismissing the generic error. FINISH follows
     * cancelling a failed check. FINISH_PAIRING follows a pairing check with nothing to install.
     */
    enum class ViewStep {
        OVERVIEW,
        FINISH,
        START_TRANSFER,
        FINISH_PAIRING
    }

    /**
     * Chains two service calls: the sensor state is fetched first, and its currentVersion feeds
     * the firmware version lookup. The pairing flag decides whether the result becomes navigation
     * or screen content.
     */
    fun checkFirmwareUpdate(pairing: Boolean) {
        targetDevice?.let { device ->
            val disposable = doorSensorService.getDoorSensorState(device)
                .flatMap { status -> doorSensorService.getFirmwareVersion(device.doorSensorId, status.currentVersion) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .doOnSubscribe { toggleInitialProgress(true) }
                .subscribeBy(
                    { throwable ->
                        logger.error("Error while checking for update: $throwable")
                        // Hides the initial progress before the error dialog is shown.
                        toggleInitialProgress(false)
                        // Only a ResultException carries a code and a status for analytics. Any
                        // other error gets no analytics event.
                        val analyticsEvent = if (throwable is ResultException) {
                            AnalyticsEvent(throwable.code, throwable.status)
                        } else {
                            null
                        }
                        // Retry calls this method again with the same pairing flag and adds a new
                        // subscription. Cancel sends FINISH.
                        updateErrorDialog(
                            ErrorDialogData(
                                title = null,
                                message = R.string.firmware_update_check_error_msg,
                                analyticsEvent = analyticsEvent,
                                positiveButtonText = R.string.btn_retry,
                                negativeButtonText = R.string.external_doorsensor_cancel,
                                positiveAction = { checkFirmwareUpdate(pairing) },
                                negativeAction = { stepEvents.send(ViewStep.FINISH) }
                            )
                        )
                    },
                    { result ->
                        firmwareData.update(result.firmware)
                        val newFirmwareAvailable = result.isUpdateAvailable
                        val beta: Boolean
                        val releaseNotes: String?
                        val versionName: String
                        // With an update, the offered firmware's name, beta flag and notes are
                        // shown. Otherwise the version stored on the authorization is made
                        // readable, with no beta flag and no notes.
                        if (newFirmwareAvailable) {
                            beta = result.firmware.beta
                            releaseNotes = result.firmware.releaseNotes
                            versionName = result.firmware.versionName
                        } else {
                            versionName = FirmwareVersions.toHumanReadable(device.firmwareVersion)
                            beta = false
                            releaseNotes = null
                        }
                        val title = if (result.isUpdateAvailable) {
                            R.string.external_doorsensor_firmware_available_title
                        } else {
                            R.string.external_doorsensor_firmware_up_to_date_title
                        }
                        // The content text is always the empty-notes string. Release notes are
                        // wrapped only when they are non-null.
                        firmwareInfo = FirmwareInfoData(
                            result.isUpdateAvailable,
                            TextResource(title),
                            TextResource(R.string.external_doorsensor_firmware_available_content_empty_firmware_notes),
                            null,
                            0,
                            PlainText(versionName),
                            beta,
                            releaseNotes?.let { PlainText(it) }
                        )

                        // When pairing, this path only navigates and emits no new uiState. With an
                        // update it goes to START_TRANSFER, otherwise to FINISH_PAIRING.
                        if (pairing) {
                            val initialStep = if (result.isUpdateAvailable) {
                                ViewStep.START_TRANSFER
                            } else {
                                ViewStep.FINISH_PAIRING
                            }
                            stepEvents.send(
                                initialStep
                            )
                            // Returns from the success lambda only.
                            return@subscribeBy
                        }

                        // Outside pairing, an available update is emitted at once. With no update,
                        // release notes for the installed version are loaded first through a
                        // loader that is tied to progressDisposables.
                        if (firmwareInfo.isUpdateAvailable) {
                            emitFinalData()
                        } else {
                            // The final data is emitted once the transfer helper reports completion.
                            ArticleLoaderScreen(
                                device = Authorization2.create(device),
                                zendeskService = zendeskService,
                                compositeDisposable = progressDisposables,
                                emitFinalData = { emitFinalData() }
                            ).loadReleaseNotes(firmwareInfo, versionName)
                        }
                    }
                )
            // Kept so that onCleared cancels a check that is still running.
            disposables.add(disposable)
        }
    }

    /**
     * Builds a fresh state instead of copying the current one. Any field not passed takes
     * FirmwareCheckState's default, not its present value.
     */
    private fun emitFinalData() {
        viewModelScope.launch {
            uiState.emit(
                FirmwareCheckState(
                    content = FirmwareContent(firmwareInfo = firmwareInfo),
                    initialProgress = false,
                    primaryAction = startTransferAction
                )
            )
        }
    }

    /**
     * Leaves maintenance mode on the target device; without a target device the generic error dialog is shown.
     */
    fun leaveMaintenanceMode() {
        // The local copy allows a smart cast, since targetDevice is a mutable property.
        val device = targetDevice
        if (device != null) {
            val disposable = doorSensorService.deleteDoorSensor(device)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.mainThread())
                .doOnSubscribe {
                    // The progress dialog is shown as soon as the delete call is subscribed.
                    // Showing it also clears any error dialog.
                    updateProgressDialog(
                        DialogState2(
                            message = R.string.release_notes_done
                        )
                    )
                }
                .subscribeBy(
                    { throwable ->
                        logger.error("Error while trying to leave maintenance mode $throwable")
                        // The error dialog replaces the progress dialog, because updateErrorDialog
                        // sets progressDialog to null.
                        showGenericErrorDialog()
                    },
                    {
                        if (logger.isInfoEnabled) {
                            logger.info("Successfully left maintenance mode")
                        }
                        stepEvents.send(ViewStep.OVERVIEW)
                    }
                )
            disposables.add(disposable)
        } else {
            showGenericErrorDialog()
        }
    }

    /**
     * Passing null clears the target device, and later operations then take their no-device paths.
     */
    fun setTargetDevice(authorization: DoorSensorAuthorization?) {
        this.targetDevice = authorization
    }

    /**
     * Has a positive button only, and OK sends OVERVIEW.
     */
    private fun showGenericErrorDialog() {
        updateErrorDialog(
            ErrorDialogData(
                title = R.string.error,
                message = R.string.general_error_msg,
                analyticsEvent = null,
                positiveButtonText = android.R.string.ok,
                positiveAction = { stepEvents.send(ViewStep.OVERVIEW) }
            )
        )
    }

    /**
     * Each of these helpers launches a coroutine that copies uiState.value as it is when the
     * coroutine runs, changing only the named fields.
     */
    private fun toggleInitialProgress(show: Boolean) {
        viewModelScope.launch {
            uiState.emit(uiState.value.copy(initialProgress = show))
        }
    }

    /**
     * The error dialog and the progress dialog never stay set together, because setting one clears
     * the other.
     */
    private fun updateErrorDialog(data: ErrorDialogData?) {
        viewModelScope.launch {
            uiState.emit(uiState.value.copy(progressDialog = null, errorDialog = data))
        }
    }

    private fun updateProgressDialog(data: DialogState2?) {
        viewModelScope.launch {
            uiState.emit(
                uiState.value.copy(progressDialog = data, errorDialog = null)
            )
        }
    }

    /**
     * Disposing both composites cancels any check, delete or release-notes load still running.
     * Anything added to them afterwards is disposed right away.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        progressDisposables.dispose()
    }
}
