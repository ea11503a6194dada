/*
 * Builds the StepState screens of a guided flow, each made of a title, an animation or image, and
 * buttons. Callers pass in the lambdas to run on a click. Each lambda is wrapped in a small action
 * class that only invokes it, so every button carries a distinct type for its purpose. The info
 * screen takes no callback, and its only button is disabled and uses EmptyAction.
 */
package io.obdavia

import io.obdavia.ButtonsData

object ScreenDataFactory {

    /**
     * Info screen with a looping animation and an INFO-level message. The primary button reuses
     * the title text and cannot be clicked, so this screen offers no way forward by itself.
     */
    fun createInfoScreen(): StepState {
        return StepState(
            title = TextResource(StringResources.infoTitle),
            message = MessageState(
                iconResource = ImageResources.infoIcon,
                body = TextResource(StringResources.infoMessage),
                level = MessageLevel.INFO
            ),
            components = arrayListOf<FlowComponent>(
                LottieAnimationData(
                    loop = true,
                    rawRes = RawResources.infoAnimation
                )
            ),
            showLightFlashPattern = null,
            buttons = ButtonsData(
                primary = ButtonResource(
                    text = TextResource(StringResources.infoTitle),
                    enabled = false,
                    onClick = EmptyAction
                )
            )
        )
    }

    /**
     * Test screen with two enabled buttons: the primary runs testButtonAction, and the yellow
     * secondary runs doneButtonAction. isPartOfAnotherFlow only changes the secondary label: true
     * shows the next text and false shows the done text. Both labels call the same callback.
     */
    fun createTestScreen(
        isPartOfAnotherFlow: Boolean,
        testButtonAction: () -> kotlin.Unit,
        doneButtonAction: () -> kotlin.Unit
    ): StepState {
        return StepState(
            title = TextResource(StringResources.testTitle),
            components = arrayListOf<FlowComponent>(
                LottieAnimationData(
                    35,
                    70,
                    false,
                    rawRes = RawResources.testAnimation
                )
            ),
            showLightFlashPattern = null,
            buttons = ButtonsData(
                primary = ButtonResource(
                    text = TextResource(StringResources.testButton),
                    enabled = true,
                    onClick = TestButtonAction(testButtonAction)
                ),
                secondary = ButtonResource(
                    text = if (isPartOfAnotherFlow) {
                        TextResource(StringResources.nextButton)
                    } else {
                        TextResource(StringResources.doneButton)
                    },
                    style = ButtonStyle.SETUP_BUTTON_YELLOW_BACKGROUND,
                    enabled = true,
                    onClick = DoneButtonAction(doneButtonAction)
                )
            )
        )
    }

    /**
     * Shows a single image at 0.8 of the width and 0.5 of the height, with an empty caption. The
     * confirm button runs buttonAction.
     */
    fun createImageScreen(buttonAction: () -> kotlin.Unit): StepState {
        return StepState(
            title = TextResource(StringResources.imageScreenTitle),
            components = arrayListOf<FlowComponent>(
                ImageComponent(
                    ImageResources.imageScreenImage,
                    PlainText(""),
                    widthRatio = 0.8f,
                    heightRatio = 0.5f
                )
            ),
            showLightFlashPattern = null,
            buttons = ButtonsData(
                primary = ButtonResource(
                    text = TextResource(StringResources.confirmButton),
                    onClick = ButtonClickAction(buttonAction)
                )
            )
        )
    }

    /**
     * isLiftUpHandle only picks the button label, next when true and confirm when false. Either
     * way, the click runs buttonAction through LiftHandleAction.
     */
    fun createHandleScreen(isLiftUpHandle: Boolean, buttonAction: () -> kotlin.Unit): StepState {
        return StepState(
            title = TextResource(StringResources.handleTitle),
            description = TextResource(StringResources.handleMessage),
            components = arrayListOf<FlowComponent>(
                ImageComponent(
                    ImageResources.handleImage,
                    PlainText(""),
                    widthRatio = 0.8f,
                    heightRatio = 0.5f
                )
            ),
            showLightFlashPattern = null,
            buttons = ButtonsData(
                primary = ButtonResource(
                    text = if (isLiftUpHandle) {
                        TextResource(StringResources.nextButton)
                    } else {
                        TextResource(StringResources.confirmButton)
                    },
                    onClick = LiftHandleAction(buttonAction)
                )
            )
        )
    }

    /**
     * Unlike the other screens, the description is built with isHtml = true. The single button
     * runs buttonAction through HandleButtonAction.
     */
    fun createHandleInstructionScreen(buttonAction: () -> kotlin.Unit): StepState {
        return StepState(
            title = TextResource(StringResources.handleInstructionTitle),
            description = TextResource(StringResources.handleInstructionMessage, isHtml = true),
            components = arrayListOf<FlowComponent>(
                ImageComponent(
                    ImageResources.handleInstructionImage,
                    PlainText(""),
                    widthRatio = 0.8f,
                    heightRatio = 0.5f
                )
            ),
            showLightFlashPattern = null,
            buttons = ButtonsData(
                primary = ButtonResource(
                    text = TextResource(StringResources.handleInstructionButton),
                    onClick = HandleButtonAction(buttonAction)
                )
            )
        )
    }

}
