/*
 * Runs a lock action on a device picked by an NFC deep link and reports progress to the screen
 * through flows. handleIntent narrows the parsed launch data to one deep-link command and passes
 * it to handleNfcDeepLink. That method finds the stored authorization on the IO dispatcher, checks
 * Bluetooth, shows loading and picks one of four run*Action methods by authorization kind. Each
 * action blocks on its service call, then emits success or an error state, and finish tells the
 * screen to close after a delay.
 */
package io.obdavia.nfc

import android.content.Intent
import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.BoxService
import io.obdavia.ButtonResource
import io.obdavia.DeepLinkData
import io.obdavia.Authorization2
import io.obdavia.DoorService
import io.obdavia.IntentParser
import io.obdavia.LaunchSource
import io.obdavia.KeyturnerService
import io.obdavia.KnobState
import io.obdavia.NukiDeviceApi
import io.obdavia.R
import io.obdavia.TextResource
import io.obdavia.core.communication.CommunicationServiceEndpoint
import io.obdavia.service.adapter.exceptions.AccessRestrictedResultException
import io.obdavia.service.adapter.exceptions.UnauthorizedResultException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class NfcViewModel(
    private val keyturnerService : KeyturnerService,
    private val doorService: DoorService,
    private val openerService : NukiDeviceApi,
    private val boxService: BoxService,
    private val serviceEndpoint : CommunicationServiceEndpoint,
    private val ioDispatcher : CoroutineDispatcher
) : BaseViewModel() {

    private val logger: Logger =
        TaggedLogger.getLogger(NfcViewModel::class.java, "ui")

    /**
     * Null until the first state is emitted. Being a StateFlow, it holds only the latest value,
     * and emitting the same object twice in a row reaches collectors once.
     */
    private val mutableState = MutableStateFlow<UiState?>(null)
    val state = mutableState.asStateFlow()

    /**
     * This has no replay and no buffer, so an event sent while nothing collects is dropped. A
     * collector must be active before finish's delay runs out.
     */
    private val finishEvents = MutableSharedFlow<Boolean>()
    val finishFlow = finishEvents.asSharedFlow()

    /**
     * Holds the display name of the device being acted on. It is set before the Bluetooth check,
     * so it is already filled when the info dialog is shown.
     */
    private val mutableMessage = MutableStateFlow<String?>(null)
    val message = mutableMessage.asStateFlow()

    /**
     * These dialogs do not close the screen themselves. Their button calls finish(0), which closes
     * at once rather than after the default two seconds.
     */
    private val genericErrorDialog = DialogErrorState(
        title = io.obdavia.TextResource(resId = R.string.generic_dialog_title),
        description = io.obdavia.TextResource(resId = R.string.generic_dialog_text),
        buttonData = ButtonResource(
            text = io.obdavia.TextResource(R.string.generic_dialog_button),
            onClick = { finish(0) }
        )
    )

    val noDeviceDialog = DialogErrorState(
        title = io.obdavia.TextResource(resId = R.string.generic_dialog_title),
        description = io.obdavia.TextResource(resId = R.string.no_suitable_device_dialog_text),
        buttonData = ButtonResource(
            text = io.obdavia.TextResource(R.string.generic_dialog_button),
            onClick = { finish(0) }
        )
    )

    val infoDialog = DialogErrorState(
        title = io.obdavia.TextResource(resId = R.string.info_dialog_title),
        description = io.obdavia.TextResource(resId = R.string.info_dialog_text),
        buttonData = ButtonResource(
            text = io.obdavia.TextResource(R.string.generic_dialog_button),
            onClick = { finish(0) }
        )
    )

    private val accessRestrictedDialog = DialogErrorState(
        title = io.obdavia.TextResource(resId = R.string.generic_dialog_title),
        description = io.obdavia.TextResource(resId = R.string.access_restricted_error_dialog_text),
        buttonData = ButtonResource(
            text = io.obdavia.TextResource(R.string.generic_dialog_button),
            onClick = { finish(0) }
        )
    )

    /**
     * Binding happens once for each view model instance, before any intent is handled.
     */
    init {
        serviceEndpoint.bindService()
    }

    /**
     * The delay is in milliseconds, so the default is 2000 ms. Each call launches its own
     * coroutine, so two calls send two finish events.
     */
    fun finish(timeout: Long = TimeUnit.SECONDS.toMillis(2)) {
        viewModelScope.launch {
            delay(timeout)
            finishEvents.emit(true)
        }
    }

    /**
     * Every parsed entry is checked on its own. If several deep-link entries carry the matching
     * command, each starts a separate lock action.
     */
    fun handleIntent(intent: Intent, isBluetoothTurnedOn: Boolean) {
        IntentParser
            .parse(intent)
            .forEach {
                when (it.type) {
                    // Empfangen des Intents (Deep-Link)
                    LaunchSource.DEEP_LINK -> {
                        val data = it.data
                        // Both the type check and an exact match on the command string are needed.
                        // Any other deep link is ignored without changing state.
                        if (data is DeepLinkData &&
                            data.command == "nuki-handler/nfc"
                        ) {
                            // Lock Action auslösen
                            handleNfcDeepLink(data, isBluetoothTurnedOn)
                        }
                    }

                    else -> null
                }
            }
    }

    fun handleNfcDeepLink(data : DeepLinkData, isBluetoothTurnedOn: Boolean) {
        viewModelScope.launch(ioDispatcher) {

            // A missing parameter becomes an empty string, and toIntOrNull gives null for it. So a
            // query with no id or with id "abc" stops here, while "42" gives 42.
            val nukiId = data.queryParams.getOrDefault(
                "nukiId",
                ""
            ).toIntOrNull()

            // This is the only early exit that emits no state, so the screen keeps whatever it
            // showed before.
            if (nukiId == null) {
                logger.debug("No nukiId for nfc lock action given")
                return@launch
            }

            // Running on ioDispatcher keeps this lookup and the blocking service calls below off
            // the coroutine that calls handleNfcDeepLink.
            val auth = AuthorizationStore.getById(nukiId)
            if (auth == null) {
                logger.debug("No suitable device " + nukiId + " for nfc lock action found")
                emitState(noDeviceDialog)
                return@launch
            }

            mutableMessage.emit(auth.getDisplayName())

            if (!isBluetoothTurnedOn) {
                emitState(infoDialog)
                return@launch
            }

            // Loading is shown only after the device is found and Bluetooth is on, so the dialog
            // paths above never show it.
            emitState(LoadingState)

            // The created wrapper is used only to choose a branch. Each action still receives the
            // original auth.
            when(Authorization2.factory.create(auth)) {
                is Authorization2.ModernAuthorization -> runKeyturnerAction(auth)
                is Authorization2.LockAuthorization -> runOpenerAction(auth)
                is Authorization2.TimedBaseAuthorization -> runDoorAction(auth)
                is Authorization2.PlainAuthorization -> runBoxAction(auth)
                else -> logger.debug("No suitable device " + nukiId + " for nfc lock action found")
            }
        }
    }

    /**
     * The emit runs in a new coroutine in viewModelScope. This lets plain functions and the IO
     * coroutine both call it.
     */
    fun emitState(uiState: UiState) {
        viewModelScope.launch {
            mutableState.emit(uiState)
        }
    }

    /**
     * Dialog errors wait for the user's button. A plain ErrorState closes the screen by itself
     * after the default delay.
     */
    private fun handleError(error : Throwable) {
        val errorState = when (error) {
            is AccessRestrictedResultException -> {
                // Only code 801 gets the access-restricted dialog. Any other code from this
                // exception falls back to the generic dialog.
                if (error.code == 801) accessRestrictedDialog else genericErrorDialog
            }

            is UnauthorizedResultException -> genericErrorDialog
            else -> ErrorState()
        }

        emitState(errorState)

        if (errorState !is DialogErrorState) {
            finish()
        }
    }

    /**
     * The error from blockingGet, or null on success, decides between success with delayed finish
     * and handleError. The call blocks the IO thread until the service completes.
     */
    private fun runBoxAction(auth: Authorization) {
        val result = boxService.executeLockAction(auth,
            1,
            false,
            false,
            false,
            true)
        val error = result.blockingGet()

        if (error == null) {
            emitState(SuccessState)
            finish()
        } else {
            handleError(error)
        }
    }

    private fun runOpenerAction(auth: Authorization) {
        // The action code depends on the opener's rotation value
        val action: Byte = if (auth.rotation.toByte() == 2.toByte())
            1
        else
            3
        val result = openerService.lockAction(auth, action, false, false, false, true)
        // ignoreElement drops any emitted value, so blockingGet yields only the error or null.
        val error = result.ignoreElement().blockingGet()

        if (error == null) {
            emitState(SuccessState)
            finish()
        } else {
            handleError(error)
        }
    }

    private fun runDoorAction(auth: Authorization) {
        // Only KNOB selects 3 here. The keyturner branch below also maps LIFT_UP_HANDLE_KNOB to 3.
        val action: Byte = when (auth.knobState) {
            KnobState.KNOB -> 3
            else -> 1
        }

        val result = this.doorService.lockAction(auth, action, false, false, false, true)
        val error = result.ignoreElement().blockingGet()

        if (error == null) {
            emitState(SuccessState)
            finish()
        } else {
            handleError(error)
        }
    }

    private fun runKeyturnerAction(auth: Authorization) {
        val action: Byte = when (auth.knobState) {
            KnobState.KNOB, KnobState.LIFT_UP_HANDLE_KNOB -> 3
            else -> 1
        }

        val result = this.keyturnerService.lockAction(auth, action, false, false, false, true)
        val error = result.blockingGet()

        if (error == null) {
            emitState(SuccessState)
            finish()
        } else {
            handleError(error)
        }
    }

    /**
     * The class is open so DialogErrorState can extend it. handleError relies on that subtype
     * check to decide whether to finish.
     */
    open class ErrorState : UiState()

    open class DialogErrorState(
        val title: TextResource,
        val description: TextResource,
        val buttonData: ButtonResource
    ) : ErrorState()

    /**
     * Nested in the view model, so collectors refer to states as NfcViewModel.LoadingState and so
     * on.
     */
    sealed class UiState
    object LoadingState : UiState()
    object SuccessState : UiState()
}
