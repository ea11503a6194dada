/*
 * Drives a Wi-Fi remote-access screen for a lock: it holds an authorization and Wi-Fi config set
 * by the caller, decides whether an upsell bottom sheet is shown, and turns lock-service results
 * into one-shot events. Toggling remote access writes the Wi-Fi setting, then re-reads the lock
 * state, and posts a success or error RmaEvent to bottomSheetEvents. The sheet model is exposed
 * through sheetModel, and its confirm action pushes a lock id and role into bottomSheetStateLive.
 * setWifiConfig must come before enable or disable, and setAuthorization before updateRmaState;
 * otherwise those calls do nothing.
 */
package io.obdavia.smartlock.wifi.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.obdavia.BottomSheetModel
import io.obdavia.DeviceCapabilities
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DrawableIds
import io.obdavia.EventLiveData
import io.obdavia.FirmwareVersions
import io.obdavia.KeyturnerService
import io.obdavia.MutableLiveData2
import io.obdavia.StringIds
import io.obdavia.TextResource
import io.obdavia.core.communication.event.keyturner.KeyturnerStateEvent
import io.obdavia.core.communication.operation.keyturner.wifi.read_wifi_config.SmartLockReadWifiConfigResult
import io.obdavia.rma.viewmodel.SmartLockGoRemoteAccessActivityViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SmartlockWifiRemoteAccessInfoViewModel(
    private val keyturnerService: KeyturnerService,
    private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    enum class RmaEvent {
        ENABLED_RA,
        DISABLED_RA,
        KEYTURNER_STATES_UPDATED,
        KEYTURNER_STATES_UPDATE_ERROR,
        ERROR_DISABLE_RA,
        ERROR_ENABLE_RA,
        ERROR_UPDATE_RA
    }

    /**
     * Every event posted in this class leaves securityPin at its default of -1, and toString
     * prints only the state, never the pin.
     */
    class BottomSheetEvent(val state: RmaEvent, @JvmField val securityPin: Int = -1) {
        override fun toString(): String {
            return BottomSheetEvent::class.java.simpleName + "{state=" + state + "}"
        }
    }

    /**
     * Read only by updateRmaState; while null, that call does nothing.
     */
    private var authorization: Authorization? = null
    /**
     * Supplies the beaconInterval sent with each Wi-Fi write; while null, setRemoteAccessEnabled
     * sends nothing and posts no event.
     */
    private var wifiConfig: SmartLockReadWifiConfigResult? = null
    private val logger: Logger =
        TaggedLogger.getLogger(SmartlockWifiRemoteAccessInfoViewModel::class.java, "ui")

    val bottomSheetEvents = EventLiveData<BottomSheetEvent>()
    private val disposables = CompositeDisposable()
    private val bottomSheetState =
        MutableLiveData2<Pair<Int, SmartLockGoRemoteAccessActivityViewModel.Role>>()
    val bottomSheetStateLive: LiveData<Pair<Int, SmartLockGoRemoteAccessActivityViewModel.Role>> =
        bottomSheetState

    /**
     * Set to true when the upsell sheet is built and back to false when the sheet is cleared.
     */
    private val rmaEnabledState = MutableLiveData2(false)
    val rmaEnabledLive: LiveData<Boolean> = rmaEnabledState

    /**
     * Null means no sheet; dismissBottomSheet and displayRMABottomSheet only toggle isEnabled on a
     * model that already exists.
     */
    private val sheetModelState = MutableStateFlow<BottomSheetModel?>(null)
    val sheetModel: StateFlow<BottomSheetModel?> = sheetModelState.asStateFlow()

    /**
     * The confirm action captures the authorization passed here, so a tap reports that lock's
     * nukiId even if setAuthorization is called again later.
     */
    private fun buildGoRemoteAccessUpsellingBottomSheet(authorization: Authorization) {
        val model = BottomSheetModel(
            icon = DrawableIds.WIFI_ICON,
            title = TextResource(StringIds.GO_REMOTE_ACCESS_UPSELL_TITLE, isBold = true),
            description = TextResource(StringIds.GO_REMOTE_ACCESS_UPSELL_DESCRIPTION),
            confirmText = TextResource(StringIds.GO_REMOTE_ACCESS_UPSELL_CONFIRM),
            confirmAction = {
                bottomSheetState.value = Pair(
                    authorization.nukiId,
                    SmartLockGoRemoteAccessActivityViewModel.Role.WIFI_STATUS_BOTTOM_SHEET
                )
            }
        )

        // Runs on viewModelScope's own dispatcher rather than on the ioDispatcher coroutine that
        // calls this method.
        viewModelScope.launch {
            rmaEnabledState.value = true
            sheetModelState.emit(model)
        }
    }

    /**
     * Only launches a new coroutine, so it returns before the flag and the sheet are actually
     * cleared.
     */
    private suspend fun resetRmaState() {
        viewModelScope.launch {
            rmaEnabledState.value = false
            sheetModelState.emit(null)
        }
    }

    fun disableRemoteAccess(authorization: Authorization, securityPin: Int) {
        setRemoteAccessEnabled(false, authorization, securityPin)
    }

    /**
     * Does nothing when no sheet model has been built.
     */
    fun dismissBottomSheet() {
        viewModelScope.launch {
            sheetModelState.value?.let {
                sheetModelState.emit(it.copy(isEnabled = false))
            }
        }
    }

    fun displayRMABottomSheet() {
        viewModelScope.launch {
            sheetModelState.value?.let {
                sheetModelState.emit(it.copy(isEnabled = true))
            }
        }
    }

    fun enableRemoteAccess(authorization: Authorization, securityPin: Int) {
        setRemoteAccessEnabled(true, authorization, securityPin)
    }

    fun setAuthorization(authorization: Authorization) {
        this.authorization = authorization
    }

    /**
     * Results are delivered with postValue, so the callbacks may run off the main thread; the
     * subscription is kept until onCleared.
     */
    fun readKeyturnerState(auth: Authorization) {
        val disposable = keyturnerService.readKeyturnerState(auth, true).subscribe({ _: KeyturnerStateEvent ->
            if (logger.isDebugEnabled) logger.debug("Read keyturner state success!")
            bottomSheetEvents.postValue(BottomSheetEvent(RmaEvent.KEYTURNER_STATES_UPDATED))
        }) { error: Throwable ->
            logger.error("Read keyturner state failed! ", error)
            bottomSheetEvents.postValue(BottomSheetEvent(RmaEvent.KEYTURNER_STATES_UPDATE_ERROR))
        }
        disposables.add(disposable)
    }

    fun setWifiConfig(wifiConfig: SmartLockReadWifiConfigResult) {
        this.wifiConfig = wifiConfig
    }

    /**
     * Returns false for a null authorization, for a handle-tracked modern authorization, and for a
     * modern tracked authorization whose firmware is not supported in DEFAULT auth mode. Every
     * other authorization returns true.
     */
    fun isRmaEligible(auth: Authorization?): Boolean {
        if (auth == null) return false
        val model = Authorization2.create(auth)
        if (model is Authorization2.ModernHandleTrackedAuthorization) return false
        return !(model is Authorization2.ModernTrackedAuthorization &&
            !FirmwareVersions.isSupported(auth.currentFirmwareVersion, FirmwareVersions.AuthMode.DEFAULT))
    }

    /**
     * GO_REMOTE_ACCESS builds the upsell sheet and NONE clears it; any other capability leaves the
     * current sheet and flag unchanged.
     */
    fun updateRmaState(isOriginChecklist: Boolean) {
        viewModelScope.launch(ioDispatcher) {
            authorization?.let { auth ->
                when (DeviceCapabilities.capabilityOf(Authorization2.create(auth))) {
                    DeviceCapabilities.Capability.GO_REMOTE_ACCESS -> buildGoRemoteAccessUpsellingBottomSheet(auth)
                    DeviceCapabilities.Capability.NONE -> resetRmaState()
                    else -> Unit
                }
            }
        }
    }

    fun setRemoteAccessEnabled(
        enabled: Boolean, authorization: Authorization, securityPin: Int
    ) {
        // The state read starts only after the write finishes, and a failed write skips the read.
        wifiConfig?.let { config ->
            // A failed state refresh after writing the config is reported as a placeholder event, not as an error.
            val request = keyturnerService
                .setWifiEnabled(authorization, enabled, config.beaconInterval, securityPin)
                .andThen(
                    keyturnerService.readKeyturnerState(authorization, true).map<Any> { it }.onErrorReturn {
                        // Turns a failed state read into a placeholder event, so the write that already
                        // succeeded is still reported as ENABLED_RA or DISABLED_RA rather than as
                        // an error.
                        Unit
                    })

            // A success is posted even when the follow-up read failed; in that case the event is
            // the Unit placeholder, which is only logged as a warning.
            val disposable = request.subscribe(
                { event: Any ->
                    if (event !is KeyturnerStateEvent) {
                        logger.warn("Keyturner state could not be updated after setting wifi config")
                    }

                    if (logger.isDebugEnabled) logger.debug("WiFi enabled: $enabled")

                    if (enabled) {
                        bottomSheetEvents.postValue(BottomSheetEvent(RmaEvent.ENABLED_RA))
                    } else {
                        bottomSheetEvents.postValue(BottomSheetEvent(RmaEvent.DISABLED_RA))
                    }
                }
            ) { error: Throwable ->
                if (logger.isDebugEnabled) logger.debug("Could not update WiFi status: ", error)

                if (enabled) {
                    bottomSheetEvents.postValue(BottomSheetEvent(RmaEvent.ERROR_ENABLE_RA))
                } else {
                    bottomSheetEvents.postValue(BottomSheetEvent(RmaEvent.ERROR_DISABLE_RA))
                }
            }
            disposables.add(disposable)
        }
    }

    data class ConnectionStatus(
        val ip: IntArray, val mac: IntArray, val isError: Boolean = false
    )

    /**
     * Disposing the subscriptions ends pending lock requests, so their callbacks cannot post
     * events after the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
