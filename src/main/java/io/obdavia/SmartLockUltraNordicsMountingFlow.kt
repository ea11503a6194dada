/*
 * Builds the screens for mounting a smart lock with a Nordic-style cylinder, each paired with a
 * screen id and an options menu. buildSteps creates every screen state up front, and each state's
 * button names the next screen's id through showStep, so the route is set by those ids. After the
 * packaging list and lock-securing screens, a key-or-knob choice splits the flow into a cylinder
 * branch and a knob branch. Both meet at the mounting-plate step, which leads through adapter and
 * base-ring checks to the last screen, whose button calls context.onFinished.
 */
package io.obdavia

import androidx.core.view.MenuProvider
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel.PageEntry as FlowItem
import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel.Screen as GeminiNordicsFlowItemType

/**
 * Takes the flow context and passes it to MountingFlowBase; this class adds no state of its own
 * beyond what buildSteps creates.
 */
class SmartLockUltraNordicsMountingFlow(
    context: MountingFlowContext
) : MountingFlowBase(context) {

    // Every mounting step's menu links to the same help article.
    private fun buildStep(
        packagingListItemList: List<PackageItem> = emptyList(),
        analyticsId: ScreenViewTracker.ScreenName
    ): MenuProvider =
        context.createPackagingListMenuProvider(
            packagingListScreen = SmartlockFlowComponents.packagingList(
                context,
                packagingListItemList = packagingListItemList,
                countPackageItems = false
            ),
            articleId = 24621496834961L,
            trackingOrigin = analyticsId
        )

    /**
     * Each call builds new screen states, menu providers and packaging-list screens, because
     * buildStep and SmartlockFlowComponents.packagingList both run inside this builder. buildList
     * returns a read-only list in the order of the add calls: the packaging list, secure lock and
     * key-or-knob screens, then the cylinder branch, the knob branch and the shared final steps.
     */
    override fun buildSteps(): List<FlowItem> =
        buildList {
            // Held in a val because this screen id is used twice: as the packaging list's button
            // target and as the key of the second item added, so that button leads to that step.
            val geminiUltraNordicsSecureLock = GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_SECURE_LOCK

            // Opening screen, built with countPackageItems true. The per-step lists made by
            // buildStep pass false for the same flag.
            val geminiUltraNordicsPackagingList = SmartlockFlowComponents.packagingList(
                context,
                buttonAction = geminiUltraNordicsSecureLock,
                countPackageItems = true
            )

            // First instruction screen. Its image uses 0.6 for both ratios, smaller than the 0.8
            // width and 0.7 height that every later image here passes.
            val geminiUltraSecureLock = DirectionsState(
                title = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_SECURE_LOCK_TITLE),
                description = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_SECURE_LOCK_SUBTITLE, isHtml = true),
                images = arrayListOf(
                    ImageComponent(
                        imageRes = SmartlockFlowRawResources.GEMINI_ULTRA_SECURE_LOCK,
                        contentDescription = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_SECURE_LOCK_LABEL),
                        widthRatio = 0.6f,
                        heightRatio = 0.6f
                    )
                ),
                buttonBar = ButtonBar(
                    primaryButton = ButtonComponent(TextResource(SmartlockFlowStrings.BUTTON_NEXT)) {
                        // Always continues to the key-or-knob choice; no branch happens before it.
                        showStep(GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_KEY_OR_KNOB)
                    }
                )
            )

            // The only branching screen here. onClickAction receives two flags for the chosen
            // option and picks the next step from them; each option reuses one string for both its
            // description and its extra description.
            val keyOrKnob = TitlesTwoOptionsButtonComponent(
                title = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_KEY_OR_KNOB_TITLE),
                firstIconRawResId = SmartlockFlowRawResources.GEMINI_ULTRA_KEY_OR_KNOB_FIRST_OPTION,
                firstDescription = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_KEY_OR_KNOB_FIRST_OPTION),
                firstExtraDescription = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_KEY_OR_KNOB_FIRST_OPTION),
                secondIconRawResId = SmartlockFlowRawResources.GEMINI_ULTRA_KEY_OR_KNOB_SECOND_OPTION,
                secondDescription = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_KEY_OR_KNOB_SECOND_OPTION),
                secondExtraDescription = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_KEY_OR_KNOB_SECOND_OPTION),
                centralButtonText = TextResource(SmartlockFlowStrings.BUTTON_NEXT),
                onClickAction = { hasKeyCylinder: Boolean, hasKnobCylinder: Boolean ->
                    when {
                        // Checked first, so the key flag wins when both are set: (true, true) goes
                        // to cylinder removal. With (false, false) neither arm matches, and the
                        // when has no else, so showStep is not called and no step change is
                        // requested.
                        hasKeyCylinder -> showStep(GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_REMOVE_CYLINDER)
                        // Start of the knob branch, reached only when the key flag is false and
                        // the knob flag is true.
                        hasKnobCylinder -> showStep(GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_REMOVE_KNOB)
                    }
                }
            )

            // First screen of the key-cylinder branch. The branch runs through cylinder removal,
            // tailpiece measurement and tailpiece mounting, then joins the knob branch at the
            // mounting-plate step.
            val geminiUltraCylinderRemovalState = DirectionsState(
                title = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_CYLINDER_REMOVAL_TITLE),
                description = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_CYLINDER_REMOVAL_SUBTITLE, isHtml = true),
                images = arrayListOf(
                    ImageComponent(
                        imageRes = SmartlockFlowRawResources.GEMINI_ULTRA_CHECK_LOCK,
                        contentDescription = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_CHECK_LOCK_LABEL),
                        widthRatio = 0.8f,
                        heightRatio = 0.7f
                    )
                ),
                buttonBar = ButtonBar(
                    primaryButton = ButtonComponent(TextResource(SmartlockFlowStrings.BUTTON_NEXT)) {
                        // Next in the cylinder branch; this id is also the key of the fourth item
                        // added below.
                        showStep(GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_MOUNT_TAILPIECE_MEASUREMENT)
                    }
                )
            )

            // Takes its title and subtitle strings from the DOH-prefixed keys but uses this flow's
            // own tailpiece-measurement image and label.
            val mountTailpieceMeasurementState = DirectionsState(
                title = TextResource(SmartlockFlowStrings.WELCOME_FLOW_DOH_TAILPIECE_MEASUREMENT_TITLE),
                description = TextResource(SmartlockFlowStrings.WELCOME_FLOW_DOH_TAILPIECE_MEASUREMENT_SUBTITLE, isHtml = true),
                images = arrayListOf(
                    ImageComponent(
                        imageRes = SmartlockFlowRawResources.GEMINI_ULTRA_TAILPIECE_MEASUREMENT,
                        contentDescription = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_TAILPIECE_MEASUREMENT_LABEL),
                        widthRatio = 0.8f,
                        heightRatio = 0.7f
                    )
                ),
                buttonBar = ButtonBar(
                    primaryButton = ButtonComponent(TextResource(SmartlockFlowStrings.BUTTON_NEXT)) {
                        // Stays in the cylinder branch: tailpiece measurement is followed by
                        // tailpiece mounting.
                        showStep(GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_MOUNT_TAILPIECE)
                    }
                )
            )

            // Last screen of the cylinder branch; the D-plate and its screws first appear in this
            // step's menu list.
            val geminiUltraMountTailpiece = DirectionsState(
                title = TextResource(SmartlockFlowStrings.WELCOME_FLOW_DOH_TAILPIECE_MOUNTING_TITLE),
                description = TextResource(SmartlockFlowStrings.WELCOME_FLOW_DOH_TAILPIECE_MOUNTING_SUBTITLE, isHtml = true),
                images = arrayListOf(
                    ImageComponent(
                        imageRes = SmartlockFlowRawResources.GEMINI_ULTRA_MOUNT_TAILPIECE,
                        contentDescription = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_MOUNT_TAILPIECE_LABEL),
                        widthRatio = 0.8f,
                        heightRatio = 0.7f
                    )
                ),
                buttonBar = ButtonBar(
                    primaryButton = ButtonComponent(TextResource(SmartlockFlowStrings.BUTTON_NEXT)) {
                        // Jumps to the mounting-plate step and skips every knob-branch screen that
                        // sits between them in the list, which shows that list position does not
                        // drive this route.
                        showStep(GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_ATTACH_MOUNTING_PLATE)
                    }
                )
            )

            // First screen of the knob branch. It leads to the projection measurement, which
            // either goes straight to the mounting plate or first passes through three
            // tailpiece-replacement screens.
            val geminiUltraKnobRemovalState = DirectionsState(
                title = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_KNOB_REMOVAL_TITLE),
                description = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_KNOB_REMOVAL_SUBTITLE, isHtml = true),
                images = arrayListOf(
                    ImageComponent(
                        imageRes = SmartlockFlowRawResources.GEMINI_ULTRA_REMOVE_TURN_KNOB,
                        contentDescription = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_CHECK_LOCK_LABEL),
                        widthRatio = 0.8f,
                        heightRatio = 0.7f
                    )
                ),
                buttonBar = ButtonBar(
                    primaryButton = ButtonComponent(TextResource(SmartlockFlowStrings.BUTTON_NEXT)) {
                        // The knob branch always passes through the projection measurement before
                        // anything else.
                        showStep(GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_MEASURE_PROJECTION)
                    }
                )
            )

            // None of the arguments is named, so their order must match TwoActionsMediaState's
            // constructor. The 0.8 and 0.7 values repeat the image ratios used elsewhere. The two
            // lambdas are the one after the first-action text and the trailing one, and each picks
            // a different next step.
            val geminiUltraNordicsMeasureProjection = TwoActionsMediaState(
                TextResource(SmartlockFlowStrings.WELCOME_FLOW_DOH_MEASURE_PROJECTION_TITLE),
                TextResource(SmartlockFlowStrings.WELCOME_FLOW_DOH_MEASURE_PROJECTION_SUBTITLE, isHtml = true),
                SmartlockFlowRawResources.GEMINI_ULTRA_NORDICS_MEASUREMENT,
                TextResource(SmartlockFlowStrings.WELCOME_FLOW_DOH_MEASURE_PROJECTION_CONTENT_MEDIA),
                0.8f,
                0.7f,
                TextResource(SmartlockFlowStrings.WELCOME_FLOW_DOH_MEASURE_PROJECTION_TEXT),
                TextResource(SmartlockFlowStrings.WELCOME_FLOW_DOH_MEASURE_PROJECTION_EXTRA_TEXT),
                ButtonStyle.SETUP_BUTTON_RED_BACKGROUND_RED_TEXT,
                TextResource(SmartlockFlowStrings.WELCOME_FLOW_DOH_MEASURE_PROJECTION_1ST_ACTION_TEXT),
                { showStep(GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_REMOVE_TAILPIECE) },
                SmartlockFlowRawResources.GEMINI_ULTRA_D_PLATE_PROJECTION_MEASUREMENT,
                SmartlockFlowStyleResources.MEASURE_PROJECTION_PRIMARY,
                SmartlockFlowStyleResources.MEASURE_PROJECTION_SECONDARY,
                TextResource(SmartlockFlowStrings.WELCOME_FLOW_DOH_MEASURE_PROJECTION_2ND_ACTION_TEXT)
            ) {
                // Trailing lambda: goes straight to the mounting plate and skips the three
                // tailpiece-replacement screens that the first action leads through.
                showStep(GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_ATTACH_MOUNTING_PLATE)
            }

            // Start of the tailpiece-replacement detour, reached only from the first action of the
            // measure-projection screen.
            val geminiUltraRemoveTailpiece = DirectionsState(
                title = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_REMOVE_TAILPIECE_TITLE),
                description = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_REMOVE_TAILPIECE_SUBTITLE, isHtml = true),
                images = arrayListOf(
                    ImageComponent(
                        imageRes = SmartlockFlowRawResources.GEMINI_ULTRA_REMOVE_TAILPIECE,
                        contentDescription = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_REMOVE_TAILPIECE_LABEL),
                        widthRatio = 0.8f,
                        heightRatio = 0.7f
                    )
                ),
                buttonBar = ButtonBar(
                    primaryButton = ButtonComponent(TextResource(SmartlockFlowStrings.BUTTON_NEXT)) {
                        // Continues the detour to the replacement measurement.
                        showStep(GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_REPLACE_TAILPIECE_MEASURE)
                    }
                )
            )

            // This screen and the next share one title string and differ only in description,
            // image and label.
            val geminiUltraTailpieceMeasurement = DirectionsState(
                title = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_REPLACE_TAILPIECE_TITLE),
                description = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_TAILPIECE_MEASUREMENT_TEXT, isHtml = true),
                images = arrayListOf(
                    ImageComponent(
                        imageRes = SmartlockFlowRawResources.GEMINI_ULTRA_REPLACE_TAILPIECE_MEASURE,
                        contentDescription = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_TAILPIECE_MEASUREMENT_LABEL),
                        widthRatio = 0.8f,
                        heightRatio = 0.7f
                    )
                ),
                buttonBar = ButtonBar(
                    primaryButton = ButtonComponent(TextResource(SmartlockFlowStrings.BUTTON_NEXT)) {
                        // Moves from measuring the replacement tailpiece to fixing it.
                        showStep(GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_REPLACE_TAILPIECE_FIX)
                    }
                )
            )

            // Last screen of the detour; its image shows the D-plate screws being tightened.
            val geminiUltraTailpieceFix = DirectionsState(
                title = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_REPLACE_TAILPIECE_TITLE),
                description = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_TAILPIECE_FIXING_TEXT, isHtml = true),
                images = arrayListOf(
                    ImageComponent(
                        imageRes = SmartlockFlowRawResources.GEMINI_ULTRA_TIGHTEN_D_SCREWS,
                        contentDescription = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_TAILPIECE_FIXING_LABEL),
                        widthRatio = 0.8f,
                        heightRatio = 0.7f
                    )
                ),
                buttonBar = ButtonBar(
                    primaryButton = ButtonComponent(TextResource(SmartlockFlowStrings.BUTTON_NEXT)) {
                        // Rejoins the shared path at the mounting-plate step. The cylinder branch,
                        // the projection shortcut and this detour are the three routes that reach
                        // it.
                        showStep(GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_ATTACH_MOUNTING_PLATE)
                    }
                )
            )

            // First screen common to every route; from here the steps run in a single line to the
            // end.
            val geminiUltraAttachMountingPlateState = DirectionsState(
                title = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_ATTACH_MOUNTING_PLATE_TITLE),
                description = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_ATTACH_MOUNTING_PLATE_SUBTITLE, isHtml = true),
                images = arrayListOf(
                    ImageComponent(
                        imageRes = SmartlockFlowRawResources.GEMINI_ULTRA_ATTACH_MOUNTING_PLATE,
                        contentDescription = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_ATTACH_MOUNTING_PLATE_LABEL),
                        widthRatio = 0.8f,
                        heightRatio = 0.7f
                    )
                ),
                buttonBar = ButtonBar(
                    primaryButton = ButtonComponent(TextResource(SmartlockFlowStrings.BUTTON_NEXT)) {
                        // No choice follows the mounting plate: the adapter step comes next.
                        showStep(GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_PLACE_ADAPTER)
                    }
                )
            )

            // Adapter placement. Its image passes null for contentDescription, while every other
            // image in this flow passes a TextResource.
            val geminiUltraNordicsPlaceAdapter = DirectionsState(
                title = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_ADAPTER_SETUP_TITLE),
                description = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_ADAPTER_SETUP_SUBTITLE, isHtml = true),
                images = arrayListOf(
                    ImageComponent(
                        imageRes = SmartlockFlowRawResources.GEMINI_ULTRA_NORDICS_ADAPTER_SETUP,
                        contentDescription = null,
                        widthRatio = 0.8f,
                        heightRatio = 0.7f
                    )
                ),
                buttonBar = ButtonBar(
                    primaryButton = ButtonComponent(TextResource(SmartlockFlowStrings.BUTTON_NEXT)) {
                        // Goes on to the base-ring check, the first of the two BottomActionState
                        // screens.
                        showStep(GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_CHECK_BASE_RING)
                    }
                )
            )

            // BottomActionState takes one ImageBlock with a videoResId instead of an image list,
            // and a trailing lambda as its button action. Its description is not flagged as HTML,
            // unlike the DirectionsState subtitles, and it reuses the mount-smart-lock title
            // string.
            val geminiUltraNordicsCheckBaseRingState = BottomActionState(
                title = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_MOUNT_SMART_LOCK_TITLE),
                description = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_CHECK_BASE_RING_SUBTITLE),
                image = ImageBlock(
                    videoResId = SmartlockFlowMediaResources.GEMINI_ULTRA_NORDICS_CHECK_BASE_RING,
                    title = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_CHECK_BASE_LABEL)
                ),
                buttonText = TextResource(SmartlockFlowStrings.BUTTON_NEXT)
            ) {
                // The base-ring check always leads to the final mounting screen.
                showStep(GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_MOUNT_SMART_LOCK)
            }

            // Final screen. Its button text is BUTTON_DONE rather than BUTTON_NEXT.
            val geminiUltraNordicsMountSmartLock = BottomActionState(
                title = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_MOUNT_SMART_LOCK_TITLE),
                description = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_MOUNT_SMART_LOCK_SUBTITLE),
                image = ImageBlock(
                    videoResId = SmartlockFlowMediaResources.GEMINI_ULTRA_NORDICS_MOUNT_SMART_LOCK,
                    title = TextResource(SmartlockFlowStrings.WELCOME_FLOW_GEMINI_ULTRA_NORDICS_MOUNT_SMART_LOCK_LABEL)
                ),
                buttonText = TextResource(SmartlockFlowStrings.BUTTON_DONE)
            ) {
                // The only call here that ends the flow; every other action calls showStep.
                context.onFinished()
            }

            // Added first. Its menu comes from a different context factory that gets only the
            // article id (the same value buildStep passes), with no packaging-list screen and no
            // tracking origin.
            add(
                createItem(
                    item = GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_PACKAGING_LIST,
                    screenData = geminiUltraNordicsPackagingList,
                    menuProvider = context.createZendeskMenuProvider(24621496834961L)
                )
            )

            // Uses the stored secure-lock id so the packaging list's button and this item match.
            // buildStep is called without an item list, so this menu's list is emptyList().
            add(
                createItem(
                    item = geminiUltraNordicsSecureLock,
                    screenData = geminiUltraSecureLock,
                    menuProvider = buildStep(
                        analyticsId = ScreenViewTracker.ScreenName.SL_ULTRA_NORDICS_MOUNTING_FLOW_SECURE_LOCK
                    ),
                )
            )

            // Menu without package items; the branch choice itself happens in the keyOrKnob
            // lambda, not in the menu.
            add(
                createItem(
                    item = GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_KEY_OR_KNOB,
                    screenData = keyOrKnob,
                    menuProvider = buildStep(
                        analyticsId = ScreenViewTracker.ScreenName.SL_ULTRA_NORDICS_MOUNTING_FLOW_KEY_OR_KNOB
                    ),
                )
            )

            // First item of the cylinder branch; it is reached only through the key flag in the
            // keyOrKnob lambda.
            add(
                createItem(
                    item = GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_REMOVE_CYLINDER,
                    screenData = geminiUltraCylinderRemovalState,
                    menuProvider = buildStep(
                        analyticsId = ScreenViewTracker.ScreenName.SL_ULTRA_NORDICS_MOUNTING_FLOW_REMOVE_CYLINDER
                    ),
                )
            )

            // Each per-step menu gets only the package items its screen uses. This step lists one
            // item, while the tailpiece-mounting step below lists three.
            add(
                createItem(
                    item = GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_MOUNT_TAILPIECE_MEASUREMENT,
                    screenData = mountTailpieceMeasurementState,
                    menuProvider = buildStep(
                        packagingListItemList = listOf(
                            PackageItem.PACKAGE_ITEM_TAILPIECES
                        ),
                        analyticsId = ScreenViewTracker.ScreenName.SL_ULTRA_NORDICS_MOUNTING_FLOW_TAILPIECE_MEASUREMENT
                    )
                )
            )

            // Three items: the tailpieces, the D-plate and the D-plate screws.
            add(
                createItem(
                    item = GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_MOUNT_TAILPIECE,
                    screenData = geminiUltraMountTailpiece,
                    menuProvider = buildStep(
                        packagingListItemList = listOf(
                            PackageItem.PACKAGE_ITEM_TAILPIECES,
                            PackageItem.PACKAGE_ITEM_D_PLATE,
                            PackageItem.PACKAGE_ITEM_D_PLATE_SCREWS
                        ),
                        analyticsId = ScreenViewTracker.ScreenName.SL_ULTRA_NORDICS_MOUNTING_FLOW_TAILPIECE_MOUNTING
                    )
                )
            )

            // Added after the cylinder branch's items, but reached only through the knob flag. Its
            // menu lists no package items.
            add(
                createItem(
                    item = GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_REMOVE_KNOB,
                    screenData = geminiUltraKnobRemovalState,
                    menuProvider = buildStep(
                        analyticsId = ScreenViewTracker.ScreenName.SL_ULTRA_NORDICS_MOUNTING_FLOW_REMOVE_KNOB
                    ),
                )
            )

            // The measurement card is the only package item in this step's menu.
            add(
                createItem(
                    item = GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_MEASURE_PROJECTION,
                    screenData = geminiUltraNordicsMeasureProjection,
                    menuProvider = buildStep(
                        packagingListItemList = listOf(
                            PackageItem.PACKAGE_ITEM_MEASUREMENT_CARD
                        ),
                        analyticsId = ScreenViewTracker.ScreenName.SL_ULTRA_NORDICS_MOUNTING_FLOW_MEASURE_PROJECTION
                    )
                )
            )

            // Reached only from the projection screen's first action; its menu has no item list.
            add(
                createItem(
                    item = GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_REMOVE_TAILPIECE,
                    screenData = geminiUltraRemoveTailpiece,
                    menuProvider = buildStep(
                        analyticsId = ScreenViewTracker.ScreenName.SL_ULTRA_NORDICS_MOUNTING_FLOW_REMOVE_TAILPIECE
                    )
                )
            )

            // The tailpieces appear again here because this step measures the replacement.
            add(
                createItem(
                    item = GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_REPLACE_TAILPIECE_MEASURE,
                    screenData = geminiUltraTailpieceMeasurement,
                    menuProvider = buildStep(
                        packagingListItemList = listOf(
                            PackageItem.PACKAGE_ITEM_TAILPIECES
                        ),
                        analyticsId = ScreenViewTracker.ScreenName.SL_ULTRA_NORDICS_MOUNTING_FLOW_REPLACE_TAILPIECE_MEASURE
                    )
                )
            )

            // Lists only the tailpieces, the same single item as the previous step.
            add(
                createItem(
                    item = GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_REPLACE_TAILPIECE_FIX,
                    screenData = geminiUltraTailpieceFix,
                    menuProvider = buildStep(
                        packagingListItemList = listOf(
                            PackageItem.PACKAGE_ITEM_TAILPIECES
                        ),
                        analyticsId = ScreenViewTracker.ScreenName.SL_ULTRA_NORDICS_MOUNTING_FLOW_REPLACE_TAILPIECE_FIX
                    )
                )
            )

            // Added once, even though three routes lead to this step; its menu lists the mounting
            // plate.
            add(
                createItem(
                    item = GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_ATTACH_MOUNTING_PLATE,
                    screenData = geminiUltraAttachMountingPlateState,
                    menuProvider = buildStep(
                        packagingListItemList = listOf(
                            PackageItem.PACKAGE_ITEM_MOUNTING_PLATE
                        ),
                        analyticsId = ScreenViewTracker.ScreenName.SL_ULTRA_NORDICS_MOUNTING_FLOW_ATTACH_MOUNTING_PLATE
                    )
                )
            )

            // The adapter is the only package item in this step's menu.
            add(
                createItem(
                    item = GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_PLACE_ADAPTER,
                    screenData = geminiUltraNordicsPlaceAdapter,
                    menuProvider = buildStep(
                        packagingListItemList = listOf(
                            PackageItem.PACKAGE_ITEM_ADAPTER
                        ),
                        analyticsId = ScreenViewTracker.ScreenName.SL_ULTRA_NORDICS_MOUNTING_FLOW_PLACE_ADAPTER
                    )
                )
            )

            // Menu without package items, like the final step that follows.
            add(
                createItem(
                    item = GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_CHECK_BASE_RING,
                    screenData = geminiUltraNordicsCheckBaseRingState,
                    menuProvider = buildStep(
                        analyticsId = ScreenViewTracker.ScreenName.SL_ULTRA_NORDICS_MOUNTING_FLOW_MOUNT_SMART_LOCK
                    )
                )
            )

            // Last item added; it pairs the final screen, whose button calls onFinished, with its
            // screen id.
            add(
                createItem(
                    item = GeminiNordicsFlowItemType.GEMINI_ULTRA_NORDICS_MOUNT_SMART_LOCK,
                    screenData = geminiUltraNordicsMountSmartLock,
                    menuProvider = buildStep(
                        analyticsId = ScreenViewTracker.ScreenName.SL_ULTRA_NORDICS_MOUNTING_FLOW_MOUNT_SMART_LOCK
                    )
                )
            )
        }
}
