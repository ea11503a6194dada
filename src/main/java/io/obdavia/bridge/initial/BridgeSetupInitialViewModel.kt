/*
 * Drives the first bridge setup screen. start stores an origin code and an id, builds the bottom
 * sheet texts for that origin, and copies them into the status data. The button handlers then push
 * navigation events, and checkAlternativeRmaOptions may push a snackbar info box. All output
 * leaves through LiveData and SingleLiveEvent fields that the screen observes. origin and nukiId
 * stay 0 until start runs, so showBottomSheet, navigateToPairing and checkAlternativeRmaOptions
 * read those defaults if they are called first. The one async call runs on the io scheduler and is
 * handled on the main one, and its subscription is kept in disposables, which onCleared disposes.
 */
package io.obdavia.bridge.initial

import androidx.lifecycle.LiveData
import io.obdavia.AlertDialogData
import io.obdavia.AuthRepository
import io.obdavia.Authorization
import io.obdavia.BaseViewModel
import io.obdavia.BottomSheetData
import io.obdavia.BridgeStatusUIData
import io.obdavia.DialogState2
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.ConnectivityType
import io.obdavia.Authorization2
import io.obdavia.DeviceService
import io.obdavia.DialogState
import io.obdavia.DoorService
import io.obdavia.ErrorDialogData
import androidx.lifecycle.MutableLiveData
import io.obdavia.R
import io.obdavia.SchedulerProvider
import io.obdavia.SingleLiveEvent
import io.obdavia.InfoBoxResourceModel
import io.obdavia.InfoBoxVariant
import io.obdavia.TextResource
import io.reactivex.rxkotlin.subscribeBy
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class BridgeSetupInitialViewModel(
    private val doorService: DoorService,
    private val deviceService: DeviceService,
    private val authRepo: AuthRepository,
    private val schedulerProvider: SchedulerProvider
) : BaseViewModel() {

    /**
     * Only start writes this, and its public getter exposes it. checkAlternativeRmaOptions uses it
     * as the key for the authorization lookup.
     */
    var nukiId: Int = 0
        private set
    /**
     * The code passed to start. showBottomSheet compares it against 3, 5, 2, 6, 8 and 0, and
     * navigateToPairing compares it against 3. Any other value takes the default branch in both.
     */
    private var origin: Byte = 0
    private val logger: Logger = TaggedLogger.getLogger(BridgeSetupInitialViewModel::class.java, "ui")

    enum class NavigationTarget {
        NAVIGATION_SHOW_ORDER_FREE_BRIDGE,
        NAVIGATION_MANAGE_BRIDGE,
        NAVIGATION_OPENER_PAIRING,
        NAVIGATION_PAIRING,
    }

    val stateEvents: SingleLiveEvent<DialogState?> = SingleLiveEvent()
    val dialogEvents: SingleLiveEvent<AlertDialogData?> = SingleLiveEvent()
    val alertEvents: SingleLiveEvent<ErrorDialogData?> = SingleLiveEvent()
    /**
     * The navigate methods set this. navigateToPairing chooses between the two pairing targets.
     */
    val navigationEvents: SingleLiveEvent<NavigationTarget> = SingleLiveEvent()

    /**
     * Kept private and mutable, and exposed read-only as snackbar. In this class only
     * checkAlternativeRmaOptions writes it.
     */
    private val snackbarMessages: MutableLiveData<InfoBoxResourceModel> = MutableLiveData()
    val snackbar: LiveData<InfoBoxResourceModel> = snackbarMessages

    private val bottomSheetState = MutableLiveData<BottomSheetData>()
    val bottomSheet: LiveData<BottomSheetData>
        get() = bottomSheetState

    /**
     * The screen's texts for the origin: the bottom sheet's header as its description and the
     * sheet's setup button text on its next button (the defaults where the sheet has none).
     */
    private val bridgeUiStatusState = MutableLiveData<BridgeStatusUIData>()
    val bridgeUiStatus: LiveData<BridgeStatusUIData>
        get() = bridgeUiStatusState

    /** A progress dialog to show (with its message) or take away. */
    val progressDialog: SingleLiveEvent<DialogState2?> = SingleLiveEvent()

    /**
     * Holds the authorization subscription so that onCleared can cancel it if it is still pending.
     */
    protected val disposables = CompositeDisposable()

    /**
     * True only when the authorization maps to a TimedAuthorization that supports bridge access,
     * and it either has bridgeId -1 or is not bridge-connected. For example, a timed authorization
     * with bridge access, bridgeId 7 and isBridgeConnected true gives false.
     */
    private val authorizationFilter: (Authorization) -> Boolean = { auth ->
        Authorization2.create(auth).let { it is Authorization2.TimedAuthorization && it.supportsBridgeAccess } &&
            (auth.bridgeId == -1 || !auth.isBridgeConnected)
    }

    override fun onCleared() {
        logger.debug("onCleared")
        // Disposing here stops a late getAuthorization result from writing LiveData after the view
        // model is cleared.
        disposables.dispose()
    }

    // The origin code selects the header and button texts of the bottom sheet.
    fun showBottomSheet() {
        // Every origin gets an expanded sheet. The branches below only fill in texts and flags on
        // top of the BottomSheetData defaults.
        val bottomSheetData = BottomSheetData(isExpanded = true)
        // Origins 2 and 6 share one title and button text, and 6 also makes the sheet cancelable
        // and not draggable. Origin 8 makes the sheet full height with a skip button. The final
        // else sets only the title and leaves positiveButtonText at its default.
        if (origin == 3.toByte()) {
            bottomSheetData.title = TextResource(io.obdavia.resources.R.string.bridge_setup_fragment_header_initialize_opener)
            bottomSheetData.positiveButtonText = TextResource(io.obdavia.resources.R.string.bridge_setup_fragment_positive_button_opener)
        } else if (origin == 5.toByte()) {
            bottomSheetData.title =
                TextResource(io.obdavia.resources.R.string.bridge_setup_fragment_header_initialize_smartlock_atag)
            bottomSheetData.positiveButtonText = TextResource(io.obdavia.resources.R.string.bridge_setup_fragment_positive_button_atag)
        } else if (origin == 2.toByte()) {
            bottomSheetData.title = TextResource(io.obdavia.resources.R.string.bridge_setup_fragment_header_initialize_smartlock)
            bottomSheetData.positiveButtonText = TextResource(io.obdavia.resources.R.string.bridge_setup_fragment_positive_button_opener)
        } else if (origin == 6.toByte()) {
            bottomSheetData.title = TextResource(io.obdavia.resources.R.string.bridge_setup_fragment_header_initialize_smartlock)
            bottomSheetData.positiveButtonText = TextResource(io.obdavia.resources.R.string.bridge_setup_fragment_positive_button_opener)
            bottomSheetData.isCancelable = true
            bottomSheetData.isDraggable = false
        } else if (origin == 8.toByte()) {
            bottomSheetData.isFullHeight = true
            bottomSheetData.title = TextResource(io.obdavia.resources.R.string.bridge_setup_fragment_header_order_bridge)
            bottomSheetData.positiveButtonText = TextResource(io.obdavia.resources.R.string.dialog_button_skip)
        } else if (origin == 0.toByte()) {
            bottomSheetData.title =
                TextResource(io.obdavia.resources.R.string.bridge_setup_fragment_header_initialize_smartlock_rma)
            bottomSheetData.positiveButtonText = TextResource(io.obdavia.resources.R.string.bridge_setup_fragment_positive_button_rma)
        } else {
            bottomSheetData.title = TextResource(io.obdavia.resources.R.string.bridge_setup_fragment_header_initialize_smartlock_rma)
        }
        // This is assigned synchronously, so start can read the new value back from
        // bottomSheetState right after calling showBottomSheet.
        bottomSheetState.value = bottomSheetData
    }

    /**
     * Must run before the other methods, because it sets origin and nukiId, which they read.
     */
    fun start(origin: Byte, nukiId: Int) {
        this.origin = origin
        this.nukiId = nukiId
        // Must come before the status data below, because that data copies the sheet's texts from
        // bottomSheetState.value.
        showBottomSheet()
        bridgeUiStatusState.value = BridgeStatusUIData().apply {
            // A null title or button text keeps BridgeStatusUIData's own default. For example,
            // with origin 4 only descriptionText is set, from the rma header, and nextButtonText
            // stays at its default.
            bottomSheetState.value?.title?.let { descriptionText = it }
            bottomSheetState.value?.positiveButtonText?.let { nextButtonText = it }
        }
    }

    /**
     * Errors are only logged, and the screen gets no event. A success shows at most one yellow
     * info box, chosen by the authorization's auto-update connectivity type.
     */
    fun checkAlternativeRmaOptions() {
        disposables.add(
            authRepo.getAuthorization(nukiId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribeBy(
                    onError = {
                        logger.error("could not check for alternative rma options")
                    },
                    onSuccess = { auth ->
                        when (auth.autoUpdateConnectivity?.type) {
                            // For THREAD, the box appears only when the authorization is not
                            // synced. A synced THREAD authorization shows nothing.
                            ConnectivityType.THREAD -> {
                                if (!auth.isSynced)
                                    snackbarMessages.value = InfoBoxResourceModel(
                                        R.drawable.ic_extlinkstatus_icon,
                                        null,
                                        variant = InfoBoxVariant.INFO_YELLOW,
                                        description = TextResource(
                                            io.obdavia.resources.R.string.device_firmware_update_activity_rma_option_smartlock_and_opener,
                                            isHtml = true
                                        )
                                    )
                            }

                            // For BUILT_WIFI, the box appears regardless of sync state. A null
                            // connectivity or any other type falls through to the empty else.
                            ConnectivityType.BUILT_WIFI -> snackbarMessages.value = InfoBoxResourceModel(
                                R.drawable.ic_extlinkstatus_icon,
                                null,
                                variant = InfoBoxVariant.INFO_YELLOW,
                                description = TextResource(io.obdavia.resources.R.string.device_firmware_update_activity_rma_option_smartlock_and_keypad)
                            )

                            else -> {
                            }
                        }
                    }
                )
        )
    }

    fun navigateToPairing() {
        // Only origin 3 leads to opener pairing. Every other origin, including the default 0,
        // leads to the general pairing target.
        if (origin == 3.toByte()) {
            navigationEvents.value = NavigationTarget.NAVIGATION_OPENER_PAIRING
        } else {
            navigationEvents.value = NavigationTarget.NAVIGATION_PAIRING
        }
    }

    fun navigateToManageBridge() {
        navigationEvents.value = NavigationTarget.NAVIGATION_MANAGE_BRIDGE
    }
}
