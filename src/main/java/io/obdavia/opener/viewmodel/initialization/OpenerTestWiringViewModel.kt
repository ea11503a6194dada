/*
 * Drives an opener wiring check: a test connects to the opener, reads its state and disconnects,
 * and the outcome decides which screen comes next. Screen content goes out through state flows the
 * UI observes, while one-off navigation goes through shared flows, either within this flow or to
 * the parent graph. init must run first, because a test only runs when an authorization is stored,
 * and it uses the stored PIN and model. Buttons built here call back into testWiring, so the
 * prompt, retry screen and dialog loop until a result screen is reached.
 */
package io.obdavia.opener.viewmodel.initialization

import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.obdavia.ButtonsData
import io.obdavia.ButtonResource
import io.obdavia.ButtonStyle
import io.reactivex.Completable
import kotlinx.coroutines.CoroutineDispatcher
import io.obdavia.DeviceService
import io.obdavia.DialogState
import io.obdavia.ImageComponent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import io.obdavia.NukiDeviceApi
import io.obdavia.OpenerCableMappingScreenData
import io.obdavia.R
import io.obdavia.StepState
import io.obdavia.TextResource
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import io.obdavia.CableData
import io.obdavia.CableMapping
import io.obdavia.core.communication.event.opener.OpenerStateEvent
import io.reactivex.Single
import kotlinx.coroutines.launch
import io.obdavia.opener.data.DeviceModel
import io.obdavia.service.adapter.exceptions.ResultException
import androidx.lifecycle.viewModelScope

import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * The opener API handles the PIN and state requests, and the general device service drops the
 * connection by the opener's id afterwards. ioDispatcher runs the blocking test.
 */
class OpenerTestWiringViewModel(
        val openerService: NukiDeviceApi,
        val generalDeviceService: DeviceService,
        private val ioDispatcher: CoroutineDispatcher,
) : BaseViewModel() {
    /**
     * RESULT shows whatever resultContentState holds at that moment, which is either the success
     * content or the swap-wires content.
     */
    enum class NavigationTarget {
        TEST_WIRING, SWAP_WIRES, RESULT
    }

    /**
     * Set by init. While it is null, testWiring only toggles the progress content.
     */
    private var authorization: Authorization? = null
    /**
     * Stays 0 until init sets it.
     */
    private var securityPin: Int = 0
    /**
     * Declared before the flows below, so their initial content is built while it is still null,
     * which gives an empty cable list.
     */
    private var deviceModel: DeviceModel? = null

    private val logger: Logger = TaggedLogger.getLogger(OpenerTestWiringViewModel::class.java, "ui")

    private val testWiringContentState = MutableStateFlow(buildTestWiringPrompt())
    val testWiringContentFlow = testWiringContentState.asStateFlow()

    /**
     * Starts from buildRetryScreen with no model; init emits it again once the model is known.
     */
    private val progressContentState = MutableStateFlow(buildRetryScreen())
    val progressContentFlow = progressContentState.asStateFlow()

    /**
     * Has no replay and no buffer. With no collector, an emitted target is dropped; with
     * collectors, emit suspends until each one has taken it.
     */
    private val navigationEvents = MutableSharedFlow<NavigationTarget>()
    val navigationEventFlow = navigationEvents.asSharedFlow()

    private val resultContentState = MutableStateFlow(buildResultContent())
    val resultContentFlow = resultContentState.asStateFlow()

    /**
     * null means no dialog is shown.
     */
    private val errorDialogState: MutableStateFlow<DialogState?> = MutableStateFlow(null)
    val errorDialogFlow = errorDialogState.asStateFlow()

    /**
     * Re-emits the retry screen so its cables come from the model now set, not the empty list
     * built at construction.
     */
    fun init(authorization: Authorization, securityPin: Int, deviceModel: DeviceModel) {
        this.authorization = authorization
        this.securityPin = securityPin
        this.deviceModel = deviceModel

        viewModelScope.launch {
            progressContentState.emit(buildRetryScreen())
        }
    }

    private fun navigate(target: NavigationTarget) {
        viewModelScope.launch {
            navigationEvents.emit(target)
        }
    }

    /**
     * Carries destination ids for the parent graph, such as R.id.opener_done or
     * R.id.opener_instruction.
     */
    private val parentNavigationEvents = MutableSharedFlow<Int>()
    val parentNavigationFlow = parentNavigationEvents.asSharedFlow()

    private fun navigateInParent(destination: Int) {
        viewModelScope.launch {
            parentNavigationEvents.emit(destination)
        }
    }

    /**
     * The emits run in their own coroutine, so the caller does not wait for the UI state to
     * change.
     */
    private fun showProgress() {
        viewModelScope.launch {
            testWiringContentState.emit(buildTestWiringContent())
            progressContentState.emit(buildProgressScreen())
        }
    }

    private fun hideProgress() {
        viewModelScope.launch {
            testWiringContentState.emit(buildTestWiringPrompt())
            progressContentState.emit(buildRetryScreen())
        }
    }

    /**
     * Both the retry button and dismissal only clear the dialog. A new test starts when the user
     * taps the restored prompt button.
     */
    private fun showGeneralErrorDialog() {
        viewModelScope.launch {
            errorDialogState.emit(
                DialogState(
                    message = TextResource(R.string.L_generic_connectionIssue),
                    positiveButtonText = TextResource(R.string.L_buttons_retry),
                    positiveButtonFunction = {
                        hideErrorDialog()
                    },
                    onDismissFunction = {
                        hideErrorDialog()
                    }
                )
            )
        }
    }

    private fun hideErrorDialog() {
        viewModelScope.launch {
            errorDialogState.emit(null)
        }
    }

    /**
     * skipBackFlow is false from the prompt and true from the retry screen. Example: status 73
     * from the prompt navigates to SWAP_WIRES, while the same status from the retry screen puts
     * the swap-wires step into the result content and navigates to RESULT.
     */
    fun testWiring(skipBackFlow: Boolean = false) {
        // Runs on ioDispatcher because blockingGet below blocks its thread until the whole chain
        // ends.
        viewModelScope.launch(ioDispatcher) {
            showProgress()

            // Without an authorization, the chain is skipped and only hideProgress runs.
            authorization?.let { auth ->
                val result =
                    (openerService.connect(auth, securityPin, true)
                            .toCompletable()
                            .andThen(openerService.disconnect(auth, securityPin, true))
                            .andThen(Completable.fromAction {
                                // Reached only after both opener requests have completed, because
                                // andThen continues only on completion.
                                logger.debug("disconnecting from Opener")
                                generalDeviceService.disconnect(auth.nukiId)
                            }))
                        .blockingGet()

                // blockingGet returns null when every step completes, and otherwise returns the
                // first error. An error in connect skips both disconnects. The state that connect
                // reads is discarded by toCompletable.
                if (result == null) {
                    resultContentState.emit(buildResultContent())
                    // Result content is emitted before navigating, so RESULT shows success and not
                    // swap-wires content left from an earlier retry.
                    navigate(NavigationTarget.RESULT)
                } else if (result is ResultException && result.status == 73) {
                    // result code 73 leads to the swap-wires flow
                    if (!skipBackFlow) {
                        navigate(NavigationTarget.SWAP_WIRES)
                    } else {
                        resultContentState.emit(buildSwapWiresContent())
                        navigate(NavigationTarget.RESULT)
                    }
                } else {
                    // Covers every other error, including a ResultException with another status.
                    testWiringContentState.emit(buildTestWiringPrompt())
                    showGeneralErrorDialog()
                }
            }

            // Runs after every outcome, including after a navigation, and resets the test wiring
            // and progress content.
            hideProgress()
        }
    }

    /**
     * Result content for status 73 after a retry. Its OK button leads to the instruction
     * destination in the parent graph.
     */
    private fun buildSwapWiresContent(): StepState {
        return StepState(
            title = TextResource(R.string.opener_swap_wires_title),
            description = TextResource(R.string.opener_swap_wires_text),
            components = arrayListOf(ImageComponent(R.drawable.opener_yellow_green_white, null)),
            footerText = TextResource(R.string.opener_swap_wires_hint),
            buttons = ButtonsData(
                primary = ButtonResource(
                    text = TextResource(R.string.L_buttons_ok),
                    style = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
                    onClick = {
                        navigateInParent(R.id.opener_instruction)
                    },
                ),
            ),
        )
    }

    /**
     * Success content, also used as the initial result. Its Done button leaves through the
     * parent's done destination.
     */
    private fun buildResultContent(): StepState {
        return StepState(
            title = TextResource(R.string.opener_wiring_result_title),
            description = TextResource(R.string.opener_wiring_result_text),
            components = arrayListOf(ImageComponent(R.drawable.opener_green_attention_orange_white, null)),
            buttons = ButtonsData(
                primary = ButtonResource(
                    text = TextResource(R.string.L_buttons_done),
                    style = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
                    onClick = {
                        navigateInParent(R.id.opener_done)
                    },
                ),
            ),
        )
    }

    /**
     * Shown while a test runs. The button shows the progress text, is disabled and has an empty
     * click handler.
     */
    private fun buildProgressScreen(): OpenerCableMappingScreenData = OpenerCableMappingScreenData(
        title = TextResource(R.string.opener_cable_mapping_title),
        subtitle = TextResource(R.string.opener_cable_mapping_text),
        cableData = cablePlacementPreviewFor(deviceModel),
        bottomText = TextResource(R.string.opener_cable_mapping_link),
        buttonsData = ButtonsData(
            primary = ButtonResource(
                text = TextResource(R.string.opener_test_wiring_progress),
                style = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
                loading = false,
                enabled = !(true),
                onClick = {},
            ),
        ),
        showSwapCableIcon = true,
    )

    /**
     * Cable mapping screen at rest. Its Done button reruns the test with skipBackFlow set to true.
     */
    private fun buildRetryScreen(): OpenerCableMappingScreenData = OpenerCableMappingScreenData(
        title = TextResource(R.string.opener_cable_mapping_title),
        subtitle = TextResource(R.string.opener_cable_mapping_text),
        cableData = cablePlacementPreviewFor(deviceModel),
        bottomText = TextResource(R.string.opener_cable_mapping_link),
        buttonsData = ButtonsData(
            primary = ButtonResource(
                text = TextResource(R.string.L_buttons_done),
                style = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
                onClick = {
                    testWiring(true)
                },
            ),
        ),
        showSwapCableIcon = true,
    )

    /**
     * Test wiring step while running, with the same disabled button as buildProgressScreen.
     */
    private fun buildTestWiringContent(): StepState {
        return StepState(
            title = TextResource(R.string.opener_test_wiring_progress),
            description = TextResource(R.string.opener_test_wiring_text),
            components = arrayListOf(ImageComponent(R.drawable.opener_old_white_n)),
            buttons = ButtonsData(
                primary = ButtonResource(
                    text = TextResource(R.string.opener_test_wiring_progress),
                    style = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
                    loading = false,
                    enabled = !(true),
                    onClick = {},
                ),
            ),
        )
    }

    /**
     * Idle test wiring step. Its button starts a test with skipBackFlow false, so status 73 leads
     * to SWAP_WIRES.
     */
    private fun buildTestWiringPrompt(): StepState {
        return StepState(
            title = TextResource(R.string.opener_test_wiring_title),
            description = TextResource(R.string.opener_test_wiring_text),
            components = arrayListOf(ImageComponent(R.drawable.opener_old_white_n)),
            buttons = ButtonsData(
                primary = ButtonResource(
                    text = TextResource(R.string.opener_test_wiring_start),
                    style = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
                    onClick = {
                        testWiring()
                    },
                ),
            ),
        )
    }

    /** The cables of the opener's model as the swap-wires screen shows them; none before init. */
    private fun cablePlacementPreviewFor(model: DeviceModel?): List<CableData> =
        model?.let { CableMapping.create(it) } ?: emptyList()

    /**
     * Connects to the opener with the security PIN and reads its state; crossed wires make the
     * opener answer with status 73. keepAlive keeps the connection open for the next request.
     */
    private fun NukiDeviceApi.connect(auth: Authorization, securityPin: Int, keepAlive: Boolean): Single<OpenerStateEvent> =
        verifyPin(auth, securityPin, keepAlive).andThen(readState(auth, keepAlive))

    /**
     * Ends the connection that connect kept open: a last request with the security PIN that, when
     * close is true, does not keep the connection alive.
     */
    private fun NukiDeviceApi.disconnect(auth: Authorization, securityPin: Int, close: Boolean): Completable =
        verifyPin(auth, securityPin, !close)
}
