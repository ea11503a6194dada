/*
 * Defines each step of the calibration flow as a route string paired with ScreenData built by
 * ScreenDataFactory. Each subclass wraps the caller's button callbacks in new lambdas and hands
 * them to the factory, so a callback runs only when that lambda is invoked. Routes are fixed per
 * subclass, and every callback parameter defaults to a no-op except on the first two screens.
 */
package io.obdavia.calibration

import io.obdavia.ScreenData
import io.obdavia.ScreenDataFactory

sealed class CalibrationScreen(
    val route: String,
    val data: ScreenData,
) {
    companion object

    class StartCalibrationScreen(buttonAction: () -> Unit) :
        CalibrationScreen(
            "start_calibration",
            ScreenDataFactory.createImageScreen { buttonAction() },
        )

    class LiftUpHandlingScreen(buttonAction: () -> Unit) :
        CalibrationScreen(
            "lift_up_handling_instruction",
            ScreenDataFactory.createHandleInstructionScreen { buttonAction() },
        )

    class StartCalibrationAttentionScreen(buttonAction: () -> Unit = {}) :
        CalibrationScreen(
            "start_calibration_attention",
            ScreenDataFactory.createHandleScreen(false) {
                buttonAction()
            },
        )

    /**
     * Same as StartCalibrationAttentionScreen except createHandleScreen receives true.
     */
    class StartCalibrationAttentionLuhScreen(buttonAction: () -> Unit = {}) :
        CalibrationScreen(
            "start_calibration_attention_luh",
            ScreenDataFactory.createHandleScreen(true) {
                buttonAction()
            },
        )

    /**
     * Takes no callback, so no action is wired to the info screen it builds.
     */
    class CalibratingScreen :
        CalibrationScreen(
            "calibrating",
            ScreenDataFactory.createInfoScreen(),
        )

    /**
     * Both buttons default to no-ops; each wrapper lambda calls its callback only when invoked,
     * not when the screen is constructed.
     */
    class CalibrationDoneScreen(
        testButtonAction: () -> Unit = {},
        doneButtonAction: () -> Unit = {},
    ) : CalibrationScreen(
            "calibration_done",
            ScreenDataFactory.createTestScreen(
                isPartOfAnotherFlow = false,
                testButtonAction = { testButtonAction() },
                doneButtonAction = { doneButtonAction() },
            ),
        )

    /**
     * Matches CalibrationDoneScreen except for its route and passing isPartOfAnotherFlow = true to
     * the factory.
     */
    class CalibrationDoneContinueScreen(
        testButtonAction: () -> Unit = {},
        doneButtonAction: () -> Unit = {},
    ) : CalibrationScreen(
            "calibration_done_continue",
            ScreenDataFactory.createTestScreen(
                isPartOfAnotherFlow = true,
                testButtonAction = { testButtonAction() },
                doneButtonAction = { doneButtonAction() },
            ),
        )
}
