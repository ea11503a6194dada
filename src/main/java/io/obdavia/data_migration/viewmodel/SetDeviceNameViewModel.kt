/*
 * Lets the user rename a stored smart lock authorization and push the new name to the device.
 * initialize loads the authorization and seeds nameFlow with its name, and text edits replace
 * nameFlow. A button click runs submitName, which sends the name through
 * keyturnerService.setConfig and, when the reboot flag was given, reboots the lock and looks it up
 * again. Progress and errors reach the screen only through viewDataFlow, whose error dialog routes
 * ResetUI and retries back into the same path. The Rx subscription is held in disposables until
 * onCleared.
 */
package io.obdavia.data_migration.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.AlertDialogData
import io.obdavia.Authorization
import io.obdavia.AuthRepository2
import io.obdavia.BleScanner3
import io.obdavia.KeyturnerService
import io.obdavia.LabelRes
import io.obdavia.ProgressState
import io.obdavia.ProgressStatus
import io.obdavia.SchedulerProvider2
import io.obdavia.ViewData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SetDeviceNameViewModel(
    private val authRepo: AuthRepository2,
    private val schedulerProvider: SchedulerProvider2,
    private val ioDispatcher: CoroutineDispatcher,
    private val keyturnerService: KeyturnerService,
    private val finderService: BleScanner3,
) : ViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(SetDeviceNameViewModel::class.java, "ui")
    /**
     * Loaded asynchronously by initialize and null until then. submitName and reboot force-unwrap
     * it, so they need that load to have finished.
     */
    private var smartLock: Authorization? = null
    private val disposables = CompositeDisposable()
    private val _nameFlow = MutableStateFlow("")
    private var securityPin = 0
    private var reboot = false

    val nameFlow = _nameFlow.asStateFlow()
    /**
     * Holds the name read at load time. submitName's error handler writes it back into smartLock,
     * so a failed setConfig leaves the cached name as it was.
     */
    private var deviceName: String = ""

    /**
     * Starts in Idle with no dialog: the button shows its label until the name is submitted (ErrorStep would end the
     * page at once, as the progress button calls onFinished for it).
     */
    private val _viewDataFlow = MutableStateFlow(ViewData(buttonState = ProgressState(ProgressStatus.Idle)))
    val viewDataFlow = _viewDataFlow.asStateFlow()

    sealed interface ViewEvent {
        data object OnButtonClicked : ViewEvent
        data object ResetUI : ViewEvent
        data class OnTextChanged(val text: String) : ViewEvent
    }

    fun initialize(
        id: Int,
        pin: Int,
        reboot: Boolean,
    ) {
        this.securityPin = pin
        this.reboot = reboot
        viewModelScope.launch {
            smartLock = authRepo.getAuthorization(id)
            // If the authorization or its name is null, nameFlow and deviceName keep the empty
            // string.
            smartLock?.name?.let { cachedName ->
                deviceName = cachedName
                _nameFlow.emit(cachedName)
            }
        }
    }

    fun onEvent(event: ViewEvent) {
        when (event) {
            is ViewEvent.OnTextChanged -> {
                _nameFlow.value = event.text
            }
            ViewEvent.OnButtonClicked -> submitName()
            ViewEvent.ResetUI -> {
                updateViewData(ViewData(ProgressState(ProgressStatus.Idle), null))
            }
        }
    }

    /**
     * Its Rx calls use blockingGet, so it must run on ioDispatcher. The found device's id is used
     * to load the authorization again, and whether that returns one decides between DoneStep and
     * ErrorStep with the retry dialog.
     */
    suspend fun reboot() = withContext(ioDispatcher) {
        try {
            val auth = smartLock!!
            val success = keyturnerService.reboot(auth = auth, pin = securityPin, waitForReboot = true).blockingGet()
            logger.debug("smart lock reboot: $success")
            val foundLock = finderService.findDevice(smartLock, 20).blockingGet()
            logger.debug("smart lock rebooted and found")
            val newAuth = authRepo.getAuthorization(foundLock.nukiId)
            if (newAuth != null) {
                updateViewData(ViewData(ProgressState(ProgressStatus.DoneStep)))
            } else {
                updateViewData(ViewData(ProgressState(ProgressStatus.ErrorStep), buildDialogContent()))
            }
        } catch (e: Exception) {
            updateViewData(ViewData(ProgressState(ProgressStatus.DoneStep)))
        }

    }
    private fun submitName() {
        // If the name is unchanged, nothing is sent and the button goes straight back to Idle. For
        // example, if the loaded name is "Door" and the field still reads "Door", the state
        // becomes Idle.
        if (smartLock?.name == nameFlow.value)
            return updateViewData(ViewData(ProgressState(ProgressStatus.Idle)))
        // The new name is set on the authorization before sending, so setConfig carries it. The
        // error branch restores deviceName.
        smartLock?.setName(nameFlow.value)
        keyturnerService.setConfig(smartLock!!, securityPin, false)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .doOnSubscribe { updateViewData(ViewData(ProgressState(ProgressStatus.ProgressStep))) }
            .subscribe(
                { _ ->
                    viewModelScope.launch(ioDispatcher) {
                        if (reboot) reboot()
                        else updateViewData(ViewData(ProgressState(ProgressStatus.DoneStep)))
                    }
                },
                { _ ->
                    smartLock?.setName(deviceName)
                    updateViewData(ViewData(ProgressState(ProgressStatus.ErrorStep), buildDialogContent()))
                }
            ).also {
                disposables.add(it)
            }
    }

    /**
     * Retry resets the button to Idle, then calls submitName again with the current nameFlow text.
     * Cancel and dismiss only reset.
     */
    private fun buildDialogContent() = AlertDialogData(
        title = LabelRes.errorTitle,
        description = LabelRes.errorMessage,
        positiveButtonText = LabelRes.retry,
        negativeButtonText = LabelRes.cancel,
        positiveButtonFunction = {
            onEvent(ViewEvent.ResetUI)
            submitName()
        },
        negativeButtonFunction = {
            onEvent(ViewEvent.ResetUI)
        },
        onDismissFunction = {
            onEvent(ViewEvent.ResetUI)
        })

    /**
     * Replaces the pin given to initialize, and later setConfig and reboot calls use the new
     * value.
     */
    fun setSecurityPin(pin: Int) {
        securityPin = pin
    }

    /**
     * Sets the state directly and in call order; callers on any thread can update it without blocking.
     */
    private fun updateViewData(viewData: ViewData) {
        _viewDataFlow.value = viewData
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing ends a setConfig subscription that is still running, so its callbacks stop
        // updating the state.
        disposables.dispose()
    }

    companion object
}
