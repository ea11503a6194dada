/*
 * Builds the screen sequence that guides a user through measuring a door, adjusting a universal
 * cylinder and fitting it, choosing adjustable or standard images, animations and step factories
 * from the runtime type of universalCylinderData. buildPages creates every page up front and
 * registers each under a screen id with its own state flow in pages. Buttons then move between
 * screens with navigateTo and branch on measurements and predicates read from
 * universalCylinderData at click time. Selector pages write each chosen measurement back into the
 * data and launch a callback that receives this flow. Pages whose content depends on the final
 * lengths are filled or rebuilt later through updatePageData, which only finds entries after
 * buildPages has run.
 */
package io.obdavia

import io.obdavia.ButtonsData

import io.obdavia.smartlock.welcome_flow.viewmodel.SmartLockMountingFlowViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * The cylinder data is kept for the whole lifetime of the flow: every resource choice below is
 * made once at construction from its type, while measurement getters and branch predicates are
 * read again each time a page is built or a button is pressed.
 */
class UniversalCylinderMountingFlow2(
    context: MountingFlowContext,
    val universalCylinderData: UniversalCylinderData,
) : MountingFlowBase(context) {
    /**
     * One help article id shared by the packaging-list help menu and by every menu provider
     * created in buildPages; createMenuProvider takes a parameter of the same name, which shadows
     * this field inside that method.
     */
    private val helpArticleId = 4452256583953L

    // The last option stands for the maximum value and above
    private val overhangOptions: List<String> = ArrayList<String>().apply {
        // Produces 21 labels, "0" to "19" and then "20+", so a row's index equals its numeric
        // value; index 7 is "7", and index 20 parses back to 20 once the plus sign is stripped.
        for (value in 0..20) {
            if (value == 20) add("$value+") else add(value.toString())
        }
    }

    /**
     * Labels run from 0 to the maximum inner length truncated to an Int, with the plus sign on the
     * last one; a maximum of 60.9 gives 61 rows, "0" to "59" then "60+". The range bound is fixed
     * when the loop starts, and the maximum is read again on every pass only for the comparison. A
     * negative maximum yields an empty list, leaving the selector without rows and every lookup
     * below returning -1.
     */
    private val innerLengthOptions: List<String> = ArrayList<String>().apply {
        for (value in 0..universalCylinderData.maxInnerLength().toInt()) {
            if (value == universalCylinderData.maxInnerLength().toInt()) add("$value+") else add(value.toString())
        }
    }

    /**
     * Same construction as the inner list but bounded by the maximum outer length, so index and
     * value coincide and the two outer-length helpers below invert each other for whole numbers in
     * range.
     */
    private val outerLengthOptions: List<String> = ArrayList<String>().apply {
        for (value in 0..universalCylinderData.maxOuterLength().toInt()) {
            if (value == universalCylinderData.maxOuterLength().toInt()) add("$value+") else add(value.toString())
        }
    }

    /**
     * Each of these resource fields picks the adjustable variant when the data is an
     * AdjustableUniversalCylinderData and the standard variant otherwise; the check runs once
     * during construction, which holds for the whole instance because universalCylinderData is a
     * val and cannot be reassigned.
     */
    private val insideOverhangImage = if (universalCylinderData is AdjustableUniversalCylinderData) R.drawable.uc_adjustable_inside_overhang else R.drawable.uc_standard_inside_overhang
    private val innerLengthImage = if (universalCylinderData is AdjustableUniversalCylinderData) R.drawable.uc_adjustable_inner_length else R.drawable.uc_standard_inner_length
    private val outsideOverhangImage = if (universalCylinderData is AdjustableUniversalCylinderData) R.drawable.uc_adjustable_outside_overhang else R.drawable.uc_standard_outside_overhang
    private val removeCylinderImage = if (universalCylinderData is AdjustableUniversalCylinderData) R.drawable.uc_adjustable_remove_cylinder else R.drawable.uc_standard_remove_cylinder
    /**
     * Unlike its neighbours this picks a string resource, used as the subtitle of the first
     * remove-cylinder page.
     */
    private val removeCylinderSubtitle = if (universalCylinderData is AdjustableUniversalCylinderData) R.string.uc_remove_cylinder_subtitle_adjustable else R.string.uc_remove_cylinder_subtitle_standard
    /**
     * R.raw entries are wrapped in AnimationContent by the pages below, R.drawable entries in
     * ImageContent.
     */
    private val removeCylinderAnimation = if (universalCylinderData is AdjustableUniversalCylinderData) R.raw.uc_adjustable_remove_cylinder else R.raw.uc_standard_remove_cylinder
    private val adjustmentRequiredImage = if (universalCylinderData is AdjustableUniversalCylinderData) R.drawable.uc_adjustable_adjustment_required else R.drawable.uc_standard_adjustment_required
    private val insertCylinderImage = if (universalCylinderData is AdjustableUniversalCylinderData) R.drawable.uc_adjustable_insert_cylinder else R.drawable.uc_standard_insert_cylinder
    private val continueMountingImage = if (universalCylinderData is AdjustableUniversalCylinderData) R.drawable.uc_adjustable_continue_mounting else R.drawable.uc_standard_continue_mounting

    /**
     * Holds the entries from the latest buildPages call; updatePageData searches it by screen, so
     * until buildPages has run it is empty and every update is dropped.
     */
    private val pages: MutableList<SmartLockMountingFlowViewModel.PageEntry> = ArrayList()

    /**
     * Same adjustable-or-standard selection as the resource fields above, for the pages that
     * follow the length measurement.
     */
    private val noAdjustmentImage = if (universalCylinderData is AdjustableUniversalCylinderData) R.drawable.uc_adjustable_no_adjustment else R.drawable.uc_standard_no_adjustment
    private val extensionNeededImage = if (universalCylinderData is AdjustableUniversalCylinderData) R.drawable.uc_adjustable_extension_needed else R.drawable.uc_standard_extension_needed
    private val insertCylinderSecondImage = if (universalCylinderData is AdjustableUniversalCylinderData) R.drawable.uc_adjustable_insert_cylinder_second else R.drawable.uc_standard_insert_cylinder_second
    private val testCylinderAnimation = if (universalCylinderData is AdjustableUniversalCylinderData) R.raw.uc_adjustable_test_cylinder else R.raw.uc_standard_test_cylinder
    private val adjustPositionAnimation = if (universalCylinderData is AdjustableUniversalCylinderData) R.raw.uc_adjustable_adjust_position else R.raw.uc_standard_adjust_position
    private val removeRodAnimation = if (universalCylinderData is AdjustableUniversalCylinderData) R.raw.uc_adjustable_remove_rod else R.raw.uc_standard_remove_rod
    private val fixRodImage = if (universalCylinderData is AdjustableUniversalCylinderData) R.drawable.uc_adjustable_fix_rod else R.drawable.uc_standard_fix_rod
    private val removeYellowScrewAnimation = if (universalCylinderData is AdjustableUniversalCylinderData) R.raw.uc_adjustable_remove_yellow_screw else R.raw.uc_standard_remove_yellow_screw
    private val assembleScrewAnimation = if (universalCylinderData is AdjustableUniversalCylinderData) R.raw.uc_adjustable_assemble_screw else R.raw.uc_standard_assemble_screw
    private val outerLengthImage = if (universalCylinderData is AdjustableUniversalCylinderData) R.drawable.uc_adjustable_outer_length else R.drawable.uc_standard_outer_length

    /**
     * Turns a selector index into the inner length it shows by stripping the plus sign and
     * parsing; in a list ending in "60+", index 60 yields 60f, the same value a plain "60" would
     * give, so the "and above" meaning is not stored in the data. Any index outside the list
     * yields -1f, the value the reverse lookup treats as unset.
     */
    private fun getInnerLengthForIndex(index: Int): Float {
        return if (innerLengthOptions.indices.contains(index)) {
            innerLengthOptions[index].replace("+", "").toFloat()
        } else {
            -1f
        }
    }

    /**
     * Outer-length counterpart of getInnerLengthForIndex, with the same -1f result for an index
     * outside the list.
     */
    private fun getOuterLengthForIndex(index: Int): Float {
        return if (outerLengthOptions.indices.contains(index)) {
            outerLengthOptions[index].replace("+", "").toFloat()
        } else {
            -1f
        }
    }

    /**
     * Finds the selector row whose parsed label equals the stored length and returns the first
     * match. Exact float equality means only whole values can match: 12.5f returns -1, and so does
     * the unset default of 50 when the maximum inner length is below 50.
     */
    private fun getIndexForInnerLength(value: Float): Int {
        // -1 marks an unset value, which preselects 50
        val value = if (value == -1f) 50f else value
        for ((index, option) in innerLengthOptions.withIndex()) {
            // Labels are reparsed instead of using the index directly, so the plus-suffixed last
            // row still compares as its plain number.
            if (option.replace("+", "").toFloat() == value) {
                return index
            }
        }
        // Reached when no label matches, including when the option list is empty.
        return -1
    }

    private fun getIndexForOuterLength(value: Float): Int {
        // As for inner length, an unset -1f preselects the row for 50, and a stored value between
        // whole numbers finds no row and returns -1.
        val value = if (value == -1f) 50f else value
        for ((index, option) in outerLengthOptions.withIndex()) {
            if (option.replace("+", "").toFloat() == value) {
                return index
            }
        }
        return -1
    }

    private fun getIndexForOverhang(value: Float): Int {
        // For overhangs the unset default is 5, so a fresh inside or outside overhang page opens
        // on row 5 of the 21 rows.
        val value = if (value == -1f) 5f else value
        for ((index, option) in overhangOptions.withIndex()) {
            if (option.replace("+", "").toFloat() == value) {
                return index
            }
        }
        return -1
    }

    /**
     * Shared by both overhang selectors; the last row "20+" is stored as 20f, and an index outside
     * 0..20 is stored as -1f.
     */
    private fun getOverhangLengthForIndex(index: Int): Float {
        return if (overhangOptions.indices.contains(index)) {
            overhangOptions[index].replace("+", "").toFloat()
        } else {
            -1f
        }
    }

    /**
     * Opens the link held in a string resource on the context's I/O dispatcher, so the button
     * callback returns at once; no navigation follows, so the buy-extension page stays on screen.
     */
    private fun openBuyExtensionShop() {
        context.coroutineScope.launch(context.ioDispatcher) {
            context.openUrl(R.string.uc_extension_shop_url)
        }
    }

    /**
     * Pushes new content into an already registered page by emitting into the flow of the first
     * entry whose screen matches. The emit runs in a coroutine launched in the context's scope, so
     * the caller continues before the value arrives. When no entry matches, or buildPages has not
     * filled pages yet, the ?. chain stops and the data is dropped without error.
     */
    private fun updatePageData(screen: SmartLockMountingFlowViewModel.Screen, screenData: ScreenData) {
        context.coroutineScope.launch {
            pages.firstOrNull { it.screen == screen }?.flow?.emit(screenData)
        }
    }

    /**
     * Builds the inner-length screen: an illustration header and a numeric selector preselected
     * from the length already stored, so revisiting shows the earlier choice, or row 50 when
     * nothing is stored. The screen argument is only where Next leads; buildPages passes the
     * outer-length screen, and no check runs on the way.
     */
    private fun createDetermineInnerLengthPage(screen: SmartLockMountingFlowViewModel.Screen): ListScreenData {
        val header = ListScreenData.Header(
            ResourceText(R.string.uc_inner_length_header),
            listOf(ImageContent(innerLengthImage)),
        )
        val selector = ListScreenData.Selector(
            ResourceText(R.string.uc_inner_length_label, isBold = false),
            innerLengthOptions,
            getIndexForInnerLength(universalCylinderData.innerLength()),
            selectedItem = { index: Int ->
                universalCylinderData.setInnerLength(getInnerLengthForIndex(index))
                context.coroutineScope.launch {
                    // The length is written to the data synchronously before this callback is
                    // launched, so the callback, which receives this flow, can read the new value;
                    // it runs in the context's coroutine scope rather than inside the selection
                    // handler.
                    onInnerLengthSelected(this@UniversalCylinderMountingFlow2)
                }
            },
            itemCount = innerLengthOptions.size,
        )
        // The data's inner-length flow is exposed read-only, so the page observes it without being
        // able to write to it.
        return ListScreenData(
            ResourceText(R.string.uc_inner_length_title, isBold = true),
            spacing = ContentSpacing.small(),
            listContent = arrayListOf(header, selector),
            showDivider = false,
            calculations = universalCylinderData.innerLengthFlow().asStateFlow(),
            buttonText = ResourceText(R.string.next),
            onButtonClick = { navigateTo(screen) },
        )
    }

    /**
     * Builds the outer-length screen, which is also the main decision point of the flow. The three
     * follow-up screens come in as arguments so buildPages decides the targets, and the callback
     * is invoked on every Next press before the branch is chosen.
     */
    private fun createAdjustmentPage(
        nextScreenIfInCompatible: SmartLockMountingFlowViewModel.Screen,
        nextScreenIfIAdjustmentRequired: SmartLockMountingFlowViewModel.Screen,
        nextScreenIfINoAdjustmentRequired: SmartLockMountingFlowViewModel.Screen,
        onCalculationsUpdated: () -> Unit,
    ): ListScreenData {
        val header = ListScreenData.Header(
            ResourceText(R.string.uc_outer_length_header),
            listOf(ImageContent(outerLengthImage)),
        )
        val selector = ListScreenData.Selector(
            ResourceText(R.string.uc_outer_length_label, isBold = false),
            outerLengthOptions,
            getIndexForOuterLength(universalCylinderData.outerLength()),
            selectedItem = { index: Int ->
                universalCylinderData.setOuterLength(getOuterLengthForIndex(index))
                context.coroutineScope.launch {
                    // Same store-then-launch order as the inner-length selector, using the
                    // outer-length getter and callback.
                    onOuterLengthSelected(this@UniversalCylinderMountingFlow2)
                }
            },
            itemCount = outerLengthOptions.size,
        )
        return ListScreenData(
            ResourceText(R.string.uc_outer_length_title, isBold = true),
            spacing = ContentSpacing.small(),
            listContent = arrayListOf(header, selector),
            showDivider = false,
            calculations = universalCylinderData.outerLengthFlow().asStateFlow(),
            buttonText = ResourceText(R.string.next),
            onButtonClick = {
                onCalculationsUpdated()
                when {
                    // The order of checks matters: an incompatible cylinder goes to the first
                    // target even if isAdjustmentRequired would also be true, and the
                    // no-adjustment target is reached only when both checks are false.
                    // onCalculationsUpdated has just run, so the pages it refreshes are rebuilt
                    // from the same measurements that pick the branch. In buildPages the
                    // incompatible target is the extension-needed screen.
                    universalCylinderData.isIncompatible() -> navigateTo(nextScreenIfInCompatible)
                    universalCylinderData.isAdjustmentRequired() -> navigateTo(nextScreenIfIAdjustmentRequired)
                    else -> navigateTo(nextScreenIfINoAdjustmentRequired)
                }
            },
        )
    }

    /**
     * Builds the inside-overhang screen; unlike the other selectors it passes a hint text, and all
     * selector arguments are positional, so their order must follow the Selector constructor. Row
     * 5 is preselected when no overhang is stored.
     */
    private fun createMeasureInsideOverhangPage(screen: SmartLockMountingFlowViewModel.Screen): ListScreenData {
        val header = ListScreenData.Header(
            ResourceText(R.string.uc_inside_overhang_header, isBold = true),
            listOf(ImageContent(insideOverhangImage)),
        )
        val selector = ListScreenData.Selector(
            ResourceText(R.string.uc_overhang_label, isBold = false),
            overhangOptions,
            getIndexForOverhang(universalCylinderData.insideOverhang()),
            ResourceText(R.string.uc_inside_overhang_hint),
            { index: Int ->
                universalCylinderData.setInsideOverhang(getOverhangLengthForIndex(index))
                // Stores the overhang first, then launches onInsideOverhangSelected with this
                // flow, in the same order as the length selectors.
                context.coroutineScope.launch {
                    onInsideOverhangSelected(this@UniversalCylinderMountingFlow2)
                }
            },
            overhangOptions.size,
        )
        return ListScreenData(
            ResourceText(R.string.uc_inside_overhang_title, isBold = true),
            spacing = ContentSpacing.small(),
            listContent = arrayListOf(header, selector),
            showDivider = false,
            calculations = universalCylinderData.insideOverhangFlow().asStateFlow(),
            buttonText = ResourceText(R.string.next),
            onButtonClick = { navigateTo(screen) },
        )
    }

    /**
     * Same layout as the inside-overhang page without a hint, reading and writing the outside
     * overhang and sharing the 0 to "20+" option list.
     */
    private fun createMeasureOutsideOverhangPage(screen: SmartLockMountingFlowViewModel.Screen): ListScreenData {
        val header = ListScreenData.Header(
            ResourceText(R.string.uc_outside_overhang_header, isBold = true),
            listOf(ImageContent(outsideOverhangImage)),
        )
        val selector = ListScreenData.Selector(
            ResourceText(R.string.uc_overhang_label, isBold = false),
            overhangOptions,
            getIndexForOverhang(universalCylinderData.outsideOverhang()),
            selectedItem = { index: Int ->
                universalCylinderData.setOutsideOverhang(getOverhangLengthForIndex(index))
                context.coroutineScope.launch {
                    onOutsideOverhangSelected(this@UniversalCylinderMountingFlow2)
                }
            },
            itemCount = overhangOptions.size,
        )
        return ListScreenData(
            ResourceText(R.string.uc_outside_overhang_title, isBold = true),
            spacing = ContentSpacing.small(),
            listContent = arrayListOf(header, selector),
            showDivider = false,
            calculations = universalCylinderData.outsideOverhangFlow().asStateFlow(),
            buttonText = ResourceText(R.string.next),
            onButtonClick = { navigateTo(screen) },
        )
    }

    /**
     * Builds the inner-extension step showing a fixed inner-extension drawable next to the content
     * item the data supplies for its extension. The data is read when this method runs, which is
     * why fixRodPage rebuilds and pushes this page when its Next button is pressed instead of
     * relying only on the copy made in buildPages.
     */
    private fun createInnerExtensionPage(): ImageStepState {
        val images = arrayListOf<ContentItem>(
            ImageContent(R.drawable.uc_inner_extension, PlainText(""), widthRatio = 1f, heightRatio = 1f),
            universalCylinderData.extensionImage(),
        )
        // Navigates first, then launches a rebuild of the assemble-inner-side page so its screw
        // image comes from the data as it is at this click.
        val button = ButtonState(
            ResourceText(R.string.next),
            onClick = {
                val screen = SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ASSEMBLE_INNER_SIDE_WITH_EXTENSION
                navigateTo(screen)
                updatePageData(screen, createAssembleInnerSidePage())
            },
        )
        return ImageStepState(
            ResourceText(R.string.uc_inner_extension_title, isBold = true),
            ResourceText(R.string.uc_inner_extension_subtitle, isBold = true),
            images = images,
            button = ButtonsData(primary = button),
        )
    }

    /**
     * Assembly step for the inner side when an extension is used; it shares the screw animation
     * and yellow screw image with the two screw pages of addAdjustmentScreens but has its own
     * subtitle and medium spacing, and leads to the same remove-yellow-screw screen.
     */
    private fun createAssembleInnerSidePage(): StepState {
        return StepState(
            ResourceText(R.string.uc_assemble_screw_title, isBold = true),
            ResourceText(R.string.uc_assemble_inner_side_subtitle, isBold = true),
            AnimationContent(assembleScrewAnimation),
            universalCylinderData.yellowScrewImage(),
            ContentSpacing.medium(),
            buttonText = ResourceText(R.string.next),
            onButtonClick = {
                navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_REMOVE_YELLOW_SCREW)
            },
        )
    }

    /**
     * Builds the extension purchase screen listing inner and outer extension lengths as whole
     * millimetres; toInt drops any fraction, so 12.8 shows as 12. It is built once in buildPages
     * and again each time the buy-extension button is pressed, so the lengths shown follow the
     * latest measurements.
     */
    private fun createBuyExtensionPage(): MultiStepState {
        val innerRow = InfoRow(
            ResourceText(R.string.uc_inner_extension_length_label),
            ResourceText(R.string.length_in_millimeters, arrayListOf<Any>(universalCylinderData.innerExtensionLength().toInt())),
        )
        // A null outer extension length is shown as 0 mm rather than hiding the row.
        val outerExtensionLength = universalCylinderData.outerExtensionLength() ?: 0
        val outerRow = InfoRow(
            ResourceText(R.string.uc_outer_extension_length_label),
            ResourceText(R.string.length_in_millimeters, arrayListOf<Any>(outerExtensionLength.toInt())),
        )
        val sections = arrayListOf(
            InfoSection(
                ResourceText(R.string.uc_extension_lengths_title),
                arrayListOf(innerRow, outerRow),
                ResourceText(R.string.uc_extension_lengths_footer),
            )
        )
        val buttonStyle = ButtonStyle.SETUP_BUTTON_WHITE_TEXT
        // In stock skips buying and continues to the first insert-cylinder step; the purchase
        // button only opens the shop and leaves the user on this page.
        val inStockButton = ButtonState(
            ResourceText(R.string.uc_extension_in_stock),
            style = buttonStyle,
            onClick = {
                navigateTo(SmartLockMountingFlowViewModel.Screen.UC_BUY_EXTENSION_INSERT_CYLINDER_1)
            },
        )
        val purchaseButton = ButtonState(
            ResourceText(R.string.uc_purchase_extension),
            style = buttonStyle,
            onClick = { openBuyExtensionShop() },
        )
        // Both buttons are stacked vertically, with the in-stock choice in the primary slot.
        return MultiStepState(
            ResourceText(R.string.uc_buy_extension),
            ResourceText(R.string.uc_buy_extension_subtitle),
            sections,
            ButtonsData(
                primary = inStockButton,
                secondary = purchaseButton,
                orientation = ButtonsOrientation.VERTICAL,
            ),
        )
    }

    /**
     * Builds all page contents, then registers them as screen entries, each holding its page in
     * its own MutableStateFlow together with a menu provider. The route between pages is set by
     * the screen ids captured in button callbacks, and local screen variables serve both as
     * navigation targets and as entry keys, keeping the two in step.
     */
    override fun buildPages(): List<SmartLockMountingFlowViewModel.PageEntry> {
        val insideOverhangScreen = SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_MEASURE_INSIDE_OVERHANG
        // The packaging list doubles as the first screen: it is the only flow page here built with
        // a visible button, which leads to the inside-overhang measurement; the other
        // createFlowPage calls build content for page menus.
        val packagingListPage = createFlowPage(showButton = true, nextScreen = insideOverhangScreen)
        val outsideOverhangScreen = SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_MEASURE_OUTSIDE_OVERHANG
        val insideOverhangPage = createMeasureInsideOverhangPage(outsideOverhangScreen)
        val removeCylinderStepOneScreen = SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_REMOVE_EXISTING_CYLINDER_STEP_ONE
        val outsideOverhangPage = createMeasureOutsideOverhangPage(removeCylinderStepOneScreen)

        // First removal step; its only button sits in the secondary slot, the pattern used by the
        // single-button image pages of the main path.
        val removeCylinderStepOnePage = ImageStepState(
            ResourceText(R.string.uc_remove_cylinder_title),
            ResourceText(removeCylinderSubtitle),
            images = arrayListOf<ContentItem>(ImageContent(removeCylinderImage, PlainText(""), widthRatio = 0.8f, heightRatio = 0.7f)),
            button = ButtonsData(
                secondary = ButtonState(ResourceText(R.string.next), onClick = {
                    navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_REMOVE_EXISTING_CYLINDER_STEP_TWO)
                }),
            ),
        )
        // Second removal step shows the removal animation with a hint and hands over to the
        // inner-length measurement.
        val removeCylinderStepTwoPage = StepState(
            ResourceText(R.string.uc_remove_cylinder_title),
            ResourceText(R.string.uc_remove_cylinder_step_two_subtitle),
            AnimationContent(removeCylinderAnimation),
            hint = ResourceText(R.string.uc_remove_cylinder_step_two_hint),
            buttonText = ResourceText(R.string.next),
            onButtonClick = {
                navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_DETERMINE_INNER_LENGTH)
            },
        )
        val determineOuterLengthScreen = SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_DETERMINE_OUTER_LENGTH
        // Inner length is measured before outer length, and the inner page's Next goes straight to
        // the outer page.
        val determineInnerLengthPage = createDetermineInnerLengthPage(determineOuterLengthScreen)
        val extensionNeededScreen = SmartLockMountingFlowViewModel.Screen.UC_CYLINDER_EXTENSION_NEEDED
        val adjustmentRequiredScreen = SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_CYLINDER_LENGTH_ADJUSTMENT_REQUIRED
        val noAdjustmentScreen = SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_NO_CYLINDER_ADJUSTMENT_REQUIRED
        // Passing addAdjustmentScreens as the update callback means the replace-rod,
        // remove-extensions and both screw pages are rebuilt each time Next is pressed on the
        // outer-length page, before the branch is taken.
        val determineOuterLengthPage = createAdjustmentPage(
            extensionNeededScreen,
            adjustmentRequiredScreen,
            noAdjustmentScreen,
            { addAdjustmentScreens() },
        )

        // Reached when adjustment is required; outer rod replacement is checked first, so a
        // cylinder needing both goes down the rod path, whose fix-rod page later runs the
        // inner-side checks.
        val adjustmentRequiredPage = ImageStepState(
            ResourceText(R.string.uc_adjustment_required_title),
            ResourceText(R.string.uc_adjustment_required_subtitle),
            images = arrayListOf<ContentItem>(ImageContent(adjustmentRequiredImage, PlainText(""), widthRatio = 0.8f, heightRatio = 0.7f)),
            button = ButtonsData(
                secondary = ButtonState(ResourceText(R.string.next), onClick = {
                    if (universalCylinderData.needsOuterRodReplacement()) {
                        navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ADJUST_OUTER_CYLINDER_LENGTH_REMOVE_ROD)
                    } else if (universalCylinderData.needsInnerExtensionRemoval()) {
                        navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ADJUST_INNER_CYLINDER_LENGTH_REMOVE_EXTENSIONS)
                    }
                }),
            ),
        )
        // When nothing needs adjusting the user goes straight to assembly, with the screw page
        // chosen by canUseExistingScrew; both screw pages were filled by addAdjustmentScreens when
        // Next was pressed on the outer-length page.
        val noAdjustmentPage = ImageStepState(
            ResourceText(R.string.uc_no_adjustment_title),
            ResourceText(R.string.uc_no_adjustment_subtitle),
            images = arrayListOf<ContentItem>(ImageContent(noAdjustmentImage, PlainText(""), widthRatio = 0.8f, heightRatio = 0.7f)),
            button = ButtonsData(
                secondary = ButtonState(ResourceText(R.string.next), onClick = {
                    if (universalCylinderData.canUseExistingScrew()) {
                        navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ASSEMBLE_WITH_EXISTING_SCREW)
                    } else {
                        navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ASSEMBLE_WITH_OTHER_SCREW)
                    }
                }),
            ),
        )
        // One style shared by both buttons of the extension-needed page.
        val buttonStyle = ButtonStyle.SETUP_BUTTON_WHITE_TEXT
        // For an incompatible cylinder, adjusting starts at outer rod removal, the same entry as
        // the rod branch of the adjustment-required page.
        val adjustCylinderButton = ButtonState(
            ResourceText(R.string.uc_adjust_cylinder),
            style = buttonStyle,
            onClick = {
                navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ADJUST_OUTER_CYLINDER_LENGTH_REMOVE_ROD)
            },
        )
        // Rebuilds the buy-extension page from the current lengths and launches its push before
        // navigating, so the page reflects the measurements taken on the outer-length screen.
        val buyExtensionButton = ButtonState(
            ResourceText(R.string.uc_buy_extension),
            style = buttonStyle,
            onClick = {
                val screen = SmartLockMountingFlowViewModel.Screen.UC_EXTENSION_NEED_BUY
                updatePageData(screen, createBuyExtensionPage())
                navigateTo(screen)
            },
        )
        // Offers the two ways on from an incompatible measurement: adjusting in the primary slot
        // and buying in the secondary.
        val extensionNeededPage = ImageStepState(
            ResourceText(R.string.uc_extension_needed_title),
            ResourceText(R.string.uc_extension_needed_subtitle),
            images = arrayListOf<ContentItem>(ImageContent(extensionNeededImage, PlainText(""), widthRatio = 0.8f, heightRatio = 0.7f)),
            button = ButtonsData(primary = adjustCylinderButton, secondary = buyExtensionButton),
        )
        // The extension purchase path stacks buttons vertically and puts Next in the primary slot,
        // unlike the main path's single secondary button.
        val buttonOrientation = ButtonsOrientation.VERTICAL
        val insertCylinderPage = ImageStepState(
            ResourceText(R.string.uc_insert_cylinder_title),
            ResourceText(R.string.uc_insert_cylinder_subtitle),
            images = arrayListOf<ContentItem>(ImageContent(insertCylinderImage, PlainText(""), widthRatio = 0.8f, heightRatio = 0.7f)),
            button = ButtonsData(
                primary = ButtonState(ResourceText(R.string.next), onClick = {
                    navigateTo(SmartLockMountingFlowViewModel.Screen.UC_BUY_EXTENSION_INSERT_CYLINDER_2)
                }),
                orientation = buttonOrientation,
            ),
        )
        // Shares its title with the first insert step and only changes subtitle, image and target.
        val insertCylinderSecondPage = ImageStepState(
            ResourceText(R.string.uc_insert_cylinder_title),
            ResourceText(R.string.uc_insert_cylinder_second_subtitle),
            images = arrayListOf<ContentItem>(ImageContent(insertCylinderSecondImage, PlainText(""), widthRatio = 0.8f, heightRatio = 0.7f)),
            button = ButtonsData(
                primary = ButtonState(ResourceText(R.string.next), onClick = {
                    navigateTo(SmartLockMountingFlowViewModel.Screen.UC_BUY_EXTENSION_TEST_CYLINDER)
                }),
                orientation = buttonOrientation,
            ),
        )
        // Test step of the extension path: the secondary choice adds the adjust-position step, the
        // primary choice skips it, and both end at the continue-mounting screen.
        val extensionTestPage = ChoiceStepState(
            ResourceText(R.string.uc_extension_test_title),
            ResourceText(R.string.uc_extension_test_subtitle),
            AnimationContent(testCylinderAnimation, caption = ResourceText(R.string.uc_test_cylinder_caption)),
            ResourceText(R.string.uc_adjust_position),
            onSecondaryClick = {
                navigateTo(SmartLockMountingFlowViewModel.Screen.UC_BUY_EXTENSION_ADJUST_THE_POSITION)
            },
            primaryButtonText = ResourceText(R.string.uc_continue_with_mounting),
            onPrimaryClick = {
                navigateTo(SmartLockMountingFlowViewModel.Screen.UC_BUY_EXTENSION_CONTINUE_WITH_MOUNTING)
            },
        )
        // Same content as adjustPositionPage of the main path, but routed back into the extension
        // path.
        val extensionAdjustPositionPage = StepState(
            ResourceText(R.string.uc_adjust_position_title),
            ResourceText(R.string.uc_adjust_position_subtitle),
            AnimationContent(adjustPositionAnimation),
            buttonText = ResourceText(R.string.next),
            onButtonClick = {
                navigateTo(SmartLockMountingFlowViewModel.Screen.UC_BUY_EXTENSION_CONTINUE_WITH_MOUNTING)
            },
        )
        // Last screen of the extension path; its button ends the whole flow through finishFlow, so
        // the door-fitting steps of the main path are not shown after this route.
        val continueMountingPage = ImageStepState(
            ResourceText(R.string.uc_continue_mounting_title),
            ResourceText(R.string.uc_continue_mounting_subtitle),
            images = arrayListOf<ContentItem>(ImageContent(continueMountingImage, PlainText(""))),
            button = ButtonsData(
                primary = ButtonState(ResourceText(R.string.uc_continue_mounting_button), onClick = {
                    finishFlow()
                }),
                orientation = buttonOrientation,
            ),
        )
        // Start of outer rod adjustment, reached from the adjustment-required and extension-needed
        // pages; it leads to the replace-rod screen, whose content exists only once
        // addAdjustmentScreens has run.
        val removeRodPage = StepState(
            ResourceText(R.string.uc_adjust_outer_rod_title, isBold = true),
            ResourceText(R.string.uc_remove_rod_subtitle, isBold = true),
            AnimationContent(removeRodAnimation),
            buttonText = ResourceText(R.string.next),
            onButtonClick = {
                navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ADJUST_OUTER_CYLINDER_LENGTH_REPLACE_ROD)
            },
        )
        // After fixing the rod the inner side is handled in priority order: add an extension,
        // remove extensions, then assemble with the existing or another screw. Only the first
        // branch rebuilds its target page here; the other targets show pages filled by
        // addAdjustmentScreens.
        val fixRodPage = ImageStepState(
            ResourceText(R.string.uc_adjust_outer_rod_title, isBold = true),
            ResourceText(R.string.uc_fix_rod_subtitle),
            images = arrayListOf<ContentItem>(ImageContent(fixRodImage, PlainText(""), widthRatio = 0.8f, heightRatio = 0.7f)),
            button = ButtonsData(
                secondary = ButtonState(ResourceText(R.string.next), onClick = {
                    if (universalCylinderData.needsInnerExtension()) {
                        // The inner-extension page is rebuilt and its push launched before
                        // navigating, so it uses the data's current extension image.
                        val screen = SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ADJUST_INNER_CYLINDER_WITH_EXTENSION
                        updatePageData(screen, createInnerExtensionPage())
                        navigateTo(screen)
                    } else if (universalCylinderData.needsInnerExtensionRemoval()) {
                        navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ADJUST_INNER_CYLINDER_LENGTH_REMOVE_EXTENSIONS)
                    } else if (universalCylinderData.canUseExistingScrew()) {
                        navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ASSEMBLE_WITH_EXISTING_SCREW)
                    } else {
                        navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ASSEMBLE_WITH_OTHER_SCREW)
                    }
                }),
            ),
        )
        // Reached from both screw pages and from the inner-side assembly page, so every assembly
        // route of the main path rejoins here before the cylinder goes into the door.
        val removeYellowScrewPage = StepState(
            ResourceText(R.string.uc_remove_yellow_screw_title),
            image = AnimationContent(removeYellowScrewAnimation),
            buttonText = ResourceText(R.string.next),
            onButtonClick = {
                navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_FIT_CYLINDER_IN_DOOR)
            },
        )
        // The explicit ScreenData type is needed because the branches build different page
        // classes: adjustable data gets an animated step, standard data a still image with a
        // secondary button.
        val fitCylinderPage: ScreenData = if (universalCylinderData is AdjustableUniversalCylinderData) {
            StepState(
                ResourceText(R.string.uc_fit_cylinder_title),
                ResourceText(R.string.uc_fit_cylinder_subtitle),
                AnimationContent(R.raw.uc_adjustable_fit_cylinder),
                buttonText = ResourceText(R.string.next),
                onButtonClick = {
                    navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_TEST_UNIVERSAL_CYLINDER)
                },
            )
        } else {
            ImageStepState(
                ResourceText(R.string.uc_fit_cylinder_title),
                ResourceText(R.string.uc_fit_cylinder_subtitle),
                images = arrayListOf<ContentItem>(ImageContent(R.drawable.uc_standard_remove_cylinder, PlainText(""), widthRatio = 0.8f, heightRatio = 0.7f)),
                button = ButtonsData(
                    secondary = ButtonState(ResourceText(R.string.next), onClick = {
                        navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_TEST_UNIVERSAL_CYLINDER)
                    }),
                ),
            )
        }
        // Main-path test step; adjusting the position inserts one extra screen before attaching
        // the mounting plate, while continuing goes there directly.
        val testCylinderPage = ChoiceStepState(
            ResourceText(R.string.uc_test_cylinder_title),
            ResourceText(R.string.uc_test_cylinder_subtitle),
            AnimationContent(testCylinderAnimation, caption = ResourceText(R.string.uc_test_cylinder_caption)),
            ResourceText(R.string.uc_adjust_position),
            onSecondaryClick = {
                navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_TEST_UNIVERSAL_CYLINDER_ADJUST)
            },
            primaryButtonText = ResourceText(R.string.uc_continue_with_mounting),
            onPrimaryClick = {
                navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ATTACH_MOUNTING_PLATE)
            },
        )
        // Same content as the extension path's adjust-position page, but leading on to the
        // mounting plate.
        val adjustPositionPage = StepState(
            ResourceText(R.string.uc_adjust_position_title),
            ResourceText(R.string.uc_adjust_position_subtitle),
            AnimationContent(adjustPositionAnimation),
            buttonText = ResourceText(R.string.next),
            onButtonClick = {
                navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ATTACH_MOUNTING_PLATE)
            },
        )
        // The split is reversed compared with fitCylinderPage: adjustable data gets a still image
        // and standard data an animation, each leading to adapter placement.
        val attachMountingPlatePage: ScreenData = if (universalCylinderData is AdjustableUniversalCylinderData) {
            ImageStepState(
                ResourceText(R.string.uc_attach_mounting_plate_title),
                ResourceText(R.string.uc_attach_mounting_plate_subtitle),
                images = arrayListOf<ContentItem>(ImageContent(R.drawable.uc_adjustable_attach_mounting_plate, PlainText(""), widthRatio = 0.8f, heightRatio = 0.7f)),
                button = ButtonsData(
                    secondary = ButtonState(ResourceText(R.string.next), onClick = {
                        navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_PLACE_MOUNTING_ADAPTER)
                    }),
                ),
            )
        } else {
            StepState(
                ResourceText(R.string.uc_attach_mounting_plate_title),
                ResourceText(R.string.uc_attach_mounting_plate_subtitle),
                AnimationContent(R.raw.uc_standard_attach_mounting_plate),
                buttonText = ResourceText(R.string.next),
                onButtonClick = {
                    navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_PLACE_MOUNTING_ADAPTER)
                },
            )
        }
        // Same adjustable-image, standard-animation split for adapter placement; neither variant
        // has a subtitle.
        val placeAdapterPage: ScreenData = if (universalCylinderData is AdjustableUniversalCylinderData) {
            ImageStepState(
                ResourceText(R.string.uc_place_adapter_title),
                images = arrayListOf<ContentItem>(ImageContent(R.drawable.uc_adjustable_place_adapter, PlainText(""), widthRatio = 0.8f, heightRatio = 0.7f)),
                button = ButtonsData(
                    secondary = ButtonState(ResourceText(R.string.next), onClick = {
                        navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_MOUNT_SMART_LOCK)
                    }),
                ),
            )
        } else {
            StepState(
                ResourceText(R.string.uc_place_adapter_title),
                image = AnimationContent(R.raw.uc_standard_place_adapter),
                buttonText = ResourceText(R.string.next),
                onButtonClick = {
                    navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_MOUNT_SMART_LOCK)
                },
            )
        }
        // Final main-path step; both variants end the flow with finishFlow from a done button.
        val mountSmartLockPage: ScreenData = if (universalCylinderData is AdjustableUniversalCylinderData) {
            ImageStepState(
                ResourceText(R.string.uc_mount_smart_lock_title),
                images = arrayListOf<ContentItem>(ImageContent(R.drawable.uc_adjustable_mount_smart_lock, PlainText(""), widthRatio = 0.8f, heightRatio = 0.7f)),
                button = ButtonsData(
                    secondary = ButtonState(ResourceText(R.string.done), onClick = {
                        finishFlow()
                    }),
                ),
            )
        } else {
            StepState(
                ResourceText(R.string.uc_mount_smart_lock_title),
                image = AnimationContent(R.raw.uc_standard_mount_smart_lock),
                buttonText = ResourceText(R.string.done),
                onButtonClick = {
                    finishFlow()
                },
            )
        }

        // Clearing first keeps repeated calls from appending duplicates; since updatePageData
        // takes the first match, extra entries would leave the newer ones unreachable by updates.
        pages.clear()
        // Four entries start with a null page: replace rod, remove extensions and the two screw
        // assembly screens. They get content only from addAdjustmentScreens, which the
        // outer-length page calls ahead of every navigation that can lead to them. The
        // buy-extension and inner-extension entries hold an initial build that their buttons later
        // replace through updatePageData.
        pages.addAll(
            listOf(
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_PACKAGING_LIST,
                    MutableStateFlow(packagingListPage),
                    context.createHelpMenuProvider(helpArticleId),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    insideOverhangScreen,
                    MutableStateFlow(insideOverhangPage),
                    createMenuProvider(createFlowPage(listOf(PackageItem.PACKAGE_ITEM_MEASUREMENT_CARD)), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_PROJECTION_INSIDE),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    outsideOverhangScreen,
                    MutableStateFlow(outsideOverhangPage),
                    createMenuProvider(createFlowPage(listOf(PackageItem.PACKAGE_ITEM_MEASUREMENT_CARD)), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_PROJECTION_OUTSIDE),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    removeCylinderStepOneScreen,
                    MutableStateFlow(removeCylinderStepOnePage),
                    createMenuProvider(createFlowPage(listOf(PackageItem.PACKAGE_ITEM_SCREWDRIVER)), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_REMOVE_CYLINDER_1),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_REMOVE_EXISTING_CYLINDER_STEP_TWO,
                    MutableStateFlow(removeCylinderStepTwoPage),
                    createMenuProvider(createFlowPage(), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_REMOVE_CYLINDER_2),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_DETERMINE_INNER_LENGTH,
                    MutableStateFlow(determineInnerLengthPage),
                    createMenuProvider(createFlowPage(listOf(PackageItem.PACKAGE_ITEM_MEASUREMENT_CARD)), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_INNER_LENGTH),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    determineOuterLengthScreen,
                    MutableStateFlow(determineOuterLengthPage),
                    createMenuProvider(createFlowPage(listOf(PackageItem.PACKAGE_ITEM_MEASUREMENT_CARD)), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_OUTER_LENGTH),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    extensionNeededScreen,
                    MutableStateFlow(extensionNeededPage),
                    createMenuProvider(createFlowPage(), helpArticleId, MountingFlowTracking.FlowTrackingId.UC_MOUNTING_FLOW_EXTENSION_NEEDED),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.UC_EXTENSION_NEED_BUY,
                    MutableStateFlow(createBuyExtensionPage()),
                    createMenuProvider(createFlowPage(), helpArticleId, MountingFlowTracking.FlowTrackingId.UC_NOT_DEFINED),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.UC_BUY_EXTENSION_INSERT_CYLINDER_1,
                    MutableStateFlow(insertCylinderPage),
                    createMenuProvider(createFlowPage(), helpArticleId, MountingFlowTracking.FlowTrackingId.UC_NOT_DEFINED),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.UC_BUY_EXTENSION_INSERT_CYLINDER_2,
                    MutableStateFlow(insertCylinderSecondPage),
                    createMenuProvider(createFlowPage(), helpArticleId, MountingFlowTracking.FlowTrackingId.UC_NOT_DEFINED),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.UC_BUY_EXTENSION_TEST_CYLINDER,
                    MutableStateFlow(extensionTestPage),
                    createMenuProvider(createFlowPage(), helpArticleId, MountingFlowTracking.FlowTrackingId.UC_NOT_DEFINED),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.UC_BUY_EXTENSION_ADJUST_THE_POSITION,
                    MutableStateFlow(extensionAdjustPositionPage),
                    createMenuProvider(createFlowPage(), helpArticleId, MountingFlowTracking.FlowTrackingId.UC_NOT_DEFINED),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.UC_BUY_EXTENSION_CONTINUE_WITH_MOUNTING,
                    MutableStateFlow(continueMountingPage),
                    createMenuProvider(createFlowPage(), helpArticleId, MountingFlowTracking.FlowTrackingId.UC_NOT_DEFINED),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    adjustmentRequiredScreen,
                    MutableStateFlow(adjustmentRequiredPage),
                    createMenuProvider(createFlowPage(), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_STEP_1),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    noAdjustmentScreen,
                    MutableStateFlow(noAdjustmentPage),
                    createMenuProvider(createFlowPage(), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_NO_CHANGE),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ADJUST_OUTER_CYLINDER_LENGTH_REMOVE_ROD,
                    MutableStateFlow(removeRodPage),
                    createMenuProvider(createFlowPage(listOf(PackageItem.PACKAGE_ITEM_ALLEN_KEY)), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_STEP_2),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ADJUST_OUTER_CYLINDER_LENGTH_REPLACE_ROD,
                    MutableStateFlow(null),
                    createMenuProvider(createFlowPage(listOf(PackageItem.PACKAGE_ITEM_MODULAR_EXTENSIONS, PackageItem.PACKAGE_ITEM_EXTENSION_RODS)), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_STEP_3),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ADJUST_OUTER_CYLINDER_LENGTH_FIX_ROD,
                    MutableStateFlow(fixRodPage),
                    createMenuProvider(createFlowPage(listOf(PackageItem.PACKAGE_ITEM_ALLEN_KEY)), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_STEP_4),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ADJUST_INNER_CYLINDER_WITH_EXTENSION,
                    MutableStateFlow(createInnerExtensionPage()),
                    createMenuProvider(createFlowPage(listOf(PackageItem.PACKAGE_ITEM_UNIVERSAL_CYLINDER, PackageItem.PACKAGE_ITEM_ALLEN_KEY)), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_STEP_5),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ASSEMBLE_INNER_SIDE_WITH_EXTENSION,
                    MutableStateFlow(createAssembleInnerSidePage()),
                    createMenuProvider(createFlowPage(listOf(PackageItem.PACKAGE_ITEM_UNIVERSAL_CYLINDER, PackageItem.PACKAGE_ITEM_ALLEN_KEY)), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_STEP_5),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ADJUST_INNER_CYLINDER_LENGTH_REMOVE_EXTENSIONS,
                    MutableStateFlow(null),
                    createMenuProvider(createFlowPage(listOf(PackageItem.PACKAGE_ITEM_UNIVERSAL_CYLINDER, PackageItem.PACKAGE_ITEM_ALLEN_KEY)), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_STEP_5),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ASSEMBLE_WITH_EXISTING_SCREW,
                    MutableStateFlow(null),
                    createMenuProvider(createFlowPage(listOf(PackageItem.PACKAGE_ITEM_MOUNTING_SCREWS, PackageItem.PACKAGE_ITEM_MOUNTING_PLATE, PackageItem.PACKAGE_ITEM_ALLEN_KEY)), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_STEP_6),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ASSEMBLE_WITH_OTHER_SCREW,
                    MutableStateFlow(null),
                    createMenuProvider(createFlowPage(listOf(PackageItem.PACKAGE_ITEM_MOUNTING_SCREWS, PackageItem.PACKAGE_ITEM_MOUNTING_PLATE, PackageItem.PACKAGE_ITEM_ALLEN_KEY)), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_STEP_6),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_REMOVE_YELLOW_SCREW,
                    MutableStateFlow(removeYellowScrewPage),
                    createMenuProvider(createFlowPage(listOf(PackageItem.PACKAGE_ITEM_ALLEN_KEY)), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_STEP_7),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_FIT_CYLINDER_IN_DOOR,
                    MutableStateFlow(fitCylinderPage),
                    createMenuProvider(createFlowPage(), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_STEP_8),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_TEST_UNIVERSAL_CYLINDER,
                    MutableStateFlow(testCylinderPage),
                    createMenuProvider(createFlowPage(), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_TEST),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_TEST_UNIVERSAL_CYLINDER_ADJUST,
                    MutableStateFlow(adjustPositionPage),
                    createMenuProvider(createFlowPage(), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_REFIT),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ATTACH_MOUNTING_PLATE,
                    MutableStateFlow(attachMountingPlatePage),
                    createMenuProvider(createFlowPage(), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_ATTACH_MOUNTING_PLATE),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_PLACE_MOUNTING_ADAPTER,
                    MutableStateFlow(placeAdapterPage),
                    createMenuProvider(createFlowPage(listOf(PackageItem.PACKAGE_ITEM_ADAPTERS)), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_PLACE_ADAPTER),
                ),
                SmartLockMountingFlowViewModel.PageEntry(
                    SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_MOUNT_SMART_LOCK,
                    MutableStateFlow(mountSmartLockPage),
                    createMenuProvider(createFlowPage(), helpArticleId, MountingFlowTracking.FlowTrackingId.STANDALONE_UC_MOUNTING_FLOW_MOUNT_DEVICE),
                ),
            )
        )
        // Returns the stored list itself; the flows inside its entries are the same ones
        // updatePageData emits into later.
        return pages
    }

    /**
     * Thin wrapper over the context so every page menu is built the same way; the helpArticleId
     * parameter shadows the field of the same name.
     */
    fun createMenuProvider(
        packagingListScreen: ScreenData,
        helpArticleId: Long,
        trackingOrigin: MountingFlowTracking.FlowTrackingId,
    ): PageMenuProvider {
        return context.createPackagingListMenuProvider(packagingListScreen, helpArticleId, trackingOrigin)
    }

    // Fills the screens whose content depends on the measured cylinder lengths
    fun addAdjustmentScreens() {
        // Replace-rod step showing the rod image the data supplies at the time of this call;
        // rodImage() is called twice, once for the resource id and once for its description.
        val replaceRodPage = ImageStepState(
            ResourceText(R.string.uc_adjust_outer_rod_title, isBold = true),
            ResourceText(R.string.uc_replace_rod_subtitle, isBold = true),
            images = arrayListOf<ContentItem>(
                ImageContent(
                    universalCylinderData.rodImage().resId,
                    universalCylinderData.rodImage().contentDescription,
                    widthRatio = 0.8f,
                    heightRatio = 0.7f,
                )
            ),
            button = ButtonsData(
                secondary = ButtonState(ResourceText(R.string.next), onClick = {
                    navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ADJUST_OUTER_CYLINDER_LENGTH_FIX_ROD)
                }),
            ),
        )
        // Pushed into the entry that buildPages registered with a null page.
        updatePageData(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ADJUST_OUTER_CYLINDER_LENGTH_REPLACE_ROD, replaceRodPage)

        // Uses only the resource id of the data's extension image, with an empty caption and full
        // width and height ratios, whereas createInnerExtensionPage places the data's content item
        // as it is.
        val removeExtensionsPage = ImageStepState(
            ResourceText(R.string.uc_inner_extension_title, isBold = true),
            ResourceText(R.string.uc_remove_extensions_subtitle, isBold = true),
            images = arrayListOf<ContentItem>(
                ImageContent(universalCylinderData.extensionImage().resId, PlainText(""), widthRatio = 1f, heightRatio = 1f)
            ),
            button = ButtonsData(
                secondary = ButtonState(ResourceText(R.string.next), onClick = {
                    if (universalCylinderData.canUseExistingScrew()) {
                        navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ASSEMBLE_WITH_EXISTING_SCREW)
                    } else {
                        navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ASSEMBLE_WITH_OTHER_SCREW)
                    }
                }),
            ),
        )
        // After this push the remove-extensions screen reached from the adjustment-required and
        // fix-rod pages has content.
        updatePageData(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ADJUST_INNER_CYLINDER_LENGTH_REMOVE_EXTENSIONS, removeExtensionsPage)

        // The existing and other screw pages differ only in subtitle and spacing, large here and
        // medium below, and both continue to yellow screw removal.
        val existingScrewPage = StepState(
            ResourceText(R.string.uc_assemble_screw_title, isBold = true),
            ResourceText(R.string.uc_assemble_existing_screw_subtitle, isBold = true),
            AnimationContent(assembleScrewAnimation),
            universalCylinderData.yellowScrewImage(),
            ContentSpacing.large(),
            buttonText = ResourceText(R.string.next),
            onButtonClick = {
                navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_REMOVE_YELLOW_SCREW)
            },
        )
        updatePageData(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ASSEMBLE_WITH_EXISTING_SCREW, existingScrewPage)

        val otherScrewPage = StepState(
            ResourceText(R.string.uc_assemble_screw_title, isBold = true),
            ResourceText(R.string.uc_assemble_other_screw_subtitle, isBold = true),
            AnimationContent(assembleScrewAnimation),
            universalCylinderData.yellowScrewImage(),
            ContentSpacing.medium(),
            buttonText = ResourceText(R.string.next),
            onButtonClick = {
                navigateTo(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_REMOVE_YELLOW_SCREW)
            },
        )
        updatePageData(SmartLockMountingFlowViewModel.Screen.STANDALONE_UC_ASSEMBLE_WITH_OTHER_SCREW, otherScrewPage)
    }

    /**
     * Builds the packaging-list step content for the current cylinder type, used as the first
     * screen and as the content of page menus; a new factory is created on each call.
     */
    fun createFlowPage(
        currentStepItems: List<PackageItem> = emptyList(),
        showButton: Boolean = false,
        nextScreen: SmartLockMountingFlowViewModel.Screen? = null,
    ): StepContent {
        // Adjustable data forwards the step items and a fixed true as the second argument to
        // UniversalCylinderStepFactory.
        if (universalCylinderData is AdjustableUniversalCylinderData) {
            return UniversalCylinderStepFactory(context).build(currentStepItems, true, showButton, nextScreen)
        }
        // Standard data always shows all items, and currentStepItems is not passed to this
        // factory.
        return StandardStepFactory(context).build(showAll = true, showButton = showButton, nextScreen = nextScreen)
    }
}
