/*
 * Defines the step-by-step mounting guide for one lock variant as a fixed list of twelve pages.
 * Each page pairs a screen id with its display state and a toolbar menu provider. Pages link
 * forward by screen id through navigateToStep inside click lambdas, so the route is a chain of
 * explicit targets. The tailpiece page forks either into the four plate-extension pages or
 * straight to plate attachment. Eleven pages get their menu from buildItemsPage, which builds a
 * packaging list narrowed to the parts that step needs, and the last page ends the flow through
 * context.onFinished().
 */
package io.obdavia

import io.obdavia.ScreenViewTracker.ScreenName as FlowTrackingId
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel.Screen.*
import kotlinx.coroutines.launch

/**
 * Keeps no fields of its own. The coroutine scope, analytics logger, support and finish callbacks
 * are read from context, and navigateToStep comes from MountingFlowBase.
 */
internal class SmartLockUltraUsMountingFlow(context: MountingFlowContext) : MountingFlowBase(context) {

    /**
     * Builds every page in one pass, but the navigation lambdas run only later on a button tap, so
     * a page can name a screen that is added further down the list, such as SECURE_LOCK pointing
     * to REMOVE_KNOB. Taking submit at the tailpiece step visits all twelve pages. Taking skip
     * visits eight: packaging list, secure lock, remove knob, tailpiece, attach plate, choose
     * adapter, base ring and mount.
     */
    override fun buildSteps(): List<SmartLockMountingFlowViewModel.PageEntry> = buildList {
        // Unlike the other pages, this one gets its state and forward link from
        // MountingFlowStateFactory through nextScreen rather than a local lambda, and it shows its
        // button with showButton = true. Its menu provider is built from TICKET_ID alone, without
        // a per-step item list or tracking id.
        add(
            createPage(
                GEMINI_ULTRA_US_PACKAGING_LIST,
                MountingFlowStateFactory.buildMountingFlowState(
                    context = context,
                    nextScreen = GEMINI_ULTRA_US_SECURE_LOCK,
                    showButton = true
                ),
                context.createZendeskMenuProvider(TICKET_ID)
            )
        )

        // The requiredItems list becomes currentStepItems in this page's packaging-list menu, and
        // here it holds the adhesive strip alone.
        add(
            createPage(
                GEMINI_ULTRA_US_SECURE_LOCK,
                StepState(
                    title = TextResource(R.string.sl_ultra_us_default_securing_title),
                    description = TextResource(R.string.sl_ultra_us_default_securing_subtitle, isItalic = true),
                    components = arrayListOf<ContentComponent>(
                        ImageComponent(
                            R.drawable.default_secure_lock_illustration,
                            TextResource(R.string.sl_ultra_us_default_securing_image_accessibility_text),
                            widthRatio = 0.8f,
                            heightRatio = 0.7f
                        )
                    ),
                    buttons = ButtonBarState(
                        primaryButton = ButtonState(
                            text = TextResource(R.string.action_next),
                            onClick = { navigateToStep(GEMINI_ULTRA_US_REMOVE_KNOB) }
                        )
                    )
                ),
                buildItemsPage(
                    requiredItems = listOf(PackageItem.PACKAGE_ITEM_ADHESIVE_STRIP),
                    trackingId = FlowTrackingId.SL_ULTRA_US_MOUNTING_FLOW_SECURE_LOCK
                )
            )
        )

        // Its description is the only StepState description here built with isItalic = false; the
        // other StepState pages pass true. It needs no parts, so buildItemsPage gets emptyList().
        add(
            createPage(
                GEMINI_ULTRA_US_REMOVE_KNOB,
                StepState(
                    title = TextResource(R.string.sl_ultra_us_default_remove_knob_title),
                    description = TextResource(R.string.sl_ultra_us_default_remove_knob_subtitle, isItalic = false),
                    components = arrayListOf<ContentComponent>(
                        ImageComponent(
                            R.drawable.check_knob,
                            TextResource(R.string.sl_ultra_us_default_remove_knob_image_accessibility_text),
                            widthRatio = 0.8f,
                            heightRatio = 0.7f
                        )
                    ),
                    buttons = ButtonBarState(
                        primaryButton = ButtonState(
                            text = TextResource(R.string.action_next),
                            onClick = { navigateToStep(GEMINI_ULTRA_US_MEASURE_TAILPIECE) }
                        )
                    )
                ),
                buildItemsPage(
                    requiredItems = emptyList(),
                    trackingId = FlowTrackingId.SL_ULTRA_US_MOUNTING_FLOW_REMOVE_KNOB
                )
            )
        )

        // This is the fork in the flow. Submit goes to EXTEND_MOUNTING_PLATE_STEP_1 and walks the
        // four extension pages, while skip jumps to ATTACH_MOUNTING_PLATE and bypasses them, so
        // the extension pages are reachable only through submit. The sub-action does not navigate;
        // the user stays on this screen. This page uses its own screen-data type with
        // widthFraction/heightFraction fields instead of a StepState.
        add(
            createPage(
                GEMINI_ULTRA_US_MEASURE_TAILPIECE,
                MountingFlowGeminiUsMeasureTailpieceScreenData(
                    title = TextResource(R.string.us_mounting_flow_measure_tailpiece_title),
                    subtitle = TextResource(R.string.us_mounting_flow_measure_tailpiece_subtitle),
                    image = R.drawable.measure_tail_piece,
                    imageAccessibilityText = TextResource(R.string.us_mounting_flow_measure_tailpiece_s1_image_accessibility_text),
                    widthFraction = 0.8f,
                    heightFraction = 0.7f,
                    step1SubActionTitle = TextResource(R.string.us_mounting_flow_measure_tailpiece_s1_subaction_title),
                    step1SubActionSubtitle = TextResource(R.string.us_mounting_flow_measure_tailpiece_s1_subaction_subtitle),
                    // Logs the tailpiece event and opens the support contact bar.
                    onSubAction = {
                        context.coroutineScope.launch {
                            // launch returns at once, so the tap handler does not wait. Inside the
                            // coroutine, logging runs before the bar is built and shown; if log
                            // throws, the coroutine ends and no support bar appears. A new
                            // SelectContentLogger wraps context.analyticsLogger on each tap.
                            SelectContentLogger(context.analyticsLogger).log(
                                SelectContentLogger.ContentEventData.MountingFlowTailpieceTooLong
                            )

                            // The bar takes a button title, a support title and a message. The
                            // first is a TextResource, while the other two use TextSource.fromRes.
                            // isAnimatable is true, and a single tag string is passed along with
                            // it.
                            val bottomBar =
                                FriendlyQuestionBar(
                                    TextResource(R.string.us_mounting_flow_get_in_touch_button_title),
                                    TextSource.fromRes(R.string.us_mounting_flow_tailpiece_support_title),
                                    TextSource.fromRes(R.string.us_mounting_flow_tailpiece_support_message),
                                    isAnimatable = true,
                                    tags = listOf("Ultra_US_Tailpiece_Flow")
                                )
                            // Called only after the log call has returned, still inside the
                            // coroutine. It receives the assembled bar rather than separate text
                            // values.
                            context.contactSupport(bottomBar)
                        }
                    },
                    submitIcon = R.drawable.us_mounting_graphics_full,
                    submitForegroundColor = R.color.measure_tailpiece_submit_foreground,
                    submitBackgroundColor = R.color.measure_tailpiece_submit_background,
                    submitButtonTitle = TextResource(R.string.us_mounting_flow_measure_tailpiece_submit_title),
                    onSubmitAction = { navigateToStep(GEMINI_ULTRA_US_EXTEND_MOUNTING_PLATE_STEP_1) },
                    skipIcon = R.drawable.us_mounting_graphics_skip,
                    skipForegroundColor = R.color.measure_tailpiece_skip_foreground,
                    skipBackgroundColor = R.color.measure_tailpiece_skip_background,
                    skipButtonTitle = TextResource(R.string.action_skip),
                    onSkipAction = { navigateToStep(GEMINI_ULTRA_US_ATTACH_MOUNTING_PLATE) }
                ),
                buildItemsPage(
                    requiredItems = emptyList(),
                    trackingId = FlowTrackingId.SL_ULTRA_US_MOUNTING_FLOW_TAILPIECE_OVERHANG
                )
            )
        )

        // First of four extension pages chained 1 to 2 to 3 to 4, then on to
        // ATTACH_MOUNTING_PLATE, where they rejoin the skip path. All four share the extend_plate
        // title and differ in subtitle, image, item list and tracking id. This step lists two
        // parts: the extension plate and the mounting screws.
        add(
            createPage(
                GEMINI_ULTRA_US_EXTEND_MOUNTING_PLATE_STEP_1,
                StepState(
                    title = TextResource(R.string.sl_ultra_us_default_extend_plate_title),
                    description = TextResource(R.string.sl_ultra_us_default_extend_plate_step_1_subtitle, isItalic = true),
                    components = arrayListOf<ContentComponent>(
                        ImageComponent(
                            R.drawable.extend_plate_1,
                            TextResource(R.string.sl_ultra_us_default_extend_plate_step_1_image_accessibility_text),
                            widthRatio = 0.8f,
                            heightRatio = 0.7f
                        )
                    ),
                    buttons = ButtonBarState(
                        primaryButton = ButtonState(
                            text = TextResource(R.string.action_next),
                            onClick = { navigateToStep(GEMINI_ULTRA_US_EXTEND_MOUNTING_PLATE_STEP_2) }
                        )
                    )
                ),
                buildItemsPage(
                    requiredItems = listOf(
                        PackageItem.PACKAGE_ITEM_EXTENSION_PLATE,
                        PackageItem.PACKAGE_ITEM_MOUNTING_SCREWS,
                    ),
                    trackingId = FlowTrackingId.SL_ULTRA_US_MOUNTING_FLOW_EXT_MOUNTING_PLATE_1
                )
            )
        )

        // Step 2 lists only the mounting plate and leads to step 3.
        add(
            createPage(
                GEMINI_ULTRA_US_EXTEND_MOUNTING_PLATE_STEP_2,
                StepState(
                    title = TextResource(R.string.sl_ultra_us_default_extend_plate_title),
                    description = TextResource(R.string.sl_ultra_us_default_extend_plate_step_2_subtitle, isItalic = true),
                    components = arrayListOf<ContentComponent>(
                        ImageComponent(
                            R.drawable.extend_plate_2,
                            TextResource(R.string.sl_ultra_us_default_extend_plate_step_2_image_accessibility_text),
                            widthRatio = 0.8f,
                            heightRatio = 0.7f
                        )
                    ),
                    buttons = ButtonBarState(
                        primaryButton = ButtonState(
                            text = TextResource(R.string.action_next),
                            onClick = { navigateToStep(GEMINI_ULTRA_US_EXTEND_MOUNTING_PLATE_STEP_3) }
                        )
                    )
                ),
                buildItemsPage(
                    requiredItems = listOf(PackageItem.PACKAGE_ITEM_MOUNTING_PLATE),
                    trackingId = FlowTrackingId.SL_ULTRA_US_MOUNTING_FLOW_EXT_MOUNTING_PLATE_2
                )
            )
        )

        // Step 3 lists the extension plate again, although step 1 already named it, because each
        // page passes its own item list to buildItemsPage.
        add(
            createPage(
                GEMINI_ULTRA_US_EXTEND_MOUNTING_PLATE_STEP_3,
                StepState(
                    title = TextResource(R.string.sl_ultra_us_default_extend_plate_title),
                    description = TextResource(R.string.sl_ultra_us_default_extend_plate_step_3_subtitle, isItalic = true),
                    components = arrayListOf<ContentComponent>(
                        ImageComponent(
                            R.drawable.extend_plate_3,
                            TextResource(R.string.sl_ultra_us_default_extend_plate_step_3_image_accessibility_text),
                            widthRatio = 0.8f,
                            heightRatio = 0.7f
                        )
                    ),
                    buttons = ButtonBarState(
                        primaryButton = ButtonState(
                            text = TextResource(R.string.action_next),
                            onClick = { navigateToStep(GEMINI_ULTRA_US_EXTEND_MOUNTING_PLATE_STEP_4) }
                        )
                    )
                ),
                buildItemsPage(
                    requiredItems = listOf(PackageItem.PACKAGE_ITEM_EXTENSION_PLATE),
                    trackingId = FlowTrackingId.SL_ULTRA_US_MOUNTING_FLOW_EXT_MOUNTING_PLATE_3
                )
            )
        )

        // Step 4 is the last extension page. Its Next button leads to the plate attachment page,
        // the same target that the tailpiece skip button uses.
        add(
            createPage(
                GEMINI_ULTRA_US_EXTEND_MOUNTING_PLATE_STEP_4,
                StepState(
                    title = TextResource(R.string.sl_ultra_us_default_extend_plate_title),
                    description = TextResource(R.string.sl_ultra_us_default_extend_plate_step_4_subtitle, isItalic = true),
                    components = arrayListOf<ContentComponent>(
                        ImageComponent(
                            R.drawable.extend_plate_4,
                            TextResource(R.string.sl_ultra_us_default_extend_plate_step_4_image_accessibility_text),
                            widthRatio = 0.8f,
                            heightRatio = 0.7f
                        )
                    ),
                    buttons = ButtonBarState(
                        primaryButton = ButtonState(
                            text = TextResource(R.string.action_next),
                            onClick = { navigateToStep(GEMINI_ULTRA_US_ATTACH_MOUNTING_PLATE) }
                        )
                    )
                ),
                buildItemsPage(
                    requiredItems = listOf(PackageItem.PACKAGE_ITEM_MOUNTING_SCREWS),
                    trackingId = FlowTrackingId.SL_ULTRA_US_MOUNTING_FLOW_EXT_MOUNTING_PLATE_4
                )
            )
        )

        // Both tailpiece branches merge here. The page uses AnimatedStepState with a raw animation
        // resource instead of a static image. It has a single buttonTitle and onButtonClick pair
        // in place of a ButtonBarState.
        add(
            createPage(
                GEMINI_ULTRA_US_ATTACH_MOUNTING_PLATE,
                AnimatedStepState(
                    title = TextResource(R.string.sl_ultra_us_default_attach_plate_title),
                    subtitle = TextResource(R.string.sl_ultra_us_default_attach_plate_subtitle, isItalic = true),
                    animation = AnimationComponent(
                        R.raw.screw_plate_to_door,
                        TextResource(R.string.sl_ultra_us_default_attach_plate_image_accessibility_text)
                    ),
                    buttonTitle = TextResource(R.string.action_next),
                    onButtonClick = { navigateToStep(GEMINI_ULTRA_US_CHOOSE_ADAPTER) }
                ),
                buildItemsPage(
                    requiredItems = listOf(PackageItem.PACKAGE_ITEM_MOUNTING_PLATE),
                    trackingId = FlowTrackingId.SL_ULTRA_US_MOUNTING_FLOW_MOUNTING_PLATE
                )
            )
        )

        // Lists the adapters as its only required item and leads to the base ring check.
        add(
            createPage(
                GEMINI_ULTRA_US_CHOOSE_ADAPTER,
                StepState(
                    title = TextResource(R.string.sl_ultra_us_default_choose_adapter_title),
                    description = TextResource(R.string.sl_ultra_us_default_choose_adapter_subtitle, isItalic = true),
                    components = arrayListOf<ContentComponent>(
                        ImageComponent(
                            R.drawable.choose_adapter,
                            TextResource(R.string.sl_ultra_us_default_choose_adapter_image_accessibility_text),
                            widthRatio = 0.8f,
                            heightRatio = 0.7f
                        )
                    ),
                    buttons = ButtonBarState(
                        primaryButton = ButtonState(
                            text = TextResource(R.string.action_next),
                            onClick = { navigateToStep(GEMINI_ULTRA_US_CHECK_BASE_RING) }
                        )
                    )
                ),
                buildItemsPage(
                    requiredItems = listOf(PackageItem.PACKAGE_ITEM_ADAPTERS),
                    trackingId = FlowTrackingId.SL_ULTRA_US_MOUNTING_FLOW_CHOOSE_ADAPTER
                )
            )
        )

        // Shares its title string with the final page. It also shares the tracking id
        // SL_ULTRA_US_MOUNTING_FLOW_MOUNT_DEVICE, so menus opened from these two pages carry the
        // same tracking origin.
        add(
            createPage(
                GEMINI_ULTRA_US_CHECK_BASE_RING,
                AnimatedStepState(
                    title = TextResource(R.string.mounting_flow_stopper_step_1_alt_title),
                    subtitle = TextResource(R.string.sl_ultra_us_default_base_ring_subtitle),
                    animation = AnimationComponent(
                        R.raw.lock_base_ring,
                        TextResource(R.string.sl_ultra_us_default_base_ring_image_accessibility_text)
                    ),
                    buttonTitle = TextResource(R.string.action_next),
                    onButtonClick = { navigateToStep(GEMINI_ULTRA_US_MOUNT_SMART_LOCK) }
                ),
                buildItemsPage(
                    requiredItems = emptyList(),
                    trackingId = FlowTrackingId.SL_ULTRA_US_MOUNTING_FLOW_MOUNT_DEVICE
                )
            )
        )

        // This is the final page. Its button uses the action_done label and calls
        // context.onFinished() instead of navigateToStep, so no screen follows it in this flow.
        add(
            createPage(
                GEMINI_ULTRA_US_MOUNT_SMART_LOCK,
                AnimatedStepState(
                    title = TextResource(R.string.mounting_flow_stopper_step_1_alt_title),
                    subtitle = TextResource(R.string.mounting_flow_stopper_step_1_alt_subtitle),
                    animation = AnimationComponent(
                        R.raw.stopper_step_1_alt,
                        TextResource(R.string.sl_ultra_us_default_mount_smart_lock_image_accessibility_text)
                    ),
                    buttonTitle = TextResource(R.string.action_done),
                    onButtonClick = { context.onFinished() }
                ),
                buildItemsPage(
                    requiredItems = emptyList(),
                    trackingId = FlowTrackingId.SL_ULTRA_US_MOUNTING_FLOW_MOUNT_DEVICE
                )
            )
        )
    }

    /**
     * Holds the shared id and the menu helper that every page except the first one uses.
     */
    companion object {
        /**
         * Passed to the first page's menu provider and, as articleId, to every menu built by
         * buildItemsPage, so all twelve pages refer to this same value.
         */
        private const val TICKET_ID: Long = 24621536502545L

        /**
         * Declared as a private extension on the flow so it can read context while living in the
         * companion. It builds a packaging-list state with showButton = false, the reverse of the
         * first page, and sets currentStepItems to the step's parts. It then wraps that state in a
         * menu provider together with TICKET_ID and the step's tracking origin. Each call creates
         * a new state and a new provider.
         */
        private fun SmartLockUltraUsMountingFlow.buildItemsPage(
            requiredItems: List<PackageItem>,
            trackingId: FlowTrackingId,
        ): androidx.core.view.MenuProvider = context.createPackagingListMenuProvider(
            packagingListScreen = MountingFlowStateFactory.buildMountingFlowState(
                context = context,
                currentStepItems = requiredItems,
                showButton = false
            ),
            articleId = TICKET_ID,
            trackingOrigin = trackingId
        )
    }
}
