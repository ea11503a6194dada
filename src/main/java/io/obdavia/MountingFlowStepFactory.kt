/*
 * Builds the smart lock mounting wizard as a list of screen entries, each pairing a Screen id with
 * its page content. Every page button moves on by calling navigate with a Screen id. From the
 * projection choice there are two paths: plate A (take, then use) or plate B (take, then use).
 * Both paths meet at INSERT_KEY, and the last page calls context.onFinished() instead of
 * navigating. All pages are built eagerly when buildSteps runs, and their click handlers capture
 * navigate and context for later.
 */
package io.obdavia

import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel

class MountingFlowStepFactory(
    context: MountingFlowContext,
) : MountingFlowBase(context) {

    /**
     * List order puts plate A before plate B, but the handlers below pick the next page by id.
     * Choosing the primary option therefore jumps from the first page straight to
     * GEMINI_GO_TAKE_PLATE_B, past both plate A entries.
     */
    override fun buildSteps(): List<SmartLockMountingFlowViewModel.PageEntry> = mutableListOf(
        createStep(SmartLockMountingFlowViewModel.Screen.GEMINI_GO_CHOOSE_PROJECTION, chooseProjectionScreen()),
        createStep(SmartLockMountingFlowViewModel.Screen.GEMINI_GO_TAKE_PLATE_A, takePlateAScreen()),
        createStep(SmartLockMountingFlowViewModel.Screen.GEMINI_GO_USE_PLATE_A, usePlateAScreen()),
        createStep(SmartLockMountingFlowViewModel.Screen.GEMINI_GO_TAKE_PLATE_B, takePlateBScreen()),
        createStep(SmartLockMountingFlowViewModel.Screen.GEMINI_GO_USE_PLATE_B, usePlateBScreen()),
        createStep(SmartLockMountingFlowViewModel.Screen.INSERT_KEY, insertKeyScreen()),
        createStep(SmartLockMountingFlowViewModel.Screen.MOUNT_SMART_LOCK_GO, mountSmartLockGoScreen()),
    )

    /**
     * First page of the plate A path. Next leads to GEMINI_GO_USE_PLATE_A. Every image in this
     * flow uses visibilityRatio 0.8 and actionTextPosition 0.5.
     */
    private fun takePlateAScreen(): SuccessContent {
        return SuccessContent(
            upperTitle = ResourceText(StringResources.takePlateATitle),
            images = arrayListOf(
                ImageData(
                    imageResId = DrawableResources.takePlateAImage,
                    contentDescriptionText = ResourceText(StringResources.takePlateAImageText),
                    visibilityRatio = 0.8f,
                    actionTextPosition = 0.5f,
                ),
            ),
            buttonsData = ButtonsData(
                primary = ButtonConfig(text = ResourceText(StringResources.nextButtonText), onClick = {
                    navigate(SmartLockMountingFlowViewModel.Screen.GEMINI_GO_USE_PLATE_A)
                })
            ),
        )
    }

    /**
     * Ends the plate A path. Next skips both plate B pages and goes straight to INSERT_KEY.
     */
    private fun usePlateAScreen(): SuccessContent {
        return SuccessContent(
            upperTitle = ResourceText(StringResources.usePlateATitle),
            images = arrayListOf(
                ImageData(
                    imageResId = DrawableResources.usePlateAImage,
                    contentDescriptionText = ResourceText(StringResources.usePlateAImageText),
                    visibilityRatio = 0.8f,
                    actionTextPosition = 0.5f,
                ),
            ),
            buttonsData = ButtonsData(
                primary = ButtonConfig(text = ResourceText(StringResources.nextButtonText), onClick = {
                    navigate(SmartLockMountingFlowViewModel.Screen.INSERT_KEY)
                })
            ),
        )
    }

    /**
     * First page of the plate B path, reached from the primary option. Next leads to
     * GEMINI_GO_USE_PLATE_B.
     */
    private fun takePlateBScreen(): SuccessContent {
        return SuccessContent(
            upperTitle = ResourceText(StringResources.takePlateBTitle),
            images = arrayListOf(
                ImageData(
                    imageResId = DrawableResources.takePlateBImage,
                    contentDescriptionText = ResourceText(StringResources.takePlateBImageText),
                    visibilityRatio = 0.8f,
                    actionTextPosition = 0.5f,
                ),
            ),
            buttonsData = ButtonsData(
                primary = ButtonConfig(text = ResourceText(StringResources.nextButtonText), onClick = {
                    navigate(SmartLockMountingFlowViewModel.Screen.GEMINI_GO_USE_PLATE_B)
                })
            ),
        )
    }

    /**
     * Ends the plate B path at INSERT_KEY, the same target as usePlateAScreen.
     */
    private fun usePlateBScreen(): SuccessContent {
        return SuccessContent(
            upperTitle = ResourceText(StringResources.usePlateBTitle),
            images = arrayListOf(
                ImageData(
                    imageResId = DrawableResources.usePlateBImage,
                    contentDescriptionText = null,
                    visibilityRatio = 0.8f,
                    actionTextPosition = 0.5f,
                ),
            ),
            buttonsData = ButtonsData(
                primary = ButtonConfig(text = ResourceText(StringResources.nextButtonText), onClick = {
                    navigate(SmartLockMountingFlowViewModel.Screen.INSERT_KEY)
                })
            ),
        )
    }

    /**
     * Shared page that both paths reach. Next leads to the final MOUNT_SMART_LOCK_GO page.
     */
    private fun insertKeyScreen(): SuccessContent {
        return SuccessContent(
            upperTitle = ResourceText(StringResources.insertKeyTitle),
            images = arrayListOf(
                ImageData(
                    imageResId = DrawableResources.insertKeyImage,
                    contentDescriptionText = null,
                    visibilityRatio = 0.8f,
                    actionTextPosition = 0.5f,
                ),
            ),
            buttonsData = ButtonsData(
                primary = ButtonConfig(text = ResourceText(StringResources.nextButtonText), onClick = {
                    navigate(SmartLockMountingFlowViewModel.Screen.MOUNT_SMART_LOCK_GO)
                })
            ),
        )
    }

    /**
     * Last page. Its button shows the done text and, instead of calling navigate, hands control
     * back through context.onFinished().
     */
    private fun mountSmartLockGoScreen(): SuccessContent {
        return SuccessContent(
            upperTitle = ResourceText(StringResources.mountSmartLockGoTitle),
            images = arrayListOf(
                ImageData(
                    imageResId = DrawableResources.mountSmartLockGoImage,
                    contentDescriptionText = ResourceText(StringResources.mountSmartLockGoImageText),
                    visibilityRatio = 0.8f,
                    actionTextPosition = 0.5f,
                ),
            ),
            buttonsData = ButtonsData(
                primary = ButtonConfig(text = ResourceText(StringResources.doneButtonText), onClick = {
                    context.onFinished()
                }),
            ),
        )
    }

    /**
     * Entry page of the flow. Its button callback receives two selection flags and chooses the
     * plate path from them.
     */
    private fun chooseProjectionScreen(): TitlesTwoOptionsButtonScreenData {
        return TitlesTwoOptionsButtonScreenData(
            upperTitleText = ResourceText(StringResources.chooseProjectionTitle),
            lowerTitleText = ResourceText(StringResources.chooseProjectionSubtitle),
            primaryOptionText = ResourceText(StringResources.chooseProjectionPrimaryOption),
            primaryOptionIcon = DrawableResources.chooseProjectionPrimaryIcon,
            secondaryOptionText = ResourceText(StringResources.chooseProjectionSecondaryOption),
            secondaryOptionIcon = DrawableResources.chooseProjectionSecondaryIcon,
            buttonText = ResourceText(StringResources.nextButtonText),
            onButtonClick = { selectedPrimary, selectedSecondary ->
                when {
                    // Checked first, so if both flags are true the primary option wins and the
                    // plate B path starts.
                    selectedPrimary -> {
                        navigate(SmartLockMountingFlowViewModel.Screen.GEMINI_GO_TAKE_PLATE_B)
                    }
                    // There is no else branch, so a click with neither option selected navigates
                    // nowhere.
                    selectedSecondary -> navigate(SmartLockMountingFlowViewModel.Screen.GEMINI_GO_TAKE_PLATE_A)
                }
            },
        )
    }
}
