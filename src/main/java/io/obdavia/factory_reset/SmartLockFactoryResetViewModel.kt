/*
 * Drives a smart lock factory-reset flow as a series of screens, each emitted into uiState for the
 * view to render, with one-off popups and close requests sent through popupEvents and
 * dismissEvents. The flow runs from device selection or instructions, to connecting and scanning,
 * to reset confirmation, a warning popup, the reset command and finally the resetting-ongoing
 * screen. Later steps rely on private fields that earlier steps fill in: init sets nukiId and
 * securityPin, the scan in showConnectingToSmartLock sets nukiId and bleAddress, and device
 * selection sets deviceType. The reset command therefore works only after a scan has succeeded.
 * Most entry points launch on ioDispatcher in viewModelScope and make blocking RxJava-style calls
 * there.
 */
package io.obdavia.factory_reset

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.AuthRepository
import io.obdavia.AuthorizationStore
import io.obdavia.Authorization2
import io.obdavia.BaseViewData
import io.obdavia.BaseViewModel
import io.obdavia.BleScanner3
import io.obdavia.ButtonData
import io.obdavia.ConnectingViewData
import io.obdavia.ImageViewData
import io.obdavia.DialogData
import io.obdavia.DrawableIds
import io.obdavia.EventLiveData
import io.obdavia.InstructionsData
import io.obdavia.KeyturnerService
import io.obdavia.LottieAnimationData
import io.obdavia.ProgressStatus
import io.obdavia.ResetConfirmationViewData
import io.obdavia.ResettingOngoingViewData
import io.obdavia.ServiceTier
import io.obdavia.SmartLockNotFoundViewData
import io.obdavia.StringIds
import io.obdavia.TextResource
import io.obdavia.TitlesVerticalOptionsScreenData
import io.obdavia.service.adapter.exceptions.ConnectionUnavailableResultException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Repository, BLE service and scanner calls are made with blockingGet, so every method that uses
 * them is expected to run on ioDispatcher, not on the main thread.
 */
class SmartLockFactoryResetViewModel(
    val ioDispatcher: CoroutineDispatcher,
    val keyturnerService: KeyturnerService,
    val deviceFinderService: BleScanner3,
    val authRepo: AuthRepository,
    ) : BaseViewModel() {
    /**
     * Set while the reset command is in flight, so that a back press on the confirmation screen
     * does not send a reboot to the lock mid-reset.
     */
    private var busy = false;
    private val logger: Logger = TaggedLogger.getLogger(SmartLockFactoryResetViewModel::class.java, "ui")
    /**
     * Holds the screen currently shown and starts as null until the first screen is emitted;
     * onBackPress reads its value to decide where back leads.
     */
    private val uiState = MutableStateFlow<BaseViewData?>(null)
    val uiStateFlow = uiState.asStateFlow() as StateFlow<BaseViewData>
    val popupEvents = EventLiveData<DialogData>()
    val dismissEvents = EventLiveData<Boolean>()

    /**
     * NONE means the device type is not yet known: the user has not picked one and
     * showMaintenanceModePopup has not derived it from an authorization.
     */
    private var deviceType = ServiceTier.NONE
    /**
     * -1 is the "unknown" marker for nukiId and securityPin: init receives it when no paired lock
     * is given, and showConnectingToSmartLock checks for it before rebooting, scanning or reading
     * the stored PIN.
     */
    private var nukiId = -1
    private var securityPin = -1
    /**
     * Filled only by a successful scan and then used as the target of the reset command.
     */
    private var bleAddress = ""

    /**
     * While the resetting-ongoing screen is shown, the dismiss event always carries false,
     * whatever the caller passes, so the previous screen is never requested once a reset has
     * started.
     */
    private fun emitDismiss(showPreviousScreen: Boolean = true) {
        if (uiState.value is ResettingOngoingViewData) dismissEvents.setEvent(false)
        else dismissEvents.setEvent(showPreviousScreen)
    }

    fun findSmartLock() {
        viewModelScope.launch(ioDispatcher) {
            showConnectingToSmartLock()
        }
    }

    /**
     * With nukiId -1 the stored fields stay unchanged and the user is asked to pick a device type;
     * otherwise the lock id and PIN are kept for the later reboot and scan, and the paired-lock
     * instructions are shown.
     */
    fun init(nukiId: Int, securityPin: Int) {
        viewModelScope.launch(ioDispatcher) {
            if (nukiId == -1) {
                showSelectDevice()
            } else {
                this@SmartLockFactoryResetViewModel.nukiId = nukiId
                this@SmartLockFactoryResetViewModel.securityPin = securityPin
                showFactoryResetInstructions()
            }
        }
    }

    /**
     * Closing this dialog goes through emitDismiss, so it dismisses the flow rather than only the
     * popup.
     */
    fun noConnectionPopup() {
        viewModelScope.launch(ioDispatcher) {
            val dialogData = DialogData(
                null,
                TextResource(StringIds.noConnectionMessage),
                TextResource(StringIds.popupClose),
                null,
                null,
                actionPositiveFunction = {
                    emitDismiss()
                }
            )
            popupEvents.setEvent(dialogData)
        }
    }

    /**
     * Called from onBackPress inside an ioDispatcher coroutine, so its blocking calls run there.
     * With an unknown device type no reboot is tried, and any failure of the lookup or the reboot
     * shows the maintenance popup instead. Example: on the first back press with deviceType NONE
     * the popup derives the type from the authorization, so a second back press then reaches the
     * reboot.
     */
    fun rebootSmartLock() {
        if (deviceType == ServiceTier.NONE) {
            showMaintenanceModePopup();
            return
        }
        try {
            val authorization = authRepo.getAuthorization(nukiId).blockingGet()
            val auth =
                keyturnerService.reboot(authorization,securityPin, false)
                    .blockingGet()
            logger.info("Device reboot completed for nuki ${auth.nukiId}")
        } catch (e: Throwable) {
            showMaintenanceModePopup();
        }
    }

    /**
     * Back steps one screen earlier: instructions lead to device selection, or close the flow if
     * no type is chosen. Not-found and connecting lead back to instructions. Confirmation reboots
     * the lock. Resetting closes without returning to the previous screen.
     */
    fun onBackPress() {
        viewModelScope.launch(ioDispatcher) {
            when (uiStateFlow.value) {
                is InstructionsData -> if (deviceType == ServiceTier.NONE) dismissEvents.setEvent(true) else showSelectDevice()
                is SmartLockNotFoundViewData -> showFactoryResetInstructions()
                is ConnectingViewData -> showFactoryResetInstructions()
                is ResetConfirmationViewData -> {
                    // Skipped while a reset command is running.
                    if(!busy) rebootSmartLock()
                }
                is ResettingOngoingViewData -> dismissEvents.setEvent(false)
                else -> {
                    dismissEvents.setEvent(true)
                }
            }
        }
    }

    fun showAgainFactoryResetInstructions() {
        viewModelScope.launch(ioDispatcher) {
            showFactoryResetInstructions()
        }
    }

    /**
     * Emits the connecting screen twice, 500 ms apart, with two different animation frame ranges,
     * then does the lock work in the same coroutine. The result of that work decides the next
     * screen: confirmation on success, or not-found on any throwable.
     */
    private suspend fun showConnectingToSmartLock() =  withContext(ioDispatcher) {
        val message = TextResource(StringIds.connectingToSmartLock)
        val buttonData = ButtonData(
            TextResource(StringIds.connectingToSmartLock),
            false,
            action = TextResource(StringIds.connectingAction),
            onClick = {
            }
        )
        uiState.emit(
            ConnectingViewData(
                message,
                LottieAnimationData(0,10,false),
                buttonData
            )
        )
        delay(500)
        uiState.emit(
            ConnectingViewData(
                message,
                LottieAnimationData(10,34,true),
                buttonData
            )
        )
        try {
            // A paired lock is rebooted before it is scanned for; this path is skipped when init
            // was given no lock id.
            if (nukiId != -1) {
                val authorization = authRepo.getAuthorization(nukiId).blockingGet()
                // When no PIN was passed to init (-1), the PIN stored with the authorization is
                // used for the reboot; a PIN passed explicitly is kept.
                securityPin = if (securityPin == -1) authorization.pinValue else securityPin
                val auth =
                    keyturnerService.reboot(authorization,securityPin, false)
                        .blockingGet()
                logger.info("Device reboot completed for nuki ${auth.nukiId}")
            }

            // With no known id, the first keyturner the scanner reports is taken; otherwise the
            // scan looks for that specific lock. If the scanner emits nothing, firstOrError fails
            // and the catch shows not-found.
            val deviceInfo = if (nukiId == -1)  {
                deviceFinderService.scanForKeyturners(25).firstOrError().blockingGet()
            } else {
                deviceFinderService.scanForDevice(nukiId, 25).blockingGet();
            }
            // An appId of -1 in the scan result counts as not found and takes the same catch path
            // as a scan error.
            if (deviceInfo.appId == -1) throw Throwable("smart lock not found")
            // Overwrites nukiId with the scanned id, so on the unpaired path the reset, the
            // authorization deletion and the maintenance lookup all use the lock that was found.
            nukiId = deviceInfo.appId
            bleAddress = deviceInfo.bleAddress

            showResetConfirmation()
        } catch (e: Throwable) {
            // The not-found screen is emitted from a new coroutine rather than directly inside the
            // catch.
            viewModelScope.launch(ioDispatcher) {
                showSmartLockNotFound()
            }
        }
    }

    /**
     * Three instruction sets: when a lock id is known, the two paired-lock steps are shown
     * whatever the deviceType is; PRO and ULTRA get four steps, the first three rendered as HTML;
     * GO, and also NONE, get five steps. The button restarts the scan through findSmartLock.
     */
    private suspend fun showFactoryResetInstructions() = withContext(ioDispatcher) {
        val button = ButtonData(
            TextResource(StringIds.instructionsButton),
            isEnabled = true,
            action = TextResource(StringIds.instructionsAction),
            onClick = {
                findSmartLock()
            }
        )
        if (nukiId != -1) {
            val instructions = InstructionsData(
                title = TextResource(StringIds.instructionsTitle),
                description = TextResource(StringIds.instructionsDescription),
                instructionsDataList = arrayListOf(
                    TextResource(StringIds.pairedLockStep1),
                    TextResource(StringIds.pairedLockStep2)
                ),
                bottomButton = button
            )
            uiState.emit(instructions)
        } else {
            val instructions = when (deviceType) {
                ServiceTier.ULTRA, ServiceTier.PRO -> {
                    InstructionsData(
                        title = TextResource(StringIds.instructionsTitle),
                        description = TextResource(StringIds.instructionsDescription),
                        instructionsDataList = arrayListOf(
                            TextResource(StringIds.proUltraStep1, isHtml = true),
                            TextResource(StringIds.proUltraStep2, isHtml = true),
                            TextResource(StringIds.proUltraStep3, isHtml = true),
                            TextResource(StringIds.proUltraStep4),
                        ),
                        bottomButton = button
                    )
                }

                else -> {
                    InstructionsData(
                        title = TextResource(StringIds.instructionsTitle),
                        description = TextResource(StringIds.instructionsDescription),
                        instructionsDataList = arrayListOf(
                            TextResource(StringIds.goStep1),
                            TextResource(StringIds.goStep2),
                            TextResource(StringIds.goStep3),
                            TextResource(StringIds.goStep4),
                            TextResource(StringIds.goStep5)
                        ),
                        bottomButton = button
                    )
                }
            }
            uiState.emit(
                instructions
            )
        }
    }

    /**
     * Before choosing the message, an unknown device type is derived from the stored
     * authorization's subtype, and the result is kept in deviceType for later back presses. A
     * failing lookup throws out of this coroutine, so no popup is shown in that case.
     */
    fun showMaintenanceModePopup(){
        viewModelScope.launch(ioDispatcher) {
            // get device type if it's unknown
            if(deviceType == ServiceTier.NONE) {
                val authorization = authRepo.getAuthorization(nukiId).blockingGet()
                if(authorization != null) {
                    val nukiDevice = Authorization2.factory.create(authorization)
                    deviceType = when(nukiDevice){
                        is Authorization2.DoorSensorAuthorization -> ServiceTier.PRO
                        is Authorization2.DoorSensorAuthorizationAlt -> ServiceTier.ULTRA
                        else -> ServiceTier.GO
                    }
                }
            }
            // PRO and ULTRA share one maintenance message; GO, and NONE when no type could be
            // derived, get the other.
            val message = when(deviceType) {
                ServiceTier.PRO, ServiceTier.ULTRA -> TextResource(StringIds.proUltraMaintenanceMode)
                else -> TextResource(StringIds.maintenanceMode)
            }
            val dialogData = DialogData(
                null,
                message,
                TextResource(StringIds.popupClose),
                null,
                actionPositiveFunction = {
                    emitDismiss()
                }
            )
            popupEvents.setEvent(dialogData)
        }
    }

    /**
     * Emits the confirmation screen twice, 500 ms apart, moving the animation to a different frame
     * range; the enabled button opens the warning popup.
     */
    private suspend fun showResetConfirmation() = withContext(ioDispatcher) {
        val title = TextResource(StringIds.resetConfirmationTitle)
        val description = TextResource(StringIds.resetConfirmationDescription)
        val buttonData = ButtonData(
            TextResource(StringIds.resetConfirmationButton),
            true,
            action = TextResource(StringIds.resetConfirmationAction),
            onClick = {
                showWarningPopup()
            }
        )
        uiState.emit(
            ResetConfirmationViewData(
                title,
                description,
                LottieAnimationData(35,48,false),
                buttonData
            )
        )
        delay(500)
        uiState.emit(
            ResetConfirmationViewData(
                title,
                description,
                LottieAnimationData(48,49,false),
                buttonData
            )
        )
    }

    /**
     * Shows the final screen first and then removes the lock's stored authorization. A missing or
     * failing authorization is only logged, so the screen stays the same either way.
     */
    private suspend fun showResettingSmartLockOngoing() = withContext(ioDispatcher) {
        val buttonData = ButtonData(
            TextResource(StringIds.resettingButton),
            true,
            action = TextResource(StringIds.resettingAction),
            onClick = {
                emitDismiss(false)
            }
        )

        val ongoingData = ResettingOngoingViewData(
            TextResource(StringIds.resettingTitle),
            TextResource(StringIds.resettingDescription),
            LottieAnimationData(48,49,false),
            buttonData
        )
        uiState.emit(ongoingData)

        try {
            val authorization = authRepo.getAuthorization(nukiId).blockingGet()
            AuthorizationStore.delete(authorization)
        } catch (ex: Throwable) {
            // Reached when no stored authorization exists for this nukiId, for example a lock
            // found by scanning that this app never paired.
            logger.info("device did not exit in the app")
        }
    }

    /**
     * Only ULTRA and GO can be chosen here; PRO is set only by the derivation in
     * showMaintenanceModePopup. Each option stores the type and then shows that type's
     * instructions.
     */
    private suspend fun showSelectDevice() = withContext(ioDispatcher) {
        val settingsScreenData = TitlesVerticalOptionsScreenData(
            TextResource(StringIds.selectDeviceTitle),
            listOf(
                TitlesVerticalOptionsScreenData.OptionData(
                    imageResource = DrawableIds.ultraDevice,
                    imageLabel = TextResource(StringIds.ultraOption),
                    imageContentDescription = TextResource(StringIds.ultraOption),
                    onOptionSelected = {
                        deviceType = ServiceTier.ULTRA
                        viewModelScope.launch(ioDispatcher) {
                            showFactoryResetInstructions()
                        }
                    }
                ),
                TitlesVerticalOptionsScreenData.OptionData(
                    imageResource = DrawableIds.goDevice,
                    imageLabel = TextResource(StringIds.goOption),
                    imageContentDescription = TextResource(StringIds.goOption),
                    onOptionSelected = {
                        deviceType = ServiceTier.GO
                        viewModelScope.launch(ioDispatcher) {
                            showFactoryResetInstructions()
                        }
                    }
                )
            )
        )
        uiState.emit(ImageViewData(settingsScreenData))
    }

    /**
     * The button returns to the instructions, from where the scan can be retried.
     */
    private suspend fun showSmartLockNotFound() = withContext(ioDispatcher) {
        val buttonData = ButtonData(
            TextResource(StringIds.notFoundButton),
            true,
            action = TextResource(StringIds.notFoundAction),
            onClick = {
                showAgainFactoryResetInstructions()
            }
        )
        val notFoundData = SmartLockNotFoundViewData(
            TextResource(StringIds.notFoundTitle),
            TextResource(StringIds.notFoundDescription),
            LottieAnimationData(50,89,false),
            buttonData
        )
        uiState.emit(notFoundData)
    }

    /**
     * Only the accept action is wired, and it starts the reset; declining just closes the dialog.
     */
    fun showWarningPopup() {
        viewModelScope.launch(ioDispatcher) {
            val dialogData = DialogData(
                TextResource(StringIds.warningHeader),
                TextResource(StringIds.warningMessage),
                TextResource(StringIds.warningAccept),
                TextResource(StringIds.warningDecline),
                null,
                actionPositiveFunction = {
                    startResettingSmartLock()
                }
            )
            popupEvents.setEvent(dialogData)
        }
    }

    /**
     * First re-emits the confirmation screen with its button disabled and in
     * ProgressStatus.Default, so it cannot be pressed again. It then sends the reset to the
     * scanned bleAddress and nukiId. Any thrown error, or a result that is a
     * ConnectionUnavailableResultException, ends in the no-connection popup, and closing that
     * popup dismisses the flow.
     */
    private fun startResettingSmartLock(){
        viewModelScope.launch(ioDispatcher) {
            val title = TextResource(StringIds.resetConfirmationTitle)
            val description = TextResource(StringIds.resetConfirmationDescription)
            val buttonData = ButtonData(
                TextResource(StringIds.resetConfirmationButton),
                false,
                status = ProgressStatus.Default,
                action = TextResource(StringIds.resetConfirmationAction),
                onClick = {
                    showWarningPopup()
                }
            )
            val confirmationData =  ResetConfirmationViewData(title, description, LottieAnimationData(48,49,false), buttonData)
            uiState.emit(confirmationData)
            try {
                busy = true
                // send reset command
               val result = keyturnerService.reset(bleAddress, nukiId).blockingGet()
                // The service can report a missing BLE connection as a returned value rather than
                // an error, so that value is turned into a throw here.
                if (result is ConnectionUnavailableResultException) throw Throwable("BLE error")
                // busy is cleared before the ongoing screen is emitted, so no reboot can follow on
                // back from there.
                busy = false
                showResettingSmartLockOngoing()
            } catch (ex: Throwable) {
                logger.info("Factory reset error")
                noConnectionPopup()
            }
        }
    }

    companion object
}
