/*
 * Drives the Matter status screen of a lock. updateState stores the latest ConfigChangeEvent, and
 * refreshUiState turns it into a MatterStatusUiData holding the Matter connection row, an optional
 * remote access toggle or link, and an optional bridge banner. User actions (enable commissioning,
 * toggle remote access, delete the Matter or bridge connection) each build an RxJava chain against
 * KeyturnerService on the io scheduler. That chain shows a progress snackbar when subscribed, then
 * on the ui scheduler either emits a navigation or done event or shows an error dialog whose retry
 * calls the same method again. All these subscriptions live in one CompositeDisposable that
 * onCleared clears. Separately, updateRmaState runs a coroutine that picks a remote access bottom
 * sheet by device capability and publishes it through a StateFlow; the sheet's button emits into a
 * SharedFlow.
 */
package io.obdavia.matter.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.ActionLink
import io.obdavia.AlertDialogData
import io.obdavia.Authorization
import io.obdavia.InfoBoxVariant as BannerStyle
import io.obdavia.BaseViewModel
import io.obdavia.ConfigChangeEvent
import io.obdavia.ConnectivityType
import io.obdavia.ToggleMatterViewData
import io.obdavia.DialogState2
import io.obdavia.AnalyticsEvent
import io.obdavia.ErrorDialogData
import io.obdavia.EventLiveData
import io.obdavia.KeyturnerService
import io.obdavia.MatterStatus
import io.obdavia.MatterStatusUiData
import io.obdavia.Preferences
import io.obdavia.R
import io.obdavia.RemoteAccessDialogState
import io.obdavia.DeviceCapabilities
import io.obdavia.Authorization2
import io.obdavia.InfoBanner as RemoteAccessState
import io.obdavia.SchedulerProvider
import io.obdavia.TextResource
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel
import io.obdavia.service.adapter.exceptions.ResultException
import io.reactivex.Completable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * Each user action reads the state stored by updateState, so updateState has to run first. The
 * delete and remote access actions silently do nothing until uiState has received a value.
 */
class MatterStatusViewModel(
    private val keyturnerService: KeyturnerService,
    private val schedulerProvider: SchedulerProvider,
    private val ioDispatcher: CoroutineDispatcher,
    private val preferences: Preferences,
) : BaseViewModel() {

    private val log: Logger = TaggedLogger.getLogger(MatterStatusViewModel::class.java, "ui")
    /**
     * Latest event passed to updateState, or null before the first call. When it is null, service
     * calls get a null authorization and a pin of 0.
     */
    private var state: ConfigChangeEvent? = null
    /**
     * Holds every Rx subscription started here, so that onCleared can dispose any call still
     * running when the screen goes away.
     */
    private val disposables = CompositeDisposable()
    private val snackbarEvent = EventLiveData<DialogState2>()
    private val bottomSheetEvent = EventLiveData<AlertDialogData>()
    private val errorDialogEvent = EventLiveData<ErrorDialogData>()
    private val analyticsIdEvent = EventLiveData<Long>()
    /**
     * The mutable/read-only pairs below let only this class write, while the getters hand out the
     * read-only views.
     */
    private val mutableUiState = MutableLiveData<MatterStatusUiData>()
    private val uiState: LiveData<MatterStatusUiData> = mutableUiState
    private val mutableBottomSheetState = MutableLiveData<RemoteAccessState>()
    private val bottomSheetState: LiveData<RemoteAccessState> = mutableBottomSheetState
    private val doneEvent = EventLiveData<Any>()
    private val navigationEvent = EventLiveData<MatterConfigurationActivityViewModel.NavigationTarget>()
    /**
     * Created with no replay and no buffer, so an emit waits for active collectors and is simply
     * lost when nobody is collecting.
     */
    private val upsellingFlow =
        MutableSharedFlow<Pair<Int, SmartLockGoRemoteAccessActivityViewModel.Role>>()
    private val upsellingSharedFlow: SharedFlow<Pair<Int, SmartLockGoRemoteAccessActivityViewModel.Role>> =
        upsellingFlow
    /**
     * Starts false and is set to true once the capability check builds an upselling sheet.
     * showNoUpsellingBottomSheet sets it back to false.
     */
    private val mutableRemoteAccessLoading = MutableLiveData(false)
    private val remoteAccessLoading: LiveData<Boolean> = mutableRemoteAccessLoading
    /**
     * A null value means no remote access sheet. dismissBottomSheet and displayRMABottomSheet only
     * change a sheet that already exists.
     */
    private val mutableDialogFlow = MutableStateFlow<RemoteAccessDialogState?>(null)
    private val dialogFlow = mutableDialogFlow.asStateFlow()
    /**
     * Both colour strings are replaced on every updateState call.
     */
    private var errorColorHex: String = "#ffffff"
    private var warningColorHex: String = "#ffffff"

    /**
     * Opens Matter commissioning, then navigates to the screen for adding another system. If the
     * stored status says commissioning is already enabled, no service call is made.
     */
    fun enableCommissioningMode() {
        // commissioning mode already open: go straight to adding the additional system
        if (state?.matterStatus?.isCommissioningModeEnabled == true) {
            navigationEvent.setEvent(MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_ADD_ADDITIONAL_SYSTEM)
            return
        }

        // Enables commissioning, then requests the Matter status again. ignoreElement drops the
        // status result, so success only means both calls finished without error.
        val completable = keyturnerService.enableMatterCommissioning(
            state?.authorization,
            0,
            state?.pin ?: 0,
            false
        ).andThen(
            keyturnerService.requestMatterStatus(
                state?.authorization,
                false
            )
        ).ignoreElement().subscribeOn(
            schedulerProvider.io()
        ).observeOn(
            schedulerProvider.ui()
        ).doOnSubscribe {
            // Runs when the chain is subscribed, before either service call ends. The matching
            // hideLoading call comes in both onError and onComplete.
            snackbarEvent.setEvent(DialogState2(R.string.matter_enabling_commissioning_mode))
        }.subscribeBy(
            onError = { throwable ->
                hideLoading()
                val analyticsEvent = if (throwable is ResultException) {
                    // Only ResultException carries a code and status for the analytics payload;
                    // any other throwable gives a dialog with no analytics data.
                    AnalyticsEvent(throwable.code, throwable.status)
                } else {
                    null
                }
                errorDialogEvent.setEvent(ErrorDialogData(
                    null,
                    R.string.matter_commissioning_mode_error,
                    analyticsEvent,
                    R.string.retry,
                    R.string.cancel,
                    {
                        // Retrying builds and subscribes a brand-new chain, which is added to the
                        // same disposables.
                        log.info("user is retrying matter enable commissioning mode")
                        enableCommissioningMode()
                    },
                    {
                        // On cancel the UI is rebuilt from the stored state.
                        refreshUiState()
                    },
                ))
            },
            onComplete = {
                hideLoading()
                navigationEvent.setEvent(
                    MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_ADD_ADDITIONAL_SYSTEM)
            }
        )
        // Adding the subscription ties its lifetime to this ViewModel until onCleared.
        disposables.add(completable)
    }

    /**
     * Builds the upselling sheet content and publishes it. Its button captures the authorization
     * passed in, so any later click emits that lock's deviceId.
     */
    suspend fun buildGoRemoteAccessUpsellingBottomSheet(authorization: Authorization) {
        val data = RemoteAccessDialogState(
            R.drawable.img_go_remote_access,
            TextResource(R.string.go_remote_access_upselling_title, isHtml = true),
            TextResource(R.string.go_remote_access_upselling_message),
            buttonText = TextResource(R.string.go_remote_access_upselling_button),
            onButtonClick = {
                viewModelScope.launch {
                    // A new coroutine is needed because the click callback is not suspending and
                    // emit is.
                    upsellingFlow.emit(
                        Pair(
                            authorization.deviceId,
                            SmartLockGoRemoteAccessActivityViewModel.Role.MATTER_SETUP_ADMIN_SETTINGS
                        )
                    )
                }
            },
        )
        // postValue is used because this runs inside the ioDispatcher coroutine started by
        // updateRmaState, and LiveData.setValue may only be called on the main thread.
        mutableRemoteAccessLoading.postValue(true)
        // On a StateFlow, emit just replaces the value. Collectors get the new sheet unless it
        // equals the current one.
        mutableDialogFlow.emit(data)
    }

    /**
     * Asks for confirmation before the bridge connection is removed; only the confirm button
     * starts a service call.
     */
    fun showBridgeDialog() {
        log.info("user deleting bridge connection and enabling RMA via thread")
        val bottomSheet = AlertDialogData(
            R.string.matter_delete_bridge_connection,
            R.string.matter_delete_bridge_connection_message,
            R.string.delete,
            R.string.cancel,
            {
                // Confirming starts enableRmaViaMatter, which shows its own progress and error
                // handling.
                enableRmaViaMatter()
            },
            {
                log.info("deleting bridge connection and enabling rma via thread")
            })
        bottomSheetEvent.setEvent(bottomSheet)
    }

    /**
     * Writes the Matter remote access setting with the fixed value 2 and a final flag of true,
     * then fires doneEvent on success. If uiState has no value yet, it returns without doing
     * anything.
     */
    fun enableRmaViaMatter() {
        val uiData = uiState.value
        if (uiData != null) {
            // The toggleStateOn of the Matter connection row is sent as the first setting
            // argument.
            val rmaState = uiData.toggleMatterViewData.toggleStateOn
            val completable = keyturnerService.setMatterRemoteAccess(
                state?.authorization,
                rmaState,
                2,
                state?.pin ?: 0,
                true
            ).subscribeOn(
                schedulerProvider.io()
            ).observeOn(
                schedulerProvider.ui()
            ).doOnSubscribe {
                // Progress message shown while the call runs; hideLoading ends it on either
                // outcome.
                snackbarEvent.setEvent(DialogState2(R.string.matter_deleting_bridge_connection))
            }.subscribeBy(
                onError = { throwable ->
                    hideLoading()
                    val analyticsEvent = if (throwable is ResultException) {
                        AnalyticsEvent(throwable.code, throwable.status)
                    } else {
                        null
                    }
                    errorDialogEvent.setEvent(ErrorDialogData(
                        null,
                        R.string.matter_error_title,
                        analyticsEvent,
                        R.string.retry,
                        R.string.cancel,
                        {
                            log.info("user is retrying to delete bridge connection")
                            enableRmaViaMatter()
                        },
                    ))
                },
                onComplete = {
                    hideLoading()
                    doneEvent.setEvent(Any())
                }
            )
            // Kept so onCleared can stop the call. A retry adds its own new subscription.
            disposables.add(completable)
        }
    }

    /**
     * Same confirm pattern as showBridgeDialog, but confirming runs deleteMatterConnection.
     */
    fun showDeleteMatterDialog() {
        log.info("user deleting matter connection")
        val bottomSheet = AlertDialogData(
            R.string.matter_delete_connection_title,
            R.string.matter_delete_connection_message,
            R.string.delete,
            R.string.cancel,
            {
                deleteMatterConnection()
            },
            {
                log.info("deleting matter connection cancelled")
            })
        bottomSheetEvent.setEvent(bottomSheet)
    }

    /**
     * Hides the sheet while keeping its content, so displayRMABottomSheet can show the same sheet
     * again. If no sheet exists, nothing is emitted.
     */
    fun dismissBottomSheet() {
        viewModelScope.launch {
            mutableDialogFlow.value?.let {
                mutableDialogFlow.emit(it.copy(displayBottomSheet = false))
            }
        }
    }

    /**
     * The reverse of dismissBottomSheet. It has no effect until updateRmaState has built a sheet.
     */
    fun displayRMABottomSheet() {
        viewModelScope.launch {
            mutableDialogFlow.value?.let {
                mutableDialogFlow.emit(it.copy(displayBottomSheet = true))
            }
        }
    }

    /**
     * This getter and the ones below only expose the fields. The read-only LiveData types keep
     * writes inside this class.
     */
    fun bridgeDialogEvent(): EventLiveData<AlertDialogData> {
        return bottomSheetEvent
    }

    fun errorDialogEvent(): EventLiveData<ErrorDialogData> {
        return errorDialogEvent
    }

    fun getDoneEvent(): EventLiveData<Any> {
        return doneEvent
    }

    fun bottomSheetLiveData(): LiveData<RemoteAccessState> {
        return bottomSheetState
    }

    fun uiStateLiveData(): LiveData<MatterStatusUiData> {
        return uiState
    }

    fun navigationEvent(): EventLiveData<MatterConfigurationActivityViewModel.NavigationTarget> {
        return navigationEvent
    }

    fun snackbarEvent(): EventLiveData<DialogState2> {
        return snackbarEvent
    }

    fun upsellingSharedFlow(): SharedFlow<Pair<Int, SmartLockGoRemoteAccessActivityViewModel.Role>> {
        return upsellingSharedFlow
    }

    fun dialogFlow(): StateFlow<RemoteAccessDialogState?> {
        return dialogFlow
    }

    fun analyticsIdEvent(): EventLiveData<Long> {
        return analyticsIdEvent
    }

    fun getRemoteAccessLoading(): LiveData<Boolean> {
        return remoteAccessLoading
    }

    /**
     * Replaces all three stored values together, then rebuilds the UI data at once.
     */
    fun updateState(state: ConfigChangeEvent, errorColorHex: String, warningColorHex: String) {
        this.state = state
        this.errorColorHex = errorColorHex
        this.warningColorHex = warningColorHex
        refreshUiState()
    }

    /**
     * Deletes the Matter connection and closes the flow on success. The uiState check means it
     * does nothing before the first refreshUiState post has been delivered.
     */
    fun deleteMatterConnection() {
        if (uiState.value != null) {
            val completable = keyturnerService.deleteMatterConnection(
                state?.authorization,
                state?.pin ?: 0,
                true
            ).subscribeOn(
                schedulerProvider.io()
            ).observeOn(
                schedulerProvider.ui()
            ).doOnSubscribe {
                snackbarEvent.setEvent(DialogState2(R.string.matter_deleting_connection))
            }.subscribeBy(
                onError = { throwable ->
                    hideLoading()
                    val analyticsEvent = if (throwable is ResultException) {
                        AnalyticsEvent(throwable.code, throwable.status)
                    } else {
                        null
                    }
                    errorDialogEvent.setEvent(ErrorDialogData(
                        null,
                        R.string.matter_error_title,
                        analyticsEvent,
                        R.string.retry,
                        R.string.cancel,
                        {
                            // Retry calls this method again. The empty cancel lambda just closes
                            // the dialog and leaves the UI unchanged.
                            deleteMatterConnection()
                        },
                        {},
                    ))
                },
                onComplete = {
                    hideLoading()
                    navigationEvent.setEvent(MatterConfigurationActivityViewModel.NavigationTarget.CLOSE_FLOW)
                }
            )

            // Added to disposables so onCleared can stop it.
            disposables.add(completable)
        }
    }

    /**
     * Sends the new remote access setting (byte 1 for enabled, 0 for disabled), then rereads
     * config and Matter status. On failure the switch is moved back. Does nothing if uiState has
     * no value.
     */
    fun setRemoteAccessEnabled(enabled: Boolean) {
        log.info("changing remote access to $enabled")
        val uiData = uiState.value
        if (uiData != null) {
            // Taken from the snapshot read above, so the setting id matches the UI that was shown
            // when the call started.
            val stateId = uiData.toggleMatterViewData.toggleStateOn
            val completable =
                keyturnerService.setMatterRemoteAccess(
                    state?.authorization,
                    stateId,
                    if (enabled) 1.toByte() else 0.toByte(),
                    state?.pin ?: 0,
                    false
                ).andThen(buildDisableRemoteAccessCompletable(state?.authorization))
                    .subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
            // The progress text depends on direction: enabling and disabling have their own
            // strings.
            val completableWithError = completable.doOnSubscribe {
                snackbarEvent.setEvent(DialogState2(
                    if (enabled) R.string.matter_enabling_remote_access else R.string.matter_disabling_remote_access
                ))
            }.subscribeBy(
                onError = { throwable ->
                    hideLoading()
                    var errorTitle = R.string.matter_error_title
                    val analyticsEvent = if (throwable is ResultException) {
                        val details = AnalyticsEvent(throwable.code, throwable.status)
                        // A ResultException with status 506 gets its own dialog title; every other
                        // failure keeps the generic Matter error title.
                        if (throwable.status == 506) {
                            errorTitle = R.string.matter_remote_access_change_error
                        }
                        details
                    } else {
                        null
                    }
                    errorDialogEvent.setEvent(ErrorDialogData(
                        null,
                        errorTitle,
                        analyticsEvent,
                        R.string.retry,
                        R.string.cancel,
                        {
                            // Retry repeats the same direction. For example, a failed enable is
                            // retried as setRemoteAccessEnabled(true).
                            log.info("user is retrying remote access change - enabled=$enabled")
                            setRemoteAccessEnabled(enabled)
                        },
                        {
                            // Cancel rebuilds the UI from stored state. Before this runs, the code
                            // below the dialog has already posted the switch back to !enabled,
                            // based on the snapshot taken at the start of the call.
                            refreshUiState()
                        },
                    ))
                    // revert the switch to its previous position
                    val newUIState = uiData.copy(
                        toggleMatterRemoteAccessViewData = uiData.toggleMatterRemoteAccessViewData?.copy(toggleStateOn = !enabled)
                    )
                    mutableUiState.postValue(newUIState)
                },
                onComplete = {
                    hideLoading()
                    refreshUiState()
                }
            )

            // Subscription kept for disposal in onCleared.
            disposables.add(completableWithError)
        }
    }

    /**
     * Emits a fixed id on analyticsIdEvent. It is the click action of both not-reachable entries
     * built in refreshUiState.
     */
    fun clearMessage() {
        analyticsIdEvent.setEvent(23823024269457L)
    }

    /**
     * Reads the config, then requests the Matter status, both with the flag set to true. Both
     * results are dropped, so callers only learn whether the two calls completed.
     */
    fun buildDisableRemoteAccessCompletable(auth: Authorization?): Completable {
        return keyturnerService.readConfig(auth, true).ignoreElement()
            .andThen(keyturnerService.requestMatterStatus(auth, true)).ignoreElement()
    }

    /**
     * Runs in the same ioDispatcher coroutine as the upselling path.
     */
    suspend fun showNoUpsellingBottomSheet() {
        // Clearing the sheet first means dismissBottomSheet and displayRMABottomSheet have nothing
        // to act on afterwards.
        mutableDialogFlow.emit(null)
        mutableRemoteAccessLoading.postValue(false)
    }

    /**
     * Disabling asks for confirmation first, enabling is applied right away.
     */
    fun onRemoteAccessToggled(enabled: Boolean) {
        // Logged before branching, so both directions leave a trace.
        log.info("user toggled remote access - enabled=$enabled")
        // When disabling, the switch may already show off. If the user cancels, refreshUiState
        // redraws it from the stored state.
        if (!enabled) {
            bottomSheetEvent.setEvent(
                AlertDialogData(
                    R.string.matter_disable_remote_access_title,
                    R.string.matter_disable_remote_access_message,
                    R.string.disable,
                    R.string.cancel,
                    {
                        log.info("user confirmed toggle remote access")
                        setRemoteAccessEnabled(false)
                    },
                    {
                        log.info("user cancelled toggle remote access")
                        refreshUiState()
                    }
                ))
        } else {
            // Enabling skips the dialog and calls the service directly.
            setRemoteAccessEnabled(true)
        }
    }

    fun updateRmaState(isOriginChecklist: Boolean) {
        // Runs on ioDispatcher. The two functions it calls use postValue for LiveData for this
        // reason. If state or its authorization is null, nothing happens.
        viewModelScope.launch(ioDispatcher) {
            state?.authorization?.let { auth ->
                when (DeviceCapabilities.capabilityOf(Authorization2.create(auth))) {
                    // GO_REMOTE_ACCESS builds the upselling sheet and sets loading to true.
                    DeviceCapabilities.Capability.GO_REMOTE_ACCESS -> buildGoRemoteAccessUpsellingBottomSheet(auth)
                    // NONE clears the sheet and loading. Any other capability leaves both exactly
                    // as they were.
                    DeviceCapabilities.Capability.NONE -> showNoUpsellingBottomSheet()
                    else -> {}
                }
            }
        }
    }

    /**
     * Maps the stored state to UI data in two independent parts, the Matter connection row and the
     * remote access entry, then posts them together and updates the bridge banner. If updateState
     * has never been called, nothing is posted.
     */
    fun refreshUiState() {
        // Copied to a local so the null check carries through the whole mapping.
        val currentState = state
        if (currentState != null) {
            // Only matterState 3 or 4 get a pairing-based row; any other value gives a row with no
            // icon and toggleStateOn false.
            val matterConnection =
                if (currentState.authorization.matterState == 4.toByte() ||
                    currentState.authorization.matterState == 3.toByte()
                ) {
                    // Counts successful pairing events. Example: 3 events with 2 successes gives
                    // the partial row, 0 successes gives not paired, and 3 of 3 gives connected.
                    val pairedCount = currentState.matterPairingEvents.count { it.isSuccessful }
                    // An empty event list also gives 0 successes, so it shows the not-paired
                    // warning rather than connected.
                    if (pairedCount == 0) {
                        ToggleMatterViewData(
                            R.drawable.ic_matter_warning,
                            TextResource(R.string.matter_connection_title),
                            TextResource(R.string.matter_status_not_paired),
                            TextResource(R.string.matter_status_not_paired_action),
                            true,
                            null,
                            R.color.matter_status_error,
                            null
                        )
                    } else if (pairedCount < currentState.matterPairingEvents.size) {
                        // Reached only when some, but not all, events succeeded, because the zero
                        // case was handled above.
                        ToggleMatterViewData(
                            R.drawable.ic_matter_partial,
                            TextResource(R.string.matter_connection_title),
                            TextResource(R.string.matter_status_partially_paired),
                            TextResource(R.string.matter_status_partially_paired_action),
                            true,
                            R.color.matter_status_warning,
                            R.color.matter_status_warning,
                            null
                        )
                    } else {
                        // All events succeeded, so the row has only the connected icon and title,
                        // with no status text, action text or colours.
                        ToggleMatterViewData(
                            R.drawable.ic_matter_connected,
                            TextResource(R.string.matter_connection_title),
                            null,
                            null,
                            true,
                            null,
                            null,
                            null
                        )
                    }
                } else {
                    // Matter is not active here, so the row is shown switched off.
                    ToggleMatterViewData(
                        null,
                        TextResource(R.string.matter_connection_title),
                        null,
                        null,
                        false,
                        null,
                        null,
                        null
                    )
                }

            // At most one of these two is set by the branches below. Some branches set neither,
            // and then the screen has no remote access entry.
            var remoteAccess: ToggleMatterViewData? = null
            var remoteAccessLink: ActionLink? = null
            // A null here covers both a missing matterStatus and a null connectionState.
            when (currentState.matterStatus?.connectionState) {
                // With no connection state, only the setup link is offered, and it opens the
                // remote access overview.
                null -> {
                    remoteAccessLink = ActionLink(TextResource(R.string.matter_remote_access_setup_link), false, false) {
                        navigationEvent.setEvent(
                            MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_REMOTE_ACCESS_OVERVIEW)
                    }
                }

                // CONNECTED and CONNECTING are handled the same way.
                MatterStatus.ConnectionState.CONNECTED,
                MatterStatus.ConnectionState.CONNECTING -> {
                    // When remote access is already on, no toggle is shown. An overview link
                    // appears only for GO_REMOTE_ACCESS devices; other capabilities get nothing.
                    if (currentState.authorization.isRemoteAccessEnabled) {
                        if (DeviceCapabilities.capabilityOf(Authorization2.create(currentState.authorization)) == DeviceCapabilities.Capability.GO_REMOTE_ACCESS) {
                            remoteAccessLink =
                                ActionLink(TextResource(R.string.matter_remote_access_overview_link), true, true) {
                                    navigationEvent.setEvent(
                                        MatterConfigurationActivityViewModel.NavigationTarget.NAVIGATE_REMOTE_ACCESS_OVERVIEW)
                                }
                        }
                    } else {
                        // Remote access is off, so a toggle is offered; its toggleStateOn is true.
                        remoteAccess = ToggleMatterViewData(
                            R.drawable.ic_matter_connected,
                            TextResource(R.string.matter_remote_access_title),
                            null,
                            TextResource(R.string.matter_remote_access_description),
                            true,
                            null,
                            null,
                            null
                        )
                    }
                }

                // Same split as above, but both the link and the toggle carry the not-reachable
                // texts and run clearMessage when clicked.
                MatterStatus.ConnectionState.NOT_REACHABLE -> {
                    if (currentState.authorization.isRemoteAccessEnabled) {
                        if (DeviceCapabilities.capabilityOf(Authorization2.create(currentState.authorization)) == DeviceCapabilities.Capability.GO_REMOTE_ACCESS) {
                            remoteAccessLink = ActionLink(
                                TextResource(R.string.matter_remote_access_not_reachable_link, isHtml = true),
                                false,
                                false
                            ) {
                                clearMessage()
                            }
                        }
                    } else {
                        // Error icon, text colours and a help text marked isHtml, with
                        // clearMessage as the click action.
                        remoteAccess = ToggleMatterViewData(
                            R.drawable.ic_matter_warning,
                            TextResource(R.string.matter_remote_access_title),
                            TextResource(R.string.matter_remote_access_not_reachable),
                            TextResource(R.string.matter_remote_access_not_reachable_help, isHtml = true),
                            true,
                            R.color.matter_status_error,
                            R.color.matter_status_error
                        ) {
                            clearMessage()
                        }
                    }
                }

                // With connection state DISABLED, a toggle (state false) appears only while remote
                // access is off. If it is on, nothing is shown.
                MatterStatus.ConnectionState.DISABLED -> {
                    if (!currentState.authorization.isRemoteAccessEnabled) {
                        remoteAccess = ToggleMatterViewData(
                            null,
                            TextResource(R.string.matter_remote_access_title),
                            null,
                            TextResource(R.string.matter_remote_access_description),
                            false,
                            null,
                            null
                        ) {}
                    }
                }

                else -> {}
            }

            // postValue means the new value reaches uiState later, on the main thread. Reading
            // uiState.value straight after this call may still return the old data.
            mutableUiState.postValue(MatterStatusUiData(matterConnection, remoteAccess, remoteAccessLink))
            // Called after every rebuild, so the banner is based on the same state as the UI data
            // just posted.
            triggerOnStateChanged()
        }
    }

    /**
     * Shows the banner offering to remove the bridge connection when the lock is connected via a bridge.
     */
    private fun triggerOnStateChanged() {
        // The banner is posted only when the auto-update connectivity type is BRIDGE. Any null
        // along the way counts as not BRIDGE.
        if (state?.authorization?.autoUpdateConnectivity?.type == ConnectivityType.BRIDGE) {
            mutableBottomSheetState.postValue(
                RemoteAccessState(
                    R.drawable.ic_bridge_info,
                    TextResource(R.string.matter_remote_access_title),
                    TextResource(R.string.matter_bridge_connection_message),
                    BannerStyle.INFO_YELLOW,
                    TextResource(R.string.matter_delete_bridge_connection)
                ) {
                    showBridgeDialog()
                }
            )
        }
    }

    /**
     * Shared end of every progress snackbar: it sets a snackbar event with no text and a false
     * flag, on both success and error paths.
     */
    private fun hideLoading() {
        snackbarEvent.setEvent(DialogState2(null, false))
    }

    /**
     * Called once when the ViewModel is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        // Disposes every stored subscription, so callbacks from unfinished service calls never
        // reach a dead screen.
        disposables.clear()
    }
}
