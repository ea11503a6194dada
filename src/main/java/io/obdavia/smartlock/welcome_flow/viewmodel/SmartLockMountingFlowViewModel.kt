/*
 * Builds and holds the pages of a smart lock mounting flow, and relays the requests of those pages
 * to the hosting screen through flows. loadScreenData has to run first. It creates the
 * MountingFlowContext that wraps this view model's own flows, lets the page builders append their
 * pages to deviceList, and emits a copy on deviceListChannel. The init collector reorders each
 * emitted list so the chosen start page comes first, and stores the result in screenList, which is
 * what updatePage searches. Single events use shared flows without replay, while finished,
 * canceled and sheet state are kept in state flows.
 */
package io.obdavia.smartlock.welcome_flow.viewmodel

import androidx.core.view.MenuProvider
import androidx.lifecycle.viewModelScope
import io.obdavia.AnalyticsLogger
import io.obdavia.BaseViewModel
import io.obdavia.CylinderSelectionFlow
import io.obdavia.MountingFlowStepFactory
import io.obdavia.SmartLockUltraNordicsMountingFlow
import io.obdavia.SmartLockUltraUsMountingFlow
import io.obdavia.MountingFlowContext
import io.obdavia.SupportTicketConfig
import io.obdavia.ScreenData
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Holds the pages of a smart lock mounting flow and the events its screens send to the hosting
 * fragment (navigation, help articles, browser links, support tickets, finish and cancel).
 * The page builders add their pages to deviceList and publish them through deviceListChannel.
 */
class SmartLockMountingFlowViewModel(
    val ioDispatcher: CoroutineDispatcher,
    val analyticsLogger: AnalyticsLogger,
) : BaseViewModel() {

    /**
     * Messages are logged under the "ui" tag.
     */
    private val logger: Logger = TaggedLogger.getLogger(SmartLockMountingFlowViewModel::class.java, "ui")

    /**
     * Each page is keyed by one of these entries, and navigateTo sends the entry's name as the
     * route. Renaming an entry therefore changes the route string.
     */
    enum class Screen {
        UNKNOWN_DEVICE_SELECTION,
        ULTRA_PRESELECTED_CYLINDER,
        ULTRA_CHOOSE_CYLINDER,
        GEMINI_GO_CHOOSE_PROJECTION,
        GEMINI_PRO_MEASURE_OVERHANG,
        GEMINI_ULTRA_EU_PACKAGING_LIST,
        GEMINI_ULTRA_CH_PACKAGING_LIST,
        GEMINI_ULTRA_NORDICS_PACKAGING_LIST,
        GEMINI_ULTRA_US_PACKAGING_LIST,
        STANDALONE_UC_PACKAGING_LIST,
        STANDALONE_UC_MEASURE_INSIDE_OVERHANG,
        STANDALONE_UC_MEASURE_OUTSIDE_OVERHANG,
        STANDALONE_UC_REMOVE_EXISTING_CYLINDER_STEP_ONE,
        STANDALONE_UC_REMOVE_EXISTING_CYLINDER_STEP_TWO,
        STANDALONE_UC_DETERMINE_INNER_LENGTH,
        STANDALONE_UC_DETERMINE_OUTER_LENGTH,
        STANDALONE_UC_CYLINDER_LENGTH_ADJUSTMENT_REQUIRED,
        STANDALONE_UC_NO_CYLINDER_ADJUSTMENT_REQUIRED,
        STANDALONE_UC_ADJUST_OUTER_CYLINDER_LENGTH_REMOVE_ROD,
        STANDALONE_UC_ADJUST_OUTER_CYLINDER_LENGTH_REPLACE_ROD,
        STANDALONE_UC_ADJUST_OUTER_CYLINDER_LENGTH_FIX_ROD,
        STANDALONE_UC_ADJUST_INNER_CYLINDER_LENGTH_REMOVE_EXTENSIONS,
        STANDALONE_UC_ADJUST_INNER_CYLINDER_WITH_EXTENSION,
        STANDALONE_UC_ASSEMBLE_INNER_SIDE_WITH_EXTENSION,
        STANDALONE_UC_ASSEMBLE_WITH_EXISTING_SCREW,
        STANDALONE_UC_ASSEMBLE_WITH_OTHER_SCREW,
        STANDALONE_UC_REMOVE_YELLOW_SCREW,
        STANDALONE_UC_FIT_CYLINDER_IN_DOOR,
        STANDALONE_UC_TEST_UNIVERSAL_CYLINDER,
        STANDALONE_UC_TEST_UNIVERSAL_CYLINDER_ADJUST,
        STANDALONE_UC_ATTACH_MOUNTING_PLATE,
        STANDALONE_UC_PLACE_MOUNTING_ADAPTER,
        STANDALONE_UC_MOUNT_SMART_LOCK,
        UC_CYLINDER_EXTENSION_NEEDED,
        UC_EXTENSION_NEED_BUY,
        UC_BUY_EXTENSION_INSERT_CYLINDER_1,
        UC_BUY_EXTENSION_INSERT_CYLINDER_2,
        UC_BUY_EXTENSION_TEST_CYLINDER,
        UC_BUY_EXTENSION_ADJUST_THE_POSITION,
        UC_BUY_EXTENSION_CONTINUE_WITH_MOUNTING,
        GEMINI_ULTRA_CH_ADJUST_INNER_CYLINDER_LENGTH_REMOVE_EXTENSIONS,
        GEMINI_ULTRA_CH_ADJUST_INNER_CYLINDER_WITH_EXTENSION,
        GEMINI_ULTRA_CH_ADJUST_OUTER_CYLINDER_LENGTH_FIX_ROD,
        GEMINI_ULTRA_CH_ADJUST_OUTER_CYLINDER_LENGTH_REMOVE_ROD,
        GEMINI_ULTRA_CH_ADJUST_OUTER_CYLINDER_LENGTH_REPLACE_ROD,
        GEMINI_ULTRA_CH_ATTACH_MOUNTING_PLATE_EXISTING_SCREW,
        GEMINI_ULTRA_CH_ATTACH_MOUNTING_PLATE_OTHER_SCREW,
        GEMINI_ULTRA_CH_ATTACH_MOUNTING_PLATE_WITH_EXTENSION,
        GEMINI_ULTRA_CH_CHECK_BASE_RING,
        GEMINI_ULTRA_CH_CYLINDER_LENGTH_ADJUSTMENT_REQUIRED,
        GEMINI_ULTRA_CH_CYLINDER_NOT_COMPATIBLE,
        GEMINI_ULTRA_CH_DETERMINE_INNER_LENGTH,
        GEMINI_ULTRA_CH_DETERMINE_OUTER_LENGTH,
        GEMINI_ULTRA_CH_FIT_CYLINDER_IN_DOOR,
        GEMINI_ULTRA_CH_FIX_CYLINDER_WITH_SCREW,
        GEMINI_ULTRA_CH_MEASURE_INSIDE_OVERHANG,
        GEMINI_ULTRA_CH_MEASURE_OUTSIDE_OVERHANG,
        GEMINI_ULTRA_CH_MOUNT_SMART_LOCK_ULTRA,
        GEMINI_ULTRA_CH_NO_CYLINDER_ADJUSTMENT_REQUIRED,
        GEMINI_ULTRA_CH_PLACE_MOUNTING_ADAPTER,
        GEMINI_ULTRA_CH_REMOVE_EXISTING_CYLINDER_STEP_ONE,
        GEMINI_ULTRA_CH_REMOVE_EXISTING_CYLINDER_STEP_TWO,
        GEMINI_ULTRA_CH_REMOVE_YELLOW_SCREW,
        GEMINI_ULTRA_CH_TEST_UNIVERSAL_CYLINDER,
        GEMINI_ULTRA_CH_TEST_UNIVERSAL_CYLINDER_ADJUST,
        UC_CH_BUY_EXTENSION_ADJUST_THE_POSITION,
        UC_CH_BUY_EXTENSION_CONTINUE_WITH_MOUNTING,
        UC_CH_BUY_EXTENSION_INSERT_CYLINDER_1,
        UC_CH_BUY_EXTENSION_INSERT_CYLINDER_2,
        UC_CH_BUY_EXTENSION_TEST_CYLINDER,
        UC_CH_CYLINDER_EXTENSION_NEEDED,
        UC_CH_EXTENSION_NEED_BUY,
        GEMINI_GO_TAKE_PLATE_A,
        GEMINI_GO_USE_PLATE_A,
        GEMINI_GO_TAKE_PLATE_B,
        GEMINI_GO_USE_PLATE_B,
        INSERT_KEY,
        MOUNT_SMART_LOCK_GO,
        GEMINI_ULTRA_NORDICS_SECURE_LOCK,
        GEMINI_ULTRA_NORDICS_KEY_OR_KNOB,
        GEMINI_ULTRA_NORDICS_REMOVE_CYLINDER,
        GEMINI_ULTRA_NORDICS_MOUNT_TAILPIECE_MEASUREMENT,
        GEMINI_ULTRA_NORDICS_MOUNT_TAILPIECE,
        GEMINI_ULTRA_NORDICS_REMOVE_KNOB,
        GEMINI_ULTRA_NORDICS_MEASURE_PROJECTION,
        GEMINI_ULTRA_NORDICS_REMOVE_TAILPIECE,
        GEMINI_ULTRA_NORDICS_REPLACE_TAILPIECE_MEASURE,
        GEMINI_ULTRA_NORDICS_REPLACE_TAILPIECE_FIX,
        GEMINI_ULTRA_NORDICS_ATTACH_MOUNTING_PLATE,
        GEMINI_ULTRA_NORDICS_PLACE_ADAPTER,
        GEMINI_ULTRA_NORDICS_CHECK_BASE_RING,
        GEMINI_ULTRA_NORDICS_MOUNT_SMART_LOCK,
        GEMINI_ULTRA_US_SECURE_LOCK,
        GEMINI_ULTRA_US_REMOVE_KNOB,
        GEMINI_ULTRA_US_MEASURE_TAILPIECE,
        GEMINI_ULTRA_US_EXTEND_MOUNTING_PLATE_STEP_1,
        GEMINI_ULTRA_US_EXTEND_MOUNTING_PLATE_STEP_2,
        GEMINI_ULTRA_US_EXTEND_MOUNTING_PLATE_STEP_3,
        GEMINI_ULTRA_US_EXTEND_MOUNTING_PLATE_STEP_4,
        GEMINI_ULTRA_US_ATTACH_MOUNTING_PLATE,
        GEMINI_ULTRA_US_CHOOSE_ADAPTER,
        GEMINI_ULTRA_US_CHECK_BASE_RING,
        GEMINI_ULTRA_US_MOUNT_SMART_LOCK,
    }

    /** One page of the flow: its route, its content and the toolbar menu shown with it. */
    data class PageEntry(
        val navigationStep: Screen,
        val screenFlow: MutableStateFlow<ScreenData>,
        val menuProvider: MenuProvider? = null,
    )

    /** The bottom sheet over the current page; null or not visible means no sheet. */
    data class SheetState(
        val isVisible: Boolean,
        val screenData: ScreenData,
        val infoButton: (() -> Unit)?,
        val onDismiss: () -> Unit,
    )

    /** The pages the builders have added; published to the screen through deviceListChannel. */
    val deviceList: MutableList<PageEntry> = ArrayList()
    /**
     * With replay 1, the init collector and any later collector receive the most recent page list.
     */
    val deviceListChannel = MutableSharedFlow<List<PageEntry>>(replay = 1)

    /** Help article ids to open. */
    val timerChannel = MutableSharedFlow<Long>()
    /**
     * Read-only view of the article ids sent through timerChannel.
     */
    val articleIdEvents: SharedFlow<Long> = timerChannel.asSharedFlow()

    /**
     * The published pages, already ordered with the start page first; this is the list updatePage
     * searches.
     */
    private val _screenList = MutableStateFlow<List<PageEntry>>(emptyList())
    val screenList: StateFlow<List<PageEntry>> = _screenList.asStateFlow()

    /**
     * Becomes true once the flow ends with a return to main. A state flow does not emit an equal
     * value again, so setting it to true a second time changes nothing.
     */
    private val _finishedState = MutableStateFlow(false)
    val finishedState: StateFlow<Boolean> = _finishedState.asStateFlow()

    /**
     * Set to true by onCanceled or by page builders through the context; nothing in this class
     * resets it.
     */
    private val _canceledState = MutableStateFlow(false)
    val canceledState: StateFlow<Boolean> = _canceledState.asStateFlow()

    /**
     * Routes are Screen names. These shared flows have no replay, so a value emitted while no one
     * is collecting is lost.
     */
    private val navigationChannel = MutableSharedFlow<String>()
    val navigationEvents: SharedFlow<String?> = navigationChannel.asSharedFlow()

    /** String resource ids of links to open in the browser. */
    private val browserChannel = MutableSharedFlow<Int>()
    /**
     * Carries string resource ids from openBrowser and from the page builders.
     */
    val toastEvents: SharedFlow<Int> = browserChannel.asSharedFlow()

    /**
     * Support ticket requests from the pages, handed on to the host to open.
     */
    private val supportTicketChannel = MutableSharedFlow<SupportTicketConfig>()
    val supportTicketEvents: SharedFlow<SupportTicketConfig> = supportTicketChannel.asSharedFlow()

    /**
     * One-off signal that a step finished without returning to main.
     */
    private val finishChannel = MutableSharedFlow<Unit>()
    val finishEvents: SharedFlow<Unit> = finishChannel.asSharedFlow()

    /**
     * Null until showSheet runs for the first time.
     */
    private val _sheetState = MutableStateFlow<SheetState?>(null)
    val sheetState: StateFlow<SheetState?> = _sheetState.asStateFlow()

    /**
     * Set by loadScreenData before its emit, so the collector orders the list by the right page.
     */
    private var startScreen: Screen? = null

    /**
     * Recorded by selectStep only; this class does not act on it.
     */
    var selectedStep: Screen? = null
        private set

    /** What the page builders of the flow being loaded use to move between pages and send events. */
    lateinit var mountingFlowContext: MountingFlowContext
        /**
         * Reading this before loadScreenData throws, because it is lateinit.
         */
        private set

    /**
     * Each list emitted on deviceListChannel is copied, reordered around startScreen and stored in
     * screenList.
     */
    init {
        viewModelScope.launch {
            deviceListChannel.collect { pages ->
                _screenList.value = ordered(pages.toList(), startScreen)
            }
        }
    }

    /** The page the flow opens with for the given setup flow; null keeps the builders' order. */
    fun startScreenState(flow: ManageSmartLockActivityViewModel.FlowStep): Screen? =
        when (flow) {
            // Both standalone universal-cylinder flows open at the packaging list; every other
            // flow gets null.
            ManageSmartLockActivityViewModel.FlowStep.MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_STANDALONE_EU,
            ManageSmartLockActivityViewModel.FlowStep.MOUNTING_INSTRUCTIONS_UNIVERSAL_CYLINDER_STANDALONE_CH ->
                Screen.STANDALONE_UC_PACKAGING_LIST
            else -> null
        }

    /** Publishes the pages built so far for the setup flow, starting at startScreen. */
    fun loadScreenData(flow: ManageSmartLockActivityViewModel.FlowStep, startScreen: Screen?) {
        // Logs which flow is loaded and which page it starts at.
        logger.info("loading mounting flow $flow starting at $startScreen")
        // Must be set before the emit below, or the collector orders the new list by the old start
        // page.
        this.startScreen = startScreen
        // The builders receive this view model's own flows and state, so the events they send
        // reach the same observers as the public methods here.
        mountingFlowContext = MountingFlowContext(
            analyticsLogger, ioDispatcher, viewModelScope, navigationChannel, finishChannel, _finishedState,
            _canceledState, timerChannel, browserChannel, supportTicketChannel, _sheetState, flow, null
        )
        // the welcome flow's own mounting step (a lock not set up yet) shows the same pages as the mounting instructions
        if (flow == ManageSmartLockActivityViewModel.FlowStep.MOUNTING_INSTRUCTIONS || flow == ManageSmartLockActivityViewModel.FlowStep.DEFAULT_SETUP_FLOW) {
            // Only these two flow steps add pages here: the cylinder selection, the general steps,
            // then the Nordics and US Ultra steps, in that order. Any other flow only republishes
            // what deviceList already holds.
            deviceList.addAll(CylinderSelectionFlow(mountingFlowContext, false).buildSteps() + MountingFlowStepFactory(mountingFlowContext).buildSteps() +
                SmartLockUltraNordicsMountingFlow(mountingFlowContext).buildSteps() + SmartLockUltraUsMountingFlow(mountingFlowContext).buildSteps())
        }
        // Emits a copy, so later changes to deviceList do not alter the list already published.
        viewModelScope.launch { deviceListChannel.emit(deviceList.toList()) }
    }

    /**
     * Moves the first page whose step equals start to the front and keeps the rest in order, for
     * example [A, B, C] with start C becomes [C, A, B]. A null start, or no matching page, returns
     * the list unchanged.
     */
    private fun ordered(pages: List<PageEntry>, start: Screen?): List<PageEntry> {
        val first = pages.firstOrNull { it.navigationStep == start } ?: return pages
        return listOf(first) + (pages - first)
    }

    /**
     * Only records the step; nothing in this class reads it.
     */
    fun selectStep(step: Screen) {
        selectedStep = step
    }

    /**
     * Emits from viewModelScope, so the caller does not wait for the host to collect the route.
     */
    fun navigateTo(screen: Screen) {
        viewModelScope.launch { navigationChannel.emit(screen.name) }
    }

    /**
     * Replaces the content of the matching page in screenList through that page's own state flow,
     * without publishing a new list. If the screen is not in screenList, nothing happens.
     */
    fun updatePage(screen: Screen, screenData: ScreenData) {
        _screenList.value.firstOrNull { it.navigationStep == screen }?.screenFlow?.value = screenData
    }

    /**
     * Article id handed to the host through timerChannel, which is exposed as articleIdEvents.
     */
    fun openArticle(articleId: Long) {
        viewModelScope.launch { timerChannel.emit(articleId) }
    }

    /**
     * Delivered to collectors of toastEvents.
     */
    fun openBrowser(urlRes: Int) {
        viewModelScope.launch { browserChannel.emit(urlRes) }
    }

    /**
     * Delivered to collectors of supportTicketEvents.
     */
    fun contactSupport(data: SupportTicketConfig) {
        viewModelScope.launch { supportTicketChannel.emit(data) }
    }

    /**
     * Replaces any sheet already shown. Dismissing the sheet calls hideSheet.
     */
    fun showSheet(screenData: ScreenData, infoButton: (() -> Unit)?) {
        _sheetState.value = SheetState(true, screenData, infoButton) { hideSheet() }
    }

    /**
     * Keeps the sheet's content and only marks it as not visible. A null state stays null.
     */
    fun hideSheet() {
        _sheetState.value = _sheetState.value?.copy(isVisible = false)
    }

    /** Ends the flow: a step finish reports back to setup, returnToMain closes the setup. */
    fun onFinished(returnToMain: Boolean) {
        // Returning to main sets the sticky finished state, which a collector that starts later
        // still sees.
        if (returnToMain) {
            _finishedState.value = true
        } else {
            // Otherwise emits one finish event, which is lost if no one is collecting at that
            // moment.
            viewModelScope.launch { finishChannel.emit(Unit) }
        }
    }

    /**
     * Stays true; nothing in this class clears it.
     */
    fun onCanceled() {
        _canceledState.value = true
    }
}
