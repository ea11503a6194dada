package io.obdavia.external_doorsensor.viewmodel

import androidx.lifecycle.viewModelScope
import io.obdavia.BaseViewModel
import io.obdavia.DialogState2
import io.obdavia.DoorSensorAuthorization
import io.obdavia.DoorSensorService
import io.obdavia.DoorSensorUiState
import io.obdavia.ErrorDialogData
import io.reactivex.schedulers.Schedulers
import io.obdavia.ResourceIds14
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Every emit replaces the whole DoorSensorUiState, so the dialog, error dialog and finish flag
 * never show together.
 */
class ExternalDoorsensorUpdateRequiredViewModel(
    private val doorSensorService: DoorSensorService
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(this::class.java, "ui")
    private val disposables = CompositeDisposable()
    private val stateFlow = MutableStateFlow(DoorSensorUiState())
    val state: StateFlow<DoorSensorUiState> = stateFlow.asStateFlow()

    fun rebootDoorsensor(doorSensorAuth: DoorSensorAuthorization?) {
        // With no authorization the sensor cannot be asked to leave maintenance, so the user gets
        // the cancel dialog and can only end the flow.
        if (doorSensorAuth == null) {
            viewModelScope.launch {
                stateFlow.emit(
                    DoorSensorUiState(
                        errorDialog = ErrorDialogData(
                            title = ResourceIds14.cancel_doorsensor_flow_dialog_title,
                            message = ResourceIds14.cancel_doorsensor_flow_dialog_subtitle,
                            null,
                            positiveButtonText = ResourceIds14.cancel_doorsensor_flow_dialog_cta_positive,
                            positiveAction = {
                                finishFlow()
                            }
                        )
                    )
                )
            }
            return
        }

        disposables.add(
            doorSensorService.deleteDoorSensor(doorSensorAuth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Runs on subscription, before leaveMaintenance completes, so the restarting
                    // dialog shows while the sensor reboots.
                    viewModelScope.launch {
                        stateFlow.emit(
                            DoorSensorUiState(
                                dialog = DialogState2(
                                    titleRes = ResourceIds14.door_sensor_is_restarting
                                )
                            )
                        )
                    }
                }
                .subscribe(
                    {
                        logger.debug("DoorSensor rebooted, ending flow")
                        finishFlow()
                    },
                    { e ->
                        logger.error("Failed to reboot doorsensor", e)
                        // On failure the same cancel dialog as the missing-authorization case is
                        // shown; its only action ends the flow and does not retry.
                        viewModelScope.launch {
                            stateFlow.emit(
                                DoorSensorUiState(
                                    errorDialog = ErrorDialogData(
                                        title = ResourceIds14.cancel_doorsensor_flow_dialog_title,
                                        message = ResourceIds14.cancel_doorsensor_flow_dialog_subtitle,
                                        null,
                                        positiveButtonText = ResourceIds14.cancel_doorsensor_flow_dialog_cta_positive,
                                        positiveAction = {
                                            finishFlow()
                                        }
                                    )
                                )
                            )
                        }
                    }
                )
        )
    }

    override fun onCleared() {
        logger.debug("onCleared")
        // Disposing here stops a reboot that is still running from updating state once the
        // ViewModel is gone.
        disposables.clear()
    }

    fun finishFlow() {
        viewModelScope.launch {
            stateFlow.emit(
                DoorSensorUiState(
                    finish = true
                )
            )
        }
    }
}
