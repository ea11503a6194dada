/*
 * Reboots the fob from a pairing screen that reports an update is required, and publishes progress
 * and outcome through one state flow the UI observes. rebootFob runs the service reboot on an IO
 * thread and shows a progress dialog state when the call is subscribed. On success it emits a
 * finish state. On failure it shows an error dialog whose OK action also finishes. Each emission
 * replaces the whole FobUpdateRequiredData, so fields from earlier states are dropped. onCleared
 * disposes the pending reboot subscription.
 */
package io.obdavia.fob.firmware

import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.BaseViewModel
import io.obdavia.CommunicationHelper
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DialogState2
import io.obdavia.ErrorDialogData
import io.obdavia.FobService
import io.obdavia.FobUpdateRequiredData
import io.obdavia.LabelRes
import kotlinx.coroutines.flow.MutableStateFlow
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class FobPairingUpdateRequiredViewModel(private val fobService: FobService) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(FobPairingUpdateRequiredViewModel::class.java, "ui")

    /**
     * Holds every reboot subscription so onCleared can stop them; each rebootFob call adds one
     * more.
     */
    private val disposables = CompositeDisposable()

    /**
     * Starts from a default FobUpdateRequiredData, and uiState exposes the same flow read-only.
     */
    private val state = MutableStateFlow(FobUpdateRequiredData())
    val uiState: StateFlow<FobUpdateRequiredData> = state.asStateFlow()

    fun rebootFob(fobAuth: CommunicationHelper?) {
        if (fobAuth != null) {
            disposables.add(
                fobService.reboot(fobAuth)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // emit is a suspending call, so it is launched in viewModelScope rather
                        // than called directly from the Rx callback.
                        viewModelScope.launch {
                            state.emit(FobUpdateRequiredData(alertDialogData = DialogState2(message = LabelRes.rebootProgress)))
                        }
                    }
                    .subscribe({
                        logger.debug("Fob rebooted, ending flow")
                        // The finish state replaces the progress dialog state outright.
                        finishFlow()
                    }, { e ->
                        logger.error("Failed to reboot fob", e)
                        // The OK action calls finishFlow, so a failed reboot also ends in finish =
                        // true once the dialog is confirmed.
                        viewModelScope.launch {
                            state.emit(
                                FobUpdateRequiredData(
                                    errorDialogData = ErrorDialogData(
                                        title = LabelRes.rebootErrorTitle,
                                        message = LabelRes.rebootErrorMessage,
                                        messageText = null,
                                        positiveButtonText = LabelRes.okButton,
                                        positiveAction = { finishFlow() }
                                    )
                                )
                            )
                        }
                    })
            )
        } else {
            // Without a fob connection the error dialog is shown right away.
            viewModelScope.launch {
                state.emit(
                    FobUpdateRequiredData(
                        errorDialogData = ErrorDialogData(
                            title = LabelRes.rebootErrorTitle,
                            message = LabelRes.rebootErrorMessage,
                            messageText = null,
                            positiveButtonText = LabelRes.okButton,
                            positiveAction = { finishFlow() }
                        )
                    )
                )
            }
        }
        }

    private fun finishFlow() {
        viewModelScope.launch {
            state.emit(FobUpdateRequiredData(finish = true))
        }
    }

    override fun onCleared() {
        logger.debug("onCleared")
        // Stops results of an unfinished reboot from being delivered after the ViewModel is
        // cleared.
        disposables.dispose()
    }

}
