package io.obdavia.calibration.test

import io.obdavia.ButtonsOrientation
import io.obdavia.LockActionData
import io.obdavia.ButtonsData
import io.obdavia.LockAction
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.ButtonResource
import io.obdavia.ButtonStyle
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import io.obdavia.ResourceIds14
import io.obdavia.TestCalibrationState
import kotlinx.coroutines.flow.StateFlow
import io.obdavia.TextResource
import kotlinx.coroutines.flow.asStateFlow
import io.obdavia.core.communication.CommunicationServiceEndpoint
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope

/**
 * State is exposed only as read-only StateFlows; every change is emitted from viewModelScope on
 * ioDispatcher, so it stops when the view model is cleared.
 */
class TestCalibrationViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val serviceEndpoint: CommunicationServiceEndpoint)
    : BaseViewModel() {
    private var nukiId: Int? = null

    /**
     * Built while nukiId is still null, so the first state never shows the open button;
     * setNukiIdAndReset rebuilds it once an id is known.
     */
    private val screenState = MutableStateFlow<TestCalibrationState>(buildScreenState(null))
    private val screenStateFlow = screenState.asStateFlow()

    private val actionRequest = MutableStateFlow<LockActionData?>(null)
    private val actionRequestFlow = actionRequest.asStateFlow()

    private val recalibrationPending = MutableStateFlow(false)
    private val recalibrationPendingFlow = recalibrationPending.asStateFlow()

    private val dismissPending = MutableStateFlow(false)
    private val dismissPendingFlow = dismissPending.asStateFlow()

    fun getRecalibrationPending(): StateFlow<Boolean> {
        return recalibrationPendingFlow
    }

    fun getDismissPending(): StateFlow<Boolean> {
        return dismissPendingFlow
    }

    fun getActionRequest(): StateFlow<LockActionData?> {
        return actionRequestFlow
    }

    fun getServiceEndpoint(): CommunicationServiceEndpoint {
        return serviceEndpoint
    }

    fun getScreenState(): StateFlow<TestCalibrationState> {
        return screenStateFlow
    }

    fun recalibrate() {
        viewModelScope.launch(ioDispatcher) {
            // Dismiss is raised before recalibration so a collector of both sees the dismiss
            // first; resetDismissAndRecalibrate clears them in the reverse order.
            dismissPending.emit(true)
            recalibrationPending.emit(true)
        }
    }

    fun resetDismissAndRecalibrate() {
        viewModelScope.launch(ioDispatcher) {
            recalibrationPending.emit(false)
            dismissPending.emit(false)
            // Clearing the request stops a collector of the StateFlow from replaying the last
            // action after a reset.
            actionRequest.emit(null)
        }
    }

    fun resetUi() {
        viewModelScope.launch(ioDispatcher) {
            screenState.emit(buildScreenState(null))
            actionRequest.emit(null)
        }
    }

    fun setNukiIdAndReset(nukiId: Int?) {
        // A null id is ignored and keeps the previous id and screen, instead of clearing them.
        if (nukiId == null) return
        this.nukiId = nukiId
        resetUi()
    }

    fun testLocking() {
        viewModelScope.launch(ioDispatcher) {
            screenState.emit(buildScreenState(LockAction.LOCK))
            // The screen state is emitted before the id check, so with no id the buttons still
            // switch to the chosen action but no request is sent.
            actionRequest.emit(LockActionData(
                serviceEndpoint,
                nukiId ?: return@launch,
                LockAction.LOCK.getAction(nukiId ?: return@launch)))
        }
    }

    fun testOpenDoor() {
        viewModelScope.launch(ioDispatcher) {
            screenState.emit(buildScreenState(LockAction.OPEN))
            actionRequest.emit(LockActionData(
                serviceEndpoint,
                nukiId ?: return@launch,
                LockAction.OPEN.getAction(nukiId ?: return@launch)))
        }
    }

    fun testUnlocking() {
        viewModelScope.launch(ioDispatcher) {
            screenState.emit(buildScreenState(LockAction.UNLOCK))
            actionRequest.emit(LockActionData(
                serviceEndpoint,
                nukiId ?: return@launch,
                LockAction.UNLOCK.getAction(nukiId ?: return@launch)))
        }
    }

    /**
     * Finishing reuses the recalibration flag without setting dismissPending, which is how a
     * collector can tell it apart from recalibrate.
     */
    private fun finish() {
        viewModelScope.launch(ioDispatcher) {
            recalibrationPending.emit(true)
        }
    }

    private fun buildScreenState(ongoingActionType: LockAction?): TestCalibrationState {
        // A null id, or any authorization that is not a ModernAuthorization, counts as not a US
        // deadbolt, so the open button is left out (openButton is null).
        val isUsDeadbolt = nukiId?.let {
            Authorization2.create(it).let { authorization ->
                authorization is Authorization2.ModernAuthorization &&
                        authorization.isUsDeadbolt()
            }
        } ?: false
        return TestCalibrationState(
            statusPrompt = TextResource(ResourceIds14.testCalibrationPrompt),
            lockButton = ButtonResource(
                text = TextResource(ResourceIds14.testLocking),
                enabled = ongoingActionType == null || ongoingActionType == LockAction.LOCK,
                visible = ongoingActionType == LockAction.LOCK,
                onClick = { testLocking() }
            ),
            unlockButton = ButtonResource(
                text = TextResource(ResourceIds14.testUnlocking),
                enabled = ongoingActionType == null || ongoingActionType == LockAction.UNLOCK,
                visible = ongoingActionType == LockAction.UNLOCK,
                onClick = { testUnlocking() }
            ),
            openButton = if (isUsDeadbolt) {
                ButtonResource(
                    text = TextResource(ResourceIds14.testOpenDoor),
                    enabled = ongoingActionType == null || ongoingActionType == LockAction.OPEN,
                    visible = ongoingActionType == LockAction.OPEN,
                    onClick = { testOpenDoor() }
                )
            } else null,
            actionState = ButtonsData(
                secondary = ButtonResource(
                    text = TextResource(ResourceIds14.recalibrate),
                    style = ButtonStyle.SETUP_BUTTON_RED_BACKGROUND_RED_TEXT,
                    onClick = { recalibrate() }
                ),
                primary = ButtonResource(
                    text = TextResource(ResourceIds14.next),
                    style = ButtonStyle.SETUP_BUTTON_GREEN_BACKGROUND_GREEN_TEXT,
                    onClick = { finish() }
                ),
                orientation = ButtonsOrientation.HORIZONTAL
            )
        )
    }
}
