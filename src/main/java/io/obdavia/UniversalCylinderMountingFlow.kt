/*
 * Guides the user through fitting a universal door cylinder and then a smart lock. Picker pages
 * collect four measurements, and buttons then route the user to compatibility, adjustment,
 * extension or mounting screens based on flags read from the shared UniversalCylinderData.
 * buildMountingSteps builds the page states up front and registers each one as a ScreenStep, which
 * pairs a Screen with a MutableStateFlow and, for most screens, a help menu provider. Four screens
 * start with a null state and are filled later by updatePages, so buildMountingSteps must run
 * before any updatePageData call can find its target. Picker values are held as floats, with -1
 * meaning not chosen yet, and small lookup helpers convert them to and from list indexes.
 */
package io.obdavia

import io.obdavia.ButtonsData

import io.obdavia.Tracking.FlowTrackingId
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel.Screen
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel.ScreenStep
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Pickers write measurements into universalCylinderData, and the branching buttons read its flags
 * inside their click lambdas rather than when the pages are built. Routes therefore follow
 * whatever the data holds at the moment the user taps.
 */
class UniversalCylinderMountingFlow(
    context: MountingFlowContext,
    val universalCylinderData: UniversalCylinderData
) : MountingFlowBase(context) {

    /**
     * Holds the registered ScreenSteps. buildMountingSteps clears and refills it and returns this
     * same list, and updatePageData searches it by screen. An update sent before the build, or for
     * a screen that is not added here, finds nothing and is dropped.
     */
    private val steps = mutableListOf<ScreenStep>()

    // Overhang options 0..20, the last one shown as "20+"
    private val lengthOptions: List<String> = (0..20).map {
        // Produces twenty-one labels in which the index equals the value: index 7 is "7" and index
        // 20 is "20+". That is why overhangAt and indexOfLength can strip the "+" and parse back
        // to the same number.
        if (it == 20) "$it+" else it.toString()
    }
    // The maximum inner length is shown with a trailing "+"
    private val innerLengthOptions: List<String> = mutableListOf<String>().apply {
        // The range runs from 0 to the integer part of maxInnerLength, inclusive. For a maximum of
        // 60.7, toInt gives 60, so the list has 61 labels: "0" to "59" and then "60+". A negative
        // maximum gives an empty range and therefore an empty list.
        for (i in 0..universalCylinderData.maxInnerLength.toInt()) {
            // Only the final entry gets the suffix, so every label still parses to its own index
            // once "+" is removed, and no two labels share a value.
            if (i == universalCylinderData.maxInnerLength.toInt()) {
                add("$i+")
            } else {
                add(i.toString())
            }
        }
    }
    // The maximum outer length is shown with a trailing "+"
    private val outerLengthOptions: List<String> = mutableListOf<String>().apply {
        // Built the same way as the inner list but bounded by maxOuterLength. Index i holds the
        // number i, with "+" only on the last label, so outerLengthAt and indexOfOuterLength can
        // treat index and value as the same number.
        for (i in 0..universalCylinderData.maxOuterLength.toInt()) {
            if (i == universalCylinderData.maxOuterLength.toInt()) {
                add("$i+")
            } else {
                add(i.toString())
            }
        }
    }

    /**
     * Turns a selected index back into its numeric value by removing "+" and parsing. In a 0..60
     * list, index 60 reads "60+" and returns 60f. An index outside the list returns the -1f
     * sentinel, the same value indexOfInnerLength treats as no value yet.
     */
    private fun innerLengthAt(index: Int): Float {
        if (index !in innerLengthOptions.indices) return -1f
        val text = innerLengthOptions[index]
        return text.replace("+", "").toFloat()
    }

    /**
     * Mirror of innerLengthAt for the outer list. It uses the same parsing and returns the same
     * -1f for an index outside the list.
     */
    private fun outerLengthAt(index: Int): Float {
        if (index !in outerLengthOptions.indices) return -1f
        val text = outerLengthOptions[index]
        return text.replace("+", "").toFloat()
    }

    // -1 means no value yet, so the picker starts at 50
    private fun indexOfInnerLength(value: Float): Int {
        // With a maximum of 60 and no value yet, the target 50f matches "50" at index 50. If the
        // target is not in the list, the loop finds nothing and -1 goes to the selector as its
        // starting index. This happens with a maximum below 50 or a value with a fraction such as
        // 42.5.
        val target = if (value == -1f) 50f else value
        // The return inside forEachIndexed is a non-local return from the whole function, so the
        // first matching label ends the search. Labels are distinct, so at most one can match.
        innerLengthOptions.forEachIndexed { index, text ->
            if (text.replace("+", "").toFloat() == target) return index
        }
        return -1
    }

    // -1 means no value yet, so the picker starts at 50
    private fun indexOfOuterLength(value: Float): Int {
        // Searches the outer list the same way: a stored outerLength of 35f returns index 35. The
        // unset default of 50f matches only if the outer maximum is at least 50.
        val target = if (value == -1f) 50f else value
        outerLengthOptions.forEachIndexed { index, text ->
            if (text.replace("+", "").toFloat() == target) return index
        }
        return -1
    }

    // -1 means no value yet, so the picker starts at 5
    private fun indexOfLength(value: Float): Int {
        // For the 21 overhang labels, an unset value lands on index 5, and 20f matches "20+" at
        // index 20. Any value above 20, or any value that is not a whole number, returns -1.
        val target = if (value == -1f) 5f else value
        lengthOptions.forEachIndexed { index, text ->
            if (text.replace("+", "").toFloat() == target) return index
        }
        return -1
    }

    /**
     * Creates the page states first, then registers them through the with(steps) block. The order
     * of registration is not the route through the screens, because each button names its next
     * Screen directly. Calling it again replaces the ScreenSteps and their flows, so states
     * emitted earlier through updatePageData are gone until updatePages runs again.
     */
    override fun buildMountingSteps(): List<ScreenStep> {
        // The first page comes from the shared factory and has a Next button that leads to the
        // inside-overhang measuring screen.
        val factory = StepContentFactory(flowContext)
        val innerOverhang = factory.create(
            showNextButton = true,
            nextScreen = Screen.GEMINI_ULTRA_CH_MEASURE_INSIDE_OVERHANG
        )

        // buildOuterLengthPage builds the inside-overhang picker. It stores the choice in
        // insideOverhang, and its Next leads to the outside-overhang screen.
        val outerOverhang =
            buildOuterLengthPage(Screen.GEMINI_ULTRA_CH_MEASURE_OUTSIDE_OVERHANG)

        // buildRodLengthPage builds the outside-overhang picker. It stores the choice in
        // outsideOverhang, and its Next leads to the first cylinder-removal screen.
        val chDetermineInnerLength =
            buildRodLengthPage(Screen.GEMINI_ULTRA_CH_REMOVE_EXISTING_CYLINDER_STEP_ONE)

        // First step of removing the existing cylinder. Its single link button moves to the second
        // removal step.
        val geminiUltraChRem2 = StepState(
            title = TextStyleSpec(LabelRes.removeCylinderTitle),
            description = TextStyleSpec(LabelRes.removeCylinderStepOneText),
            components = arrayListOf(
                ImageComponent(
                    imageRes = IconRes.removeCylinder,
                    contentDescription = PlainText(""),
                    widthRatio = 0.8f,
                    heightRatio = 0.7f
                )
            ),
            buttons = ButtonsData(
                link = ButtonState(
                    text = TextStyleSpec(LabelRes.nextLabel),
                    onClick = {
                        invokeScreen(Screen.GEMINI_ULTRA_CH_REMOVE_EXISTING_CYLINDER_STEP_TWO)
                    }
                )
            )
        )

        // Second removal step. The main button gets a hint label and no callback here; the
        // secondary Next callback navigates to the inner-length picker.
        val geminiUltraChRemThree = BottomActionState(
            title = TextStyleSpec(LabelRes.removeCylinderTitle),
            description = TextStyleSpec(LabelRes.removeCylinderStepTwoText),
            image = ImageBlock(ImageRes.removeCylinderStepTwo),
            mainButtonLabel = TextStyleSpec(LabelRes.removeCylinderStepTwoHint),
            secondaryButtonLabel = TextStyleSpec(LabelRes.nextLabel),
            secondaryButtonCallback = {
                invokeScreen(Screen.GEMINI_ULTRA_CH_DETERMINE_INNER_LENGTH)
            }
        )

        // Inner-length picker. Its Next goes to the outer-length picker without checking the
        // chosen value.
        val innerOuterLength =
            buildInnerLengthPage(Screen.GEMINI_ULTRA_CH_DETERMINE_OUTER_LENGTH)

        // The outer-length picker is where the flow decides what comes next. On Next it first runs
        // updatePages, so the screens that start null get content built from the current data. It
        // then branches to the not-compatible, adjustment-required or no-adjustment screen.
        val outerInnerOuterLength =
            buildOuterLengthPage2(
                nextScreenIfInCompatible = Screen.GEMINI_ULTRA_CH_CYLINDER_NOT_COMPATIBLE,
                nextScreenIfIAdjustmentRequired = Screen.GEMINI_ULTRA_CH_CYLINDER_LENGTH_ADJUSTMENT_REQUIRED,
                nextScreenIfINoAdjustmentRequired = Screen.GEMINI_ULTRA_CH_NO_CYLINDER_ADJUSTMENT_REQUIRED,
                onCalculationsUpdated = { updatePages() }
            )

        // Adjustment-required screen, whose Next re-reads the two flags that led here. Rod removal
        // is checked first, so when both flags hold, the outer-rod path is taken and the
        // extension-removal screen may be reached later from the fix-rod step. If neither flag
        // holds at click time, no branch matches and the tap does nothing.
        val geminiUltraChAdjOutFour = StepState(
            title = TextStyleSpec(LabelRes.adjustmentRequiredTitle),
            description = TextStyleSpec(LabelRes.adjustmentRequiredText),
            components = arrayListOf(
                ImageComponent(
                    imageRes = IconRes.adjustmentRequired,
                    contentDescription = PlainText(""),
                    widthRatio = 0.8f,
                    heightRatio = 0.7f
                )
            ),
            buttons = ButtonsData(
                link = ButtonState(
                    text = TextStyleSpec(LabelRes.nextLabel),
                    onClick = {
                        when {
                            universalCylinderData.needsOuterRodRemoval -> invokeScreen(Screen.GEMINI_ULTRA_CH_ADJUST_OUTER_CYLINDER_LENGTH_REMOVE_ROD)
                            universalCylinderData.needsExtensionRemoval -> invokeScreen(Screen.GEMINI_ULTRA_CH_ADJUST_INNER_CYLINDER_LENGTH_REMOVE_EXTENSIONS)
                        }
                    }
                )
            )
        )

        // No-adjustment screen. canUseExistingScrew, read at click time, picks which of the two
        // mounting-plate screens comes next; both get their content from updatePages.
        val geminiUltraChAttFive = StepState(
            title = TextStyleSpec(LabelRes.noAdjustmentRequiredTitle),
            description = TextStyleSpec(LabelRes.noAdjustmentRequiredText),
            components = arrayListOf(
                ImageComponent(
                    imageRes = IconRes.noAdjustmentRequired,
                    contentDescription = PlainText(""),
                    widthRatio = 0.8f,
                    heightRatio = 0.7f
                )
            ),
            buttons = ButtonsData(
                link = ButtonState(
                    text = TextStyleSpec(LabelRes.nextLabel),
                    onClick = {
                        if (universalCylinderData.canUseExistingScrew) {
                            invokeScreen(Screen.GEMINI_ULTRA_CH_ATTACH_MOUNTING_PLATE_EXISTING_SCREW)
                        } else {
                            invokeScreen(Screen.GEMINI_ULTRA_CH_ATTACH_MOUNTING_PLATE_OTHER_SCREW)
                        }
                    }
                )
            )
        )

        // Not-compatible screen. Tapping the description starts launchUpdateHelp in the flow's
        // coroutine scope. The primary button opens a support request carrying the four
        // measurements, and the link closes the flow through finishFlowWithBrowser.
        val geminiUpdate = StepState(
            title = TextStyleSpec(LabelRes.notCompatibleTitle),
            description = TextStyleSpec(LabelRes.notCompatibleText, isBold = true),
            onDescriptionTextClick = {
                flowContext.coroutineScope.launch {
                    launchUpdateHelp()
                }
            },
            components = arrayListOf(
                ImageComponent(
                    imageRes = IconRes.notCompatible,
                    contentDescription = PlainText(""),
                    widthRatio = 0.8f,
                    heightRatio = 0.7f
                )
            ),
            buttons = ButtonsData(
                primary = ButtonState(
                    text = TextStyleSpec(LabelRes.contactSupportLabel),
                    onClick = { contactSupportForIncompatibleCylinder() }
                ),
                link = ButtonState(
                    text = TextStyleSpec(LabelRes.closeLabel),
                    onClick = { finishFlowWithBrowser() }
                )
            )
        )

        // Rod-removal step of the outer-length adjustment. Next goes to the replace-rod screen,
        // whose state stays null until updatePages emits it.
        val geminiUltraChDetermineOuterLen = BottomActionState(
            title = TextStyleSpec(LabelRes.adjustOuterLengthTitle, isBold = true),
            description = TextStyleSpec(LabelRes.removeRodText, isBold = true),
            image = ImageBlock(ImageRes.removeRod),
            secondaryButtonLabel = TextStyleSpec(LabelRes.nextLabel),
            secondaryButtonCallback = {
                invokeScreen(Screen.GEMINI_ULTRA_CH_ADJUST_OUTER_CYLINDER_LENGTH_REPLACE_ROD)
            }
        )

        // Fix-rod screen, reached from the replace-rod state built in updatePages. Its Next
        // checks, in order, whether an inner extension is needed, then whether extension removal
        // is needed, then the screw choice. In the inner-extension case it first emits a freshly
        // built innerExtensionStep, so that screen's state is rebuilt from the current
        // removeExtensionsImage, and then navigates.
        val geminiUltraChDetermineInnerLen = StepState(
            title = TextStyleSpec(LabelRes.adjustOuterLengthTitle, isBold = true),
            description = TextStyleSpec(LabelRes.fixRodText),
            components = arrayListOf(
                ImageComponent(
                    imageRes = IconRes.fixRod,
                    contentDescription=PlainText(""),
                    widthRatio = 0.8f,
                    heightRatio = 0.7f
                )
            ),
            buttons = ButtonsData(
                link = ButtonState(
                    text = TextStyleSpec(LabelRes.nextLabel),
                    onClick = {
                        when {
                            universalCylinderData.needsInnerExtension -> {
                                val nextScreen = Screen.GEMINI_ULTRA_CH_ADJUST_INNER_CYLINDER_WITH_EXTENSION
                                updatePageData(nextScreen, innerExtensionStep())
                                invokeScreen(nextScreen)
                            }
                            universalCylinderData.needsExtensionRemoval -> invokeScreen(Screen.GEMINI_ULTRA_CH_ADJUST_INNER_CYLINDER_LENGTH_REMOVE_EXTENSIONS)
                            universalCylinderData.canUseExistingScrew -> invokeScreen(Screen.GEMINI_ULTRA_CH_ATTACH_MOUNTING_PLATE_EXISTING_SCREW)
                            else -> invokeScreen(Screen.GEMINI_ULTRA_CH_ATTACH_MOUNTING_PLATE_OTHER_SCREW)
                        }
                    }
                )
            )
        )

        // The three mounting-plate states (existing screw, other screw and with extension) all
        // lead here. From this screen the user goes on to fit the cylinder in the door.
        val fifteen = BottomActionState(
            title = TextStyleSpec(LabelRes.removeYellowScrewTitle),
            image = ImageBlock(ImageRes.removeYellowScrew),
            secondaryButtonLabel = TextStyleSpec(LabelRes.nextLabel),
            secondaryButtonCallback = {
                invokeScreen(Screen.GEMINI_ULTRA_CH_FIT_CYLINDER_IN_DOOR)
            }
        )

        // Fitting screen; Next moves on to fixing the cylinder with its screw.
        val eighteen = BottomActionState(
            title = TextStyleSpec(LabelRes.fitCylinderTitle),
            description = TextStyleSpec(LabelRes.fitCylinderText),
            image = ImageBlock(ImageRes.fitCylinderInDoor),
            secondaryButtonLabel = TextStyleSpec(LabelRes.nextLabel),
            secondaryButtonCallback = {
                invokeScreen(Screen.GEMINI_ULTRA_CH_FIX_CYLINDER_WITH_SCREW)
            }
        )

        // Fix-cylinder screen. Next opens the main cylinder test.
        val sixteen = StepState(
            title = TextStyleSpec(LabelRes.fitCylinderTitle),
            description = TextStyleSpec(LabelRes.fixCylinderText, isBold = true),
            components = arrayListOf(
                ImageComponent(
                    imageRes = IconRes.fixCylinder,
                    contentDescription = PlainText(""),
                    widthRatio = 0.8f,
                    heightRatio = 0.7f
                )
            ),
            buttons = ButtonsData(
                link = ButtonState(
                    text = TextStyleSpec(LabelRes.nextLabel),
                    onClick = { invokeScreen(Screen.GEMINI_ULTRA_CH_TEST_UNIVERSAL_CYLINDER) }
                )
            )
        )

        // Test screen with a video. The results button, labelled as needing adjustment, opens the
        // position screen; the troubleshoot button, labelled as working, goes straight to placing
        // the adapter. Both paths end at the same adapter screen.
        val fifteenA = NoStepState(
            title = TextStyleSpec(LabelRes.testCylinderTitle),
            description = TextStyleSpec(LabelRes.testCylinderText),
            image = ImageBlock(
                videoResId = ImageRes.testCylinder,
                title = TextStyleSpec(LabelRes.testCylinderCaption)
            ),
            resultsButtonLabel = TextStyleSpec(LabelRes.needsAdjustmentLabel),
            resultsButtonCallback = {
                invokeScreen(Screen.GEMINI_ULTRA_CH_TEST_UNIVERSAL_CYLINDER_ADJUST)
            },
            troubleshootButtonLabel = TextStyleSpec(LabelRes.worksLabel),
            troubleshootButtonCallback = {
                invokeScreen(Screen.GEMINI_ULTRA_CH_PLACE_MOUNTING_ADAPTER)
            }
        )

        // Position-adjust screen. After adjusting, the user goes on to the adapter without running
        // the test again.
        val fifteenB = BottomActionState(
            title = TextStyleSpec(LabelRes.adjustPositionTitle),
            description = TextStyleSpec(LabelRes.adjustPositionText),
            image = ImageBlock(ImageRes.adjustPosition),
            secondaryButtonLabel = TextStyleSpec(LabelRes.nextLabel),
            secondaryButtonCallback = {
                invokeScreen(Screen.GEMINI_ULTRA_CH_PLACE_MOUNTING_ADAPTER)
            }
        )

        // Adapter placement leads to the base-ring check.
        val twenty = StepState(
            title = TextStyleSpec(LabelRes.placeAdapterTitle),
            description = TextStyleSpec(LabelRes.placeAdapterText),
            components = arrayListOf(
                ImageComponent(
                    imageRes = IconRes.placeAdapter,
                    contentDescription = PlainText(""),
                    widthRatio = 0.8f,
                    heightRatio = 0.7f
                )
            ),
            buttons = ButtonsData(
                link = ButtonState(
                    text = TextStyleSpec(LabelRes.nextLabel),
                    onClick = { invokeScreen(Screen.GEMINI_ULTRA_CH_CHECK_BASE_RING) }
                )
            )
        )

        // Base-ring check, followed by the final mount screen.
        val twentyOne = BottomActionState(
            title = TextStyleSpec(LabelRes.mountSmartLockTitle),
            description = TextStyleSpec(LabelRes.checkBaseRingText),
            image = ImageBlock(ImageRes.checkBaseRing),
            secondaryButtonLabel = TextStyleSpec(LabelRes.nextLabel),
            secondaryButtonCallback = {
                invokeScreen(Screen.GEMINI_ULTRA_CH_MOUNT_SMART_LOCK_ULTRA)
            }
        )

        // Last screen of the main path. Done calls finishFlowWithBrowser2 through a function
        // reference.
        val geminiUltraChTwentyTwo = BottomActionState(
            title = TextStyleSpec(LabelRes.mountSmartLockTitle),
            description = TextStyleSpec(LabelRes.mountSmartLockText, isBold = true),
            image = ImageBlock(ImageRes.mountSmartLock),
            secondaryButtonLabel = TextStyleSpec(LabelRes.doneLabel),
            secondaryButtonCallback = ::finishFlowWithBrowser2
        )

        // Extension-needed screen with two ways out. One adjusts the outer length through the
        // rod-removal screen. The other opens the buy-extension screen after emitting a freshly
        // built cylinderExtensionData, so the lengths shown come from the data at click time
        // rather than at build time.
        val troubleshootData = StepState(
            title = TextStyleSpec(LabelRes.extensionNeededTitle),
            description = TextStyleSpec(LabelRes.extensionNeededText),
            components = arrayListOf(
                ImageComponent(
                    imageRes = IconRes.extensionNeeded,
                    contentDescription = PlainText(""),
                    widthRatio = 0.8f,
                    heightRatio = 0.7f
                )
            ),
            buttons = ButtonsData(
                secondary = ButtonState(
                    text = TextStyleSpec(LabelRes.adjustOuterLengthLabel),
                    style = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
                    onClick = {
                        invokeScreen(Screen.GEMINI_ULTRA_CH_ADJUST_OUTER_CYLINDER_LENGTH_REMOVE_ROD)
                    }
                ),
                link = ButtonState(
                    text = TextStyleSpec(LabelRes.buyExtensionTitle),
                    style = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
                    onClick = {
                        val nextScreen = Screen.UC_CH_EXTENSION_NEED_BUY
                        updatePageData(nextScreen, cylinderExtensionData())
                        invokeScreen(nextScreen)
                    }
                )
            )
        )

        // First insert step of the extension path. It has a single Next button in vertical layout
        // that leads to the second insert step.
        val twentyFour = StepState(
            title = TextStyleSpec(LabelRes.insertCylinderTitle),
            description = TextStyleSpec(LabelRes.fitCylinderText),
            components = arrayListOf(
                ImageComponent(
                    imageRes = IconRes.insertCylinder,
                    contentDescription = PlainText(""),
                    widthRatio = 0.8f,
                    heightRatio = 0.7f
                )
            ),
            buttons = ButtonsData(
                secondary = ButtonState(
                    text = TextStyleSpec(LabelRes.nextLabel),
                    onClick = {
                        invokeScreen(Screen.UC_CH_BUY_EXTENSION_INSERT_CYLINDER_2)
                    }
                ),
                orientation = ButtonsOrientation.VERTICAL
            )
        )

        // Second insert step; Next opens the extension test.
        val twentyFive = StepState(
            title = TextStyleSpec(LabelRes.insertCylinderTitle),
            description = TextStyleSpec(LabelRes.fixCylinderText),
            components = arrayListOf(
                ImageComponent(
                    imageRes = IconRes.fixCylinderWithExtension,
                    contentDescription = PlainText(""),
                    widthRatio = 0.8f,
                    heightRatio = 0.7f
                )
            ),
            buttons = ButtonsData(
                secondary = ButtonState(
                    text = TextStyleSpec(LabelRes.nextLabel),
                    onClick = {
                        invokeScreen(Screen.UC_CH_BUY_EXTENSION_TEST_CYLINDER)
                    }
                ),
                orientation = ButtonsOrientation.VERTICAL
            )
        )

        // Extension test, reusing the main test video and caption. Needing adjustment opens the
        // extension path's position screen; working goes straight to continuing with mounting.
        val twentySix = NoStepState(
            title = TextStyleSpec(LabelRes.extensionTestTitle),
            description = TextStyleSpec(LabelRes.extensionTestText),
            image = ImageBlock(
                videoResId = ImageRes.testCylinder,
                title = TextStyleSpec(LabelRes.testCylinderCaption)
            ),
            resultsButtonLabel = TextStyleSpec(LabelRes.needsAdjustmentLabel),
            resultsButtonCallback = {
                invokeScreen(Screen.UC_CH_BUY_EXTENSION_ADJUST_THE_POSITION)
            },
            troubleshootButtonLabel = TextStyleSpec(LabelRes.worksLabel),
            troubleshootButtonCallback = {
                invokeScreen(Screen.UC_CH_BUY_EXTENSION_CONTINUE_WITH_MOUNTING)
            }
        )

        // Position adjustment for the extension path. Its content matches fifteenB, but Next leads
        // to continuing with mounting instead of the adapter.
        val twentySeven = BottomActionState(
            title = TextStyleSpec(LabelRes.adjustPositionTitle),
            description = TextStyleSpec(LabelRes.adjustPositionText),
            image = ImageBlock(ImageRes.adjustPosition),
            secondaryButtonLabel = TextStyleSpec(LabelRes.nextLabel),
            secondaryButtonCallback = {
                invokeScreen(Screen.UC_CH_BUY_EXTENSION_CONTINUE_WITH_MOUNTING)
            }
        )

        // End of the extension path. Close calls finishFlowWithBrowser2, the same exit as Done on
        // the main path. The image here gets no width or height ratios, unlike the other step
        // images.
        val twentyEight = StepState(
            title = TextStyleSpec(LabelRes.continueMountingTitle),
            description = TextStyleSpec(LabelRes.continueMountingText),
            components = arrayListOf(
                ImageComponent(
                    imageRes = IconRes.continueMounting,
                    contentDescription = PlainText("")
                )
            ),
            buttons = ButtonsData(
                secondary = ButtonState(
                    text = TextStyleSpec(LabelRes.closeLabel),
                    onClick = { finishFlowWithBrowser2() }
                ),
                orientation = ButtonsOrientation.VERTICAL
            )
        )

        // Clearing before adding keeps a single ScreenStep per screen across repeated builds.
        // updatePageData's find takes the first match, so it reaches the current flow's state.
        steps.clear()

        with (steps) {
            // The packaging-list screen builds its menu through a separate flowContext factory.
            // Most later steps go through loadHelpArticle with the same article id and differ only
            // in packaging items and tracking origin.
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_PACKAGING_LIST,
                pageState = MutableStateFlow(innerOverhang),
                menuProvider = flowContext.createZendeskMenuProvider(24621439712785),
            ))
            // From here on, each menu pairs a packaging list of the items a step needs, such as
            // the measurement card for the measuring pages, with that screen's tracking origin.
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_MEASURE_INSIDE_OVERHANG,
                pageState = MutableStateFlow(outerOverhang),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        listItems = listOf(PackageItem.PACKAGE_ITEM_MEASUREMENT_CARD)
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_PROJECTION_INSIDE
                )
            ))
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_MEASURE_OUTSIDE_OVERHANG,
                pageState = MutableStateFlow(chDetermineInnerLength),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        listItems = listOf(PackageItem.PACKAGE_ITEM_MEASUREMENT_CARD)
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_PROJECTION_OUTSIDE
                ),
            ))
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_REMOVE_EXISTING_CYLINDER_STEP_ONE,
                pageState = MutableStateFlow(geminiUltraChRem2),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        listItems = listOf(PackageItem.PACKAGE_ITEM_SCREWDRIVER)
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_REMOVE_CYLINDER_1
                ),
            ))
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_REMOVE_EXISTING_CYLINDER_STEP_TWO,
                pageState = MutableStateFlow(geminiUltraChRemThree),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_REMOVE_CYLINDER_2
                ),
            ))
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_DETERMINE_INNER_LENGTH,
                pageState = MutableStateFlow(innerOuterLength),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        listItems = listOf(PackageItem.PACKAGE_ITEM_MEASUREMENT_CARD)
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_INNER_LENGTH
                ),
            ))
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_DETERMINE_OUTER_LENGTH,
                pageState = MutableStateFlow(outerInnerOuterLength),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        listItems = listOf(PackageItem.PACKAGE_ITEM_MEASUREMENT_CARD)
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_OUTER_LENGTH
                ),
            ))

            // The extension-path screens use an atHome packaging list. The steps after the buy
            // screen share the UC_NOT_DEFINED tracking origin.
            add(ScreenStep(
                screen = Screen.UC_CH_CYLINDER_EXTENSION_NEEDED,
                pageState = MutableStateFlow(troubleshootData),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        atHome = true
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.UC_MOUNTING_FLOW_EXTENSION_NEEDED
                ),
            ))

            // The initial state is built from the data at build time. The extension-needed screen
            // replaces it with a fresh copy before navigating here.
            add(ScreenStep(
                screen = Screen.UC_CH_EXTENSION_NEED_BUY,
                pageState = MutableStateFlow(cylinderExtensionData()),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        atHome = true
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.UC_NOT_DEFINED
                ),
            ))

            add(ScreenStep(
                screen = Screen.UC_CH_BUY_EXTENSION_INSERT_CYLINDER_1,
                pageState = MutableStateFlow(twentyFour),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        atHome = true
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.UC_NOT_DEFINED
                ),
            ))

            add(ScreenStep(
                screen = Screen.UC_CH_BUY_EXTENSION_INSERT_CYLINDER_2,
                pageState = MutableStateFlow(twentyFive),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        atHome = true
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.UC_NOT_DEFINED
                ),
            ))

            add(ScreenStep(
                screen = Screen.UC_CH_BUY_EXTENSION_TEST_CYLINDER,
                pageState = MutableStateFlow(twentySix),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        atHome = true
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.UC_NOT_DEFINED
                ),
            ))

            add(ScreenStep(
                screen = Screen.UC_CH_BUY_EXTENSION_ADJUST_THE_POSITION,
                pageState = MutableStateFlow(twentySeven),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        atHome = true
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.UC_NOT_DEFINED
                ),
            ))
            add(ScreenStep(
                screen = Screen.UC_CH_BUY_EXTENSION_CONTINUE_WITH_MOUNTING,
                pageState = MutableStateFlow(twentyEight),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        atHome = true
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.UC_NOT_DEFINED
                ),
            ))

            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_CYLINDER_LENGTH_ADJUSTMENT_REQUIRED,
                pageState = MutableStateFlow(geminiUltraChAdjOutFour),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_1
                ),
            ))
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_NO_CYLINDER_ADJUSTMENT_REQUIRED,
                pageState = MutableStateFlow(geminiUltraChAttFive),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_NO_CHANGE
                ),
            ))
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_CYLINDER_NOT_COMPATIBLE,
                pageState = MutableStateFlow(geminiUpdate),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_NOT_COMPATIBLE
                ),
            ))
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_ADJUST_OUTER_CYLINDER_LENGTH_REMOVE_ROD,
                pageState = MutableStateFlow(geminiUltraChDetermineOuterLen),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        listItems = listOf(PackageItem.PACKAGE_ITEM_ALLEN_KEY)
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_2
                ),
            ))
            // Starts with a null state. updatePages emits the replace-rod content, built from
            // replaceRodImage, when Next is pressed on the outer-length page.
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_ADJUST_OUTER_CYLINDER_LENGTH_REPLACE_ROD,
                pageState = MutableStateFlow(null),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        listItems = listOf(
                            PackageItem.PACKAGE_ITEM_MODULAR_EXTENSIONS,
                            PackageItem.PACKAGE_ITEM_EXTENSION_RODS
                        )
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_3
                ),
            ))
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_ADJUST_OUTER_CYLINDER_LENGTH_FIX_ROD,
                pageState = MutableStateFlow(geminiUltraChDetermineInnerLen),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        listItems = listOf(PackageItem.PACKAGE_ITEM_ALLEN_KEY)
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_4
                ),
            ))
            // Registered without a menu provider. The fix-rod screen emits a fresh
            // innerExtensionStep here before showing it.
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_ADJUST_INNER_CYLINDER_WITH_EXTENSION,
                pageState = MutableStateFlow(innerExtensionStep()),
            ))
            // Also has no menu provider. innerExtensionStep's Next navigates here and then emits a
            // new removeScrewStep.
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_ATTACH_MOUNTING_PLATE_WITH_EXTENSION,
                pageState = MutableStateFlow(removeScrewStep()),
            ))
            // Null until updatePages emits the remove-extensions content built from
            // removeExtensionsImage.
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_ADJUST_INNER_CYLINDER_LENGTH_REMOVE_EXTENSIONS,
                pageState = MutableStateFlow(null),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        listItems = listOf(
                            PackageItem.PACKAGE_ITEM_UNIVERSAL_CYLINDER,
                            PackageItem.PACKAGE_ITEM_ALLEN_KEY
                        )
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_5
                ),
            ))
            // The two mounting-plate screens both start null. updatePages gives them different
            // texts and sub-button layouts, centred for the existing screw and spaced apart for
            // the other screw. Both report the same tracking origin.
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_ATTACH_MOUNTING_PLATE_EXISTING_SCREW,
                pageState = MutableStateFlow(null),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        listItems = listOf(
                            PackageItem.PACKAGE_ITEM_MOUNTING_SCREWS,
                            PackageItem.PACKAGE_ITEM_MOUNTING_PLATE,
                            PackageItem.PACKAGE_ITEM_ALLEN_KEY
                        )
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_6
                ),
            ))
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_ATTACH_MOUNTING_PLATE_OTHER_SCREW,
                pageState = MutableStateFlow(null),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        listItems = listOf(
                            PackageItem.PACKAGE_ITEM_MOUNTING_SCREWS,
                            PackageItem.PACKAGE_ITEM_MOUNTING_PLATE,
                            PackageItem.PACKAGE_ITEM_ALLEN_KEY
                        )
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_6
                ),
            ))
            // Yellow-screw removal; the menu lists the Allen key as the tool for this step.
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_REMOVE_YELLOW_SCREW,
                pageState = MutableStateFlow(fifteen),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        listItems = listOf(PackageItem.PACKAGE_ITEM_ALLEN_KEY)
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_7
                ),
            ))
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_FIT_CYLINDER_IN_DOOR,
                pageState = MutableStateFlow(eighteen),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_8
                ),
            ))
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_FIX_CYLINDER_WITH_SCREW,
                pageState = MutableStateFlow(sixteen),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        listItems = listOf(PackageItem.PACKAGE_ITEM_SCREWDRIVER)
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_9
                ),
            ))
            // Main cylinder test, showing fifteenA with its two exits, both of which end at the
            // adapter screen.
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_TEST_UNIVERSAL_CYLINDER,
                pageState = MutableStateFlow(fifteenA),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_TEST
                ),
            ))
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_TEST_UNIVERSAL_CYLINDER_ADJUST,
                pageState = MutableStateFlow(fifteenB),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_UNIVERSAL_CYLINDER_REFIT
                ),
            ))
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_PLACE_MOUNTING_ADAPTER,
                pageState = MutableStateFlow(twenty),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(
                        listItems = listOf(PackageItem.PACKAGE_ITEM_ADAPTERS)
                    ),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_PLACE_ADAPTER
                ),
            ))
            // The base-ring check and the final mount screen share a tracking origin.
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_CHECK_BASE_RING,
                pageState = MutableStateFlow(twentyOne),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_MOUNT_DEVICE
                ),
            ))
            add(ScreenStep(
                screen = Screen.GEMINI_ULTRA_CH_MOUNT_SMART_LOCK_ULTRA,
                pageState = MutableStateFlow(geminiUltraChTwentyTwo),
                menuProvider = loadHelpArticle(
                    packagingListScreen = StepContentFactory(flowContext).create(),
                    helpArticleId = 24621439712785,
                    trackingOrigin = FlowTrackingId.SL_ULTRA_CH_MOUNTING_FLOW_MOUNT_DEVICE,
                    isLastScreen = true
                ),
            ))
        }
        // Returns the class's own mutable list typed as List. If the flow is rebuilt, holders of
        // this reference see it cleared and refilled.
        return steps
    }

    // Selecting an overhang value in the 0..20+ picker
    private fun overhangAt(index: Int): Float {
        // Shared by both overhang pickers. Index 20 yields 20f from "20+". An index outside 0..20
        // yields the -1f sentinel, which indexOfLength treats as unset and maps back to index 5.
        if (index !in lengthOptions.indices) return -1f
        val text = lengthOptions[index]
        return text.replace("+", "").toFloat()
    }

    /**
     * Pushes a new state into the registered flow for a screen. The work runs in a coroutine on
     * the flow's scope, so this returns before the value is set, and the emission may land after a
     * navigation started in the same click. If the screen is not registered, the safe calls skip
     * the emit.
     */
    fun updatePageData(screen: Screen, data: ScreenData3) {
        flowContext.coroutineScope.launch {
            steps.find { it.screen == screen }?.pageState?.emit(data)
        }
    }

    /**
     * Rebuilds the four screens whose content depends on the measurement results and emits each
     * state by screen. Images are read when the states are built, and canUseExistingScrew is read
     * when a button is tapped. Because it is the outer-length page's onCalculationsUpdated, it
     * runs on every Next press there and replaces the earlier states.
     */
    private fun updatePages() {
        val updateTopData = StepState(
            title = TextStyleSpec(LabelRes.adjustOuterLengthTitle, isBold = true),
            description = TextStyleSpec(LabelRes.replaceRodText, isBold = true),
            components = arrayListOf(universalCylinderData.replaceRodImage),
            buttons = ButtonsData(
                link = ButtonState(
                    text = TextStyleSpec(LabelRes.nextLabel),
                    onClick = { invokeScreen(Screen.GEMINI_ULTRA_CH_ADJUST_OUTER_CYLINDER_LENGTH_FIX_ROD) }
                )
            )
        )

        // Replace-rod content; its Next goes to the fix-rod screen, which continues the outer
        // adjustment sequence.
        updatePageData(Screen.GEMINI_ULTRA_CH_ADJUST_OUTER_CYLINDER_LENGTH_REPLACE_ROD, updateTopData)

        // Remove-extensions content. Like the no-adjustment screen, it chooses the mounting-plate
        // screen from canUseExistingScrew at click time.
        val updateMidData = StepState(
            title = TextStyleSpec(LabelRes.adjustInnerLengthTitle, isBold = true),
            description = TextStyleSpec(LabelRes.removeExtensionsText, isBold = true),
            components = arrayListOf(universalCylinderData.removeExtensionsImage),
            buttons = ButtonsData(
                link = ButtonState(
                    text = TextStyleSpec(LabelRes.nextLabel),
                    onClick = { if (universalCylinderData.canUseExistingScrew) invokeScreen(Screen.GEMINI_ULTRA_CH_ATTACH_MOUNTING_PLATE_EXISTING_SCREW) else invokeScreen(
                        Screen.GEMINI_ULTRA_CH_ATTACH_MOUNTING_PLATE_OTHER_SCREW) }
                )
            )
        )

        updatePageData(Screen.GEMINI_ULTRA_CH_ADJUST_INNER_CYLINDER_LENGTH_REMOVE_EXTENSIONS, updateMidData)

        // Existing-screw mounting plate, with sub-buttons from mountingPlateImage placed in the
        // centred arrangement.
        val bottomData = BottomActionState(
            title = TextStyleSpec(LabelRes.attachMountingPlateTitle),
            description = TextStyleSpec(LabelRes.existingScrewText, isBold = true),
            image = ImageBlock(ImageRes.attachMountingPlate),
            subButtons = universalCylinderData.mountingPlateImage,
            subButtonsArrangement = LayoutArrangement.centered,
            secondaryButtonLabel = TextStyleSpec(LabelRes.nextLabel),
            secondaryButtonCallback = {
                invokeScreen(Screen.GEMINI_ULTRA_CH_REMOVE_YELLOW_SCREW)
            }
        )

        updatePageData(Screen.GEMINI_ULTRA_CH_ATTACH_MOUNTING_PLATE_EXISTING_SCREW, bottomData)

        // Other-screw variant: the same image and sub-buttons, spaced apart, with the other-screw
        // description.
        val bottomData2 = BottomActionState(
            title = TextStyleSpec(LabelRes.attachMountingPlateTitle),
            description = TextStyleSpec(LabelRes.otherScrewText, isBold = true),
            image = ImageBlock(ImageRes.attachMountingPlate),
            subButtons = universalCylinderData.mountingPlateImage,
            subButtonsArrangement = LayoutArrangement.spacedApart,
            secondaryButtonLabel = TextStyleSpec(LabelRes.nextLabel),
            secondaryButtonCallback = {
                invokeScreen(Screen.GEMINI_ULTRA_CH_REMOVE_YELLOW_SCREW)
            }
        )

        updatePageData(Screen.GEMINI_ULTRA_CH_ATTACH_MOUNTING_PLATE_OTHER_SCREW, bottomData2)
    }

    /**
     * Builds the inner-length picker page from a header with an image and a selector seeded from
     * the stored innerLength. A pick writes the parsed value back to universalCylinderData and
     * then launches navigateSelected. innerLengthState is exposed read-only as the page's activity
     * state.
     */
    private fun buildInnerLengthPage(screen: Screen) : PageData {
        val stepData = mutableListOf<PageData.Section>()
        val description = PageData.Header(
            title = TextStyleSpec(LabelRes.innerLengthHeader),
            image = listOf(
                ImageComponent(
                    imageRes = IconRes.innerLength
                )
            )
        )
        // selectedIndex is computed once, when the page is built. A later change to innerLength
        // does not change this value unless buildMountingSteps runs again.
        val slector = PageData.Selector(
            title = TextStyleSpec(LabelRes.innerLengthPickerTitle, isBold = false),
            options = innerLengthOptions,
            selectedIndex = indexOfInnerLength(universalCylinderData.innerLength),
            onClick = {  index: Int ->
                universalCylinderData.innerLength = innerLengthAt(index)
                flowContext.coroutineScope.launch {
                    // Launched in the flow's scope after the value has been stored, so it runs
                    // once innerLength already holds the pick.
                    navigateSelected()
                }
            },
            itemCount = innerLengthOptions.size
        )
        stepData.add(description)
        stepData.add(slector)

        // Next goes to the given screen without checking innerLength.
        return PageData(
            title = TextStyleSpec(LabelRes.innerLengthTitle, isBold = true),
            arrangement = LayoutArrangement.pageContent,
            sections = stepData,
            isOptional = false,
            activityState = universalCylinderData.innerLengthState.asStateFlow(),
            actionButtonLabel = TextStyleSpec(LabelRes.nextLabel),
            actionButtonCallback = {
                invokeScreen(screen)
            }
        )
    }

    /**
     * Builds the outer-length picker page and its decision logic. The caller supplies the three
     * target screens and the update callback, so this page only decides which of them to open.
     */
    private fun buildOuterLengthPage2(
        nextScreenIfInCompatible: Screen,
        nextScreenIfIAdjustmentRequired: Screen,
        nextScreenIfINoAdjustmentRequired: Screen,
        onCalculationsUpdated: () -> Unit
    ) : PageData {
        val stepData = mutableListOf<PageData.Section>()
        val description = PageData.Header(
            title = TextStyleSpec(LabelRes.outerLengthHeader),
            image = listOf(
                ImageComponent(
                    imageRes = IconRes.outerLength
                )
            )
        )
        // Seeded from the stored outerLength. With no value yet, the default of 50 is looked up as
        // in indexOfOuterLength.
        val slector = PageData.Selector(
            title = TextStyleSpec(LabelRes.outerLengthPickerTitle, isBold = false),
            options = outerLengthOptions,
            selectedIndex = indexOfOuterLength(universalCylinderData.outerLength),
            onClick = {  index: Int ->
                universalCylinderData.outerLength = outerLengthAt(index)
                flowContext.coroutineScope.launch {
                    // Launched after outerLength has been updated from the picked index.
                    navigateSelected()
                }
            },
            itemCount = outerLengthOptions.size
        )
        stepData.add(description)
        stepData.add(slector)
        // onCalculationsUpdated runs before any flag is read, within the same click.
        return PageData(
            title = TextStyleSpec(LabelRes.outerLengthTitle, isBold = true),
            arrangement = LayoutArrangement.pageContent,
            sections = stepData,
            isOptional = false,
            activityState = universalCylinderData.outerLengthState.asStateFlow(),
            actionButtonLabel = TextStyleSpec(LabelRes.nextLabel),
            actionButtonCallback = {
                onCalculationsUpdated()
                when {
                    // Compatibility is checked first, so an incompatible cylinder never reaches
                    // the adjustment screens, even if its removal flags are set.
                    !universalCylinderData.isCompatible -> invokeScreen(nextScreenIfInCompatible)
                    // Either kind of removal leads to the adjustment-required screen, which then
                    // separates the two cases. The no-adjustment screen is shown only when neither
                    // applies.
                    universalCylinderData.needsOuterRodRemoval || universalCylinderData.needsExtensionRemoval ->
                        invokeScreen(nextScreenIfIAdjustmentRequired)
                    else -> invokeScreen(nextScreenIfINoAdjustmentRequired)
                }
            }
        )
    }

    /**
     * Builds the inside-overhang picker page on the 0..20+ scale and stores the pick in
     * insideOverhang. Unlike the other pickers in this class, its selector carries a hint line.
     */
    private fun buildOuterLengthPage(screen: Screen) : PageData {
        val stepData = mutableListOf<PageData.Section>()
        val description = PageData.Header(
            title = TextStyleSpec(LabelRes.insideOverhangHeader, isBold = true),
            image = listOf(
                ImageComponent(
                    imageRes = IconRes.insideOverhang
                )
            )
        )
        // Starts at index 5 while insideOverhang is unset.
        val slector = PageData.Selector(
            title = TextStyleSpec(LabelRes.overhangPickerTitle, isBold = false),
            options = lengthOptions,
            selectedIndex = indexOfLength(universalCylinderData.insideOverhang),
            hint = TextStyleSpec(LabelRes.overhangPickerHint),
            onClick = {  index: Int ->
                universalCylinderData.insideOverhang = overhangAt(index)
                flowContext.coroutineScope.launch {
                    navigateSelected()
                }
            },
            itemCount = lengthOptions.size
        )
        stepData.add(description)
        stepData.add(slector)
        // Reports insideOverhangState as the page's activity state; Next leads to the screen
        // passed in.
        return PageData(
            title = TextStyleSpec(LabelRes.insideOverhangTitle, isBold = true),
            arrangement = LayoutArrangement.pageContent,
            sections = stepData,
            isOptional = false,
            activityState = universalCylinderData.insideOverhangState.asStateFlow(),
            actionButtonLabel = TextStyleSpec(LabelRes.nextLabel),
            actionButtonCallback = {
                invokeScreen(screen)
            }
        )
    }

    /**
     * Builds the outside-overhang picker page. It uses the same 0..20+ options and overhangAt
     * conversion as the inside page, but writes outsideOverhang and reports outsideOverhangState.
     */
    private fun buildRodLengthPage(screen: Screen) : PageData {
        val stepData = mutableListOf<PageData.Section>()
        val description = PageData.Header(
            title = TextStyleSpec(LabelRes.outsideOverhangHeader, isBold = true),
            image = listOf(
                ImageComponent(
                    imageRes = IconRes.outsideOverhang
                )
            )
        )
        val slector = PageData.Selector(
            title = TextStyleSpec(LabelRes.overhangPickerTitle, isBold = false),
            options = lengthOptions,
            selectedIndex = indexOfLength(universalCylinderData.outsideOverhang),
            onClick = {  index: Int ->
                universalCylinderData.outsideOverhang = overhangAt(index)
                flowContext.coroutineScope.launch {
                    navigateSelected()
                }
            },
            itemCount = lengthOptions.size
        )
        stepData.add(description)
        stepData.add(slector)

        // Next goes to the given screen, the first removal step in buildMountingSteps, without
        // checking the value.
        return PageData(
            title = TextStyleSpec(LabelRes.outsideOverhangTitle, isBold = true),
            arrangement = LayoutArrangement.pageContent,
            sections = stepData,
            isOptional = false,
            activityState = universalCylinderData.outsideOverhangState.asStateFlow(),
            actionButtonLabel = TextStyleSpec(LabelRes.nextLabel),
            actionButtonCallback = {
                invokeScreen(screen)
            }
        )
    }

    /**
     * Sends a support request from the flow's coroutine scope. The subject label receives four
     * integer arguments in this order: inside overhang, outside overhang, inner length and outer
     * length. toInt truncates, so 12.0 becomes 12 and an unset -1f becomes -1.
     */
    private fun contactSupportForIncompatibleCylinder() {
        flowContext.coroutineScope.launch {
            val sendContactSupport = SendContactSupport(
                subject = TextStyleSpec(
                    LabelRes.incompatibleCylinderSubject,
                    args = arrayListOf<Any>(
                        universalCylinderData.insideOverhang.toInt(),
                        universalCylinderData.outsideOverhang.toInt(),
                        universalCylinderData.innerLength.toInt(),
                        universalCylinderData.outerLength.toInt()
                    )
                ),
                mainStepId = LabelRes.supportCategory,
                subStepId = LabelRes.supportSubcategory,
                addDebugLogInfo = true,
                tags = listOf("UC_setup_size_issue")
            )
            // The request has debug log info attached and carries the single UC_setup_size_issue
            // tag.
            flowContext.sendContactSupport(sendContactSupport)
        }
    }

    /**
     * Builds the inner-extension screen from the current data each time it is called: a full-size
     * illustration followed by removeExtensionsImage. Its Next navigates to the with-extension
     * mounting-plate screen and then emits a fresh removeScrewStep there.
     */
    private fun innerExtensionStep() = StepState(
        title = TextStyleSpec(LabelRes.adjustInnerLengthTitle, isBold = true),
        description = TextStyleSpec(LabelRes.innerExtensionText, isBold = true),
        components = arrayListOf(
            ImageComponent(
                imageRes = IconRes.innerExtension,
                contentDescription = PlainText(""),
                widthRatio = 1.0f,
                heightRatio = 1.0f
            ),
            universalCylinderData.removeExtensionsImage
        ),
        buttons = ButtonsData(
            secondary = ButtonState(
                text = TextStyleSpec(LabelRes.nextLabel),
                onClick = {
                    val nextScreen = Screen.GEMINI_ULTRA_CH_ATTACH_MOUNTING_PLATE_WITH_EXTENSION
                    invokeScreen(nextScreen)
                    updatePageData(nextScreen, removeScrewStep())
                }
            )
        )
    )

    /**
     * Mounting-plate state for the extension path. It reads mountingPlateImage at call time and,
     * like the other plate screens, continues to the yellow-screw step.
     */
    private fun removeScrewStep() = BottomActionState(
        title = TextStyleSpec(LabelRes.attachMountingPlateTitle, isBold = true),
        description = TextStyleSpec(LabelRes.extensionScrewText, isBold = true),
        image = ImageBlock(ImageRes.attachMountingPlate),
        subButtons = universalCylinderData.mountingPlateImage,
        subButtonsArrangement = LayoutArrangement.spacedApart,
        secondaryButtonLabel = TextStyleSpec(LabelRes.nextLabel),
        secondaryButtonCallback = {
            invokeScreen(Screen.GEMINI_ULTRA_CH_REMOVE_YELLOW_SCREW)
        }
    )

    /**
     * Builds the buy-extension summary with two rows, inner and outer extension length, each
     * formatted through the lengthValue label with one integer argument. A null
     * outerExtensionLength shows as 0, and fractions are truncated, so 7.9 shows as 7.
     */
    private fun cylinderExtensionData() : ScreenState{
        // Insert goes to the first insert step of the extension path; buy opens the shop through
        // openBuyExtensionShop.
        return ScreenState(
            title = TextStyleSpec(LabelRes.buyExtensionTitle),
            subTitle = TextStyleSpec(LabelRes.buyExtensionText),
            content = arrayListOf(
                ContentSection(
                    title =  TextStyleSpec(LabelRes.extensionSummaryTitle),
                    content = arrayListOf(
                        ContentRow(
                            label = TextStyleSpec(LabelRes.innerExtensionLabel),
                            value = TextStyleSpec(
                                LabelRes.lengthValue,
                                args = arrayListOf<Any>(universalCylinderData.innerExtensionLength.toInt())
                            )
                        ),
                        ContentRow(
                            label = TextStyleSpec(LabelRes.outerExtensionLabel),
                            value = TextStyleSpec(
                                LabelRes.lengthValue,
                                args = arrayListOf<Any>((universalCylinderData.outerExtensionLength ?: 0).toInt())
                            )
                        )
                    ),
                    advice = TextStyleSpec(LabelRes.extensionSummaryNote)
                )
            ),
            actions = ButtonsData(
                secondary = ButtonState(
                    text = TextStyleSpec(LabelRes.insertExtensionLabel),
                    style = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
                    onClick = {
                        invokeScreen(Screen.UC_CH_BUY_EXTENSION_INSERT_CYLINDER_1)
                    }
                ),
                link = ButtonState(
                    text = TextStyleSpec(LabelRes.buyExtensionLabel),
                    style = ButtonStyle.SETUP_BUTTON_WHITE_TEXT,
                    onClick = { openBuyExtensionShop() }
                ),
                orientation = ButtonsOrientation.VERTICAL
            )
        )
    }

    fun openBuyExtensionShop() {
        // Runs on flowContext.dispatcher, which is passed explicitly instead of using the scope's
        // own context, then navigates to the shop URL label.
        flowContext.coroutineScope.launch(flowContext.dispatcher) {
            flowContext.navigate(LabelRes.extensionShopUrl)
        }
    }

    /**
     * Creates a step's help menu by passing the packaging-list screen, article id and tracking
     * origin to flowContext's packaging-list menu factory.
     */
    fun loadHelpArticle(packagingListScreen: ScreenData3, helpArticleId: Long, trackingOrigin: FlowTrackingId, isLastScreen: Boolean = false): MenuProvider {
        return flowContext.createPackagingListMenuProvider(packagingListScreen, helpArticleId, trackingOrigin)
    }
}
