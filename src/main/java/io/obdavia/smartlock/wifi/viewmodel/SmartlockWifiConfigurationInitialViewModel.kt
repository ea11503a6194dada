/*
 * Backs the first screen of a smart lock WiFi setup, exposing LiveData and a StateFlow that a
 * screen observes. initialize must run first: it stores the authorization, security PIN and
 * welcome-flow role that updateRmaState and the upselling sheet's actions later read.
 * checkIfBridge sets the info banner and the enabled flag from the stored authorization.
 * enableWifi calls the keyturner service and reports through progress, errorCodes and
 * bottomSheetEvents. RxJava work is collected in disposables and cleared in onCleared, while
 * coroutine work runs in viewModelScope.
 */
package io.obdavia.smartlock.wifi.viewmodel

import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.android.schedulers.AndroidSchedulers
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.InfoBoxVariant as BannerStyle
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DeviceCapabilities
import io.obdavia.DeviceService
import io.obdavia.EventLiveData
import io.obdavia.R
import io.obdavia.IconRes
import io.obdavia.InfoBanner
import io.obdavia.KeyturnerService
import io.obdavia.LabelRes
import androidx.lifecycle.MutableLiveData
import io.obdavia.ConnectivityType
import io.reactivex.schedulers.Schedulers
import io.obdavia.AuthorizationStore
import io.obdavia.TextStyleSpec
import io.obdavia.UpsellingBottomSheet
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel
import io.obdavia.service.adapter.exceptions.BadPinResultException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

class SmartlockWifiConfigurationInitialViewModel(
    private val ioDispatcher: CoroutineContext,
    private val keyturnerService: KeyturnerService,
    private val generalDeviceService: DeviceService,
) : ViewModel() {

    companion object

    private val logger: Logger = TaggedLogger.getLogger(SmartlockWifiConfigurationInitialViewModel::class.java, "ui")

    enum class WifiSheetAction {
        SHOW_SCAN_WIFI,
        ERROR_ENABLE_WIFI
    }

    /**
     * Its toString prints only the action, for example BottomSheetState{state=SHOW_SCAN_WIFI};
     * securityPin is left out.
     */
    class BottomSheetState(val state: WifiSheetAction, private val securityPin: Int = -1) {
        override fun toString(): String {
            return BottomSheetState::class.java.simpleName + "{" +
                    "state=" + state +
                    '}'
        }
    }

    enum class ProgressState {
        IDLE, IN_PROGRESS, DONE
    }

    /**
     * One-shot events for the screen: bottomSheetEvents carries WiFi sheet actions, and errorCodes
     * carries string resource ids such as the wrong-PIN dialog title.
     */
    val bottomSheetEvents = EventLiveData<BottomSheetState>()
    val errorCodes = EventLiveData<Int>()

    private var authorization: Authorization? = null
    /**
     * Stays 0 until initialize runs; the upselling primary action reads this field when it is
     * tapped, not when the sheet is built.
     */
    private var securityPin: Int = 0

    private val disposables = CompositeDisposable()
    private val mutableInfoBanner = MutableLiveData<InfoBanner?>()
    val infoBanner: LiveData<InfoBanner?> = mutableInfoBanner
    /**
     * Starts true; checkIfBridge sets it false for regional authorizations.
     */
    private val mutableIsEnabled = MutableLiveData(true)
    val isEnabled: LiveData<Boolean> = mutableIsEnabled
    private val mutableProgress = MutableLiveData(ProgressState.IDLE)
    val progress: LiveData<ProgressState> = mutableProgress

    private val mutableUpsellingVisible = MutableLiveData(false)
    val upsellingVisible: LiveData<Boolean> = mutableUpsellingVisible

    /** The skip item is offered when the screen is part of a welcome flow. */
    private val mutableSkipVisible = MutableLiveData(false)
    val skipVisible: LiveData<Boolean> = mutableSkipVisible

    /**
     * Carries the lock's nukiId and the remote-access role when the user picks the sheet's
     * secondary action.
     */
    private val mutableRemoteAccess = MutableLiveData<Pair<Int,SmartLockGoRemoteAccessActivityViewModel.Role> >()
    val remoteAccess: LiveData<Pair<Int, SmartLockGoRemoteAccessActivityViewModel.Role>> = mutableRemoteAccess

    private var remoteAccessMode: SmartLockGoRemoteAccessActivityViewModel.Role =
        SmartLockGoRemoteAccessActivityViewModel.Role.WIFI_SETUP_BOTTOM_SHEET
    private val mutableBottomSheet = MutableStateFlow<UpsellingBottomSheet?>(null)
    val bottomSheet: StateFlow<UpsellingBottomSheet?> = mutableBottomSheet.asStateFlow()

    fun initialize(
        authorization: Authorization,
        securityPin: Int,
        wasLaunchedFromWelcomeFlow: Boolean,
        wasLaunchedFromWelcomeFlowB2B: Boolean
    ) {
        this.authorization = authorization
        this.securityPin = securityPin
        // Skip is shown if either welcome-flow flag is true.
        mutableSkipVisible.value = wasLaunchedFromWelcomeFlow || wasLaunchedFromWelcomeFlowB2B
        // Two false flags give WIFI_SETUP_BOTTOM_SHEET; any true flag, for example (true, false),
        // gives WIFI_SETUP_BOTTOM_SHEET_CHECKLIST.
        this.remoteAccessMode = if (!wasLaunchedFromWelcomeFlow && !wasLaunchedFromWelcomeFlowB2B) {
            SmartLockGoRemoteAccessActivityViewModel.Role.WIFI_SETUP_BOTTOM_SHEET
        } else {
            SmartLockGoRemoteAccessActivityViewModel.Role.WIFI_SETUP_BOTTOM_SHEET_CHECKLIST
        }
    }

    /**
     * Each action first hides the sheet. Primary then enables WiFi with the stored PIN, and
     * secondary posts (nukiId, remoteAccessMode) to remoteAccess.
     */
    private fun buildGoRemoteAccessUpsellingBottomSheet(authorization: Authorization) {
        val bottomSheet = UpsellingBottomSheet(
            iconRes = IconRes.upsellingIcon,
            titleTextStyle = TextStyleSpec(LabelRes.upsellingTitle, isBold = true),
            subtitleTextStyle = TextStyleSpec(LabelRes.upsellingSubtitle),
            descriptionTextStyle = TextStyleSpec(LabelRes.upsellingDescription),
            primaryAction = {
                dismissBottomSheet()
                enableWifi(authorization, securityPin)
            },
            secondaryActionTextStyle = TextStyleSpec(LabelRes.upsellingSecondaryAction),
            secondaryAction = {
                dismissBottomSheet()
                mutableRemoteAccess.postValue(Pair(authorization.nukiId, remoteAccessMode))
            }
        )
        // The sheet is emitted before the upselling flag is posted, so an observer reacting to the
        // flag can read the new sheet.
        viewModelScope.launch {
            mutableBottomSheet.emit(bottomSheet)
            mutableUpsellingVisible.postValue(true)
        }
    }

    /**
     * A null nukiId does nothing at all, leaving the banner and enabled state unchanged.
     */
    fun checkIfBridge(nukiId: Int?) {
        viewModelScope.launch(ioDispatcher) {
            nukiId?.let {
                val repositoryAuth = AuthorizationStore.getById(it)
                if (repositoryAuth.autoUpdateConnectivity?.type == ConnectivityType.BRIDGE) {
                    mutableInfoBanner.postValue(InfoBanner(IconRes.bridgeInfoIcon,
                        null,
                        TextStyleSpec(LabelRes.bridgeInfoDescription),
                        BannerStyle.INFO_YELLOW))
                    // Returning here skips the regional check, so isEnabled keeps whatever value
                    // it last had for a bridge-connected lock.
                    return@launch
                } else {
                    mutableInfoBanner.postValue(null)
                }

                // The safe cast yields null for any non-regional authorization, which keeps the
                // screen enabled.
                val regionalAuth = Authorization2.factory.create(repositoryAuth) as? Authorization2.RegionalAuthorization
                if (regionalAuth != null) {
                    mutableIsEnabled.postValue(false)
                } else {
                    mutableIsEnabled.postValue(true)
                }
            }
        }
    }

    /**
     * This does nothing when no sheet exists; otherwise it re-emits a copy with only the
     * visibility changed, so displayRMABottomSheet can show the same content again.
     */
    fun dismissBottomSheet() {
        viewModelScope.launch {
            mutableBottomSheet.value?.let {
                mutableBottomSheet.emit(it.copy(visible = false))
            }
        }
    }

    fun displayRMABottomSheet() {
        viewModelScope.launch {
            mutableBottomSheet.value?.let {
                mutableBottomSheet.emit(it.copy(visible = true))
            }
        }
    }

    /**
     * Progress moves to IN_PROGRESS on subscribe. The 3 second delay postpones the success
     * outcome. The first lambda handles errors and the second handles success, and both use
     * postValue to update the screen.
     */
    fun enableWifi(authorization: Authorization, securityPin: Int) {
        disposables.add(
            (keyturnerService.setWifiEnabled(authorization, true, 0, securityPin)
                    .doOnSubscribe { mutableProgress.postValue(ProgressState.IN_PROGRESS) }
                    .delay(3, TimeUnit.SECONDS)).subscribeBy(
                {
                    // Resetting to IDLE rather than DONE lets the user try again.
                    mutableProgress.postValue(ProgressState.IDLE)
                    if (logger.isDebugEnabled) logger.debug("Could not enable WiFi: ", it)

                    when (it) {
                        is BadPinResultException -> {
                            // A wrong PIN surfaces as a dialog title resource instead of the
                            // generic WiFi error sheet.
                            errorCodes.postValue(R.string.dialog_title_wrong_security_pin)
                        }
                        else -> {
                            bottomSheetEvents.postValue(BottomSheetState(WifiSheetAction.ERROR_ENABLE_WIFI))
                        }
                    }
                },
                {
                    mutableProgress.postValue(ProgressState.DONE)
                    if (logger.isDebugEnabled) logger.debug("WiFi enabled")
                    // Success moves progress to DONE and asks the screen to open the WiFi scan
                    // sheet.
                    bottomSheetEvents.postValue(BottomSheetState(WifiSheetAction.SHOW_SCAN_WIFI))
                }
            )
        )
    }

    /**
     * The work runs on the computation scheduler and results arrive on the main thread. A failure
     * is only logged, and no LiveData or event is posted either way.
     */
    fun saveAdminPin(nukiId: Int, pin: Int) {
        disposables.add(
            (generalDeviceService
                    .setPinCode(nukiId, pin)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())).subscribeBy(
                {
                    logger.error("failed saving admin pin", it)
                },
                {
                    if (logger.isDebugEnabled) logger.debug("successfully saved changed admin pin")
                }
            )
        )
    }

    /**
     * This does nothing before initialize has stored an authorization. GO_REMOTE_ACCESS builds the
     * upselling sheet, NONE clears it, and any other capability leaves the previous sheet state in
     * place.
     */
    fun updateRmaState() {
        viewModelScope.launch(ioDispatcher) {
            authorization?.let { authorization ->
                val auth2 = Authorization2.factory.create(authorization)
                when (DeviceCapabilities.capabilityOf(auth2)) {
                    DeviceCapabilities.Capability.GO_REMOTE_ACCESS -> {
                        buildGoRemoteAccessUpsellingBottomSheet(authorization)
                    }
                    DeviceCapabilities.Capability.NONE -> {
                        showNoUpsellingBottomSheet()
                    }
                    else -> {
                        // NO-OP
                    }
                }
            }
        }
    }

    /**
     * After this null emit, dismissBottomSheet and displayRMABottomSheet have nothing to copy and
     * do nothing.
     */
    private suspend fun showNoUpsellingBottomSheet() {
        mutableBottomSheet.emit(null)
        mutableUpsellingVisible.postValue(false)
    }

    override fun onCleared() {
        super.onCleared()
        // Clearing disposes pending Rx calls, so enableWifi or saveAdminPin results are not posted
        // after the ViewModel is cleared.
        disposables.clear()
    }
}
