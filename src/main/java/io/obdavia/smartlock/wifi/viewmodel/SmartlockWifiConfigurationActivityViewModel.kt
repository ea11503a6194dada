/*
 * Drives a device's Wi-Fi configuration view: each read or write is an Rx call on
 * keyturnerService, and its outcome reaches the UI either as one-shot events in viewEvents and
 * dialogEvents or as LiveData values. readKeyturnerState and readWifiAndSseStatus take the
 * Authorization from authLiveData, which setAuth replaces, and return early when it holds none.
 * Wi-Fi config results pass through updateWifiConfig, which feeds both wifiConfigLiveData and the
 * operating mode in modeStateFlow. All subscriptions go into one CompositeDisposable that
 * onCleared disposes.
 */
package io.obdavia.smartlock.wifi.viewmodel

import androidx.lifecycle.LiveData
import io.obdavia.Analytics
import io.obdavia.AnalyticsEvent2
import io.obdavia.AnalyticsLogger
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.BaseViewModel
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.DefaultsBase
import io.obdavia.DeliveryState
import io.obdavia.DialogState2
import io.obdavia.DtimSkipSetting
import io.obdavia.EnabledState
import io.obdavia.ErrorDialogData
import io.obdavia.EventLiveData
import io.obdavia.MutableLiveData2
import io.obdavia.ScreenViewTracker
import io.obdavia.KeyturnerService
import io.obdavia.LabelRes
import io.obdavia.LiveEvent
import kotlinx.coroutines.flow.MutableStateFlow
import io.obdavia.AuthorizationStore
import io.obdavia.PowerSafeSetting
import io.obdavia.ConnectivityType
import io.obdavia.SchedulerProvider
import io.obdavia.SseSkipSetting
import io.obdavia.OperatingMode
import kotlinx.coroutines.flow.asStateFlow
import io.obdavia.core.communication.operation.keyturner.wifi.read_wifi_config.SmartLockReadWifiConfigResult
import io.obdavia.core.communication.operation.keyturner.wifi.request_connection_status.SmartLockRequestConnectionStatusResult
import kotlinx.coroutines.launch
import io.obdavia.smartlock.wifi.model.SmartlockWifiNetwork
import io.reactivex.rxkotlin.subscribeBy
import androidx.lifecycle.viewModelScope
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class SmartlockWifiConfigurationActivityViewModel(
    val keyturnerService: KeyturnerService,
    private val schedulerProvider: SchedulerProvider,
    private val analyticsLogger: AnalyticsLogger
) : BaseViewModel() {

    /**
     * Holds every subscription started here so onCleared can cancel any still running.
     */
    private val disposables = CompositeDisposable()

    private val logger: Logger = TaggedLogger.getLogger(this::class.java, "ui")

    /**
     * Currently selected network, changed by updateNetwork and restoreNetwork.
     */
    private var networkData = MutableLiveData2<SmartlockWifiNetwork?>()

    val networkLiveData: LiveData<SmartlockWifiNetwork?>
        get() = networkData

    private var wifiEnabledData = MutableLiveData2<Boolean>()

    val wifiEnabledLiveData: LiveData<Boolean>
        get() = wifiEnabledData

    /**
     * Starts with a default Authorization; setAuth replaces it, and the service calls read it
     * through getAuthLiveData or value.
     */
    private val authLiveData = MutableLiveData2<Authorization>(Authorization())

    val viewEvents = EventLiveData<ViewEvent>()

    /**
     * Carries loading, saving and error dialogs; the error dialogs bring their own retry or
     * dismiss actions.
     */
    val dialogEvents = EventLiveData<DefaultsBase>()

    /**
     * Fires true when getAuthLiveData finds no Authorization.
     */
    val noAuthEvents = EventLiveData<Boolean>()

    private val wifiConfigResult = MutableLiveData2<SmartLockReadWifiConfigResult>()

    val wifiConfigLiveData: LiveData<SmartLockReadWifiConfigResult> = wifiConfigResult

    /**
     * Passed unchanged to setWifiExpertSettings and readWifiConfig in updatePowerMode; 0 until a
     * caller sets it.
     */
    var securityType: Int = 0

    /**
     * Holds the OperatingMode matching the last known config channel, or null when nothing has
     * been read or no entry matches; only updateWifiConfig and updatePowerMode emit to it.
     */
    private val modeFlow = MutableStateFlow<OperatingMode?>(null)

    val modeStateFlow = modeFlow.asStateFlow()

    /**
     * Looked up in AuthorizationStore by isConnectionAllowed and sent with the SET_UP_WIFI
     * analytics event.
     */
    var keyturnerId = 0
    /**
     * While true, readKeyturnerState skips the device read and posts ENABLING_WIFI_SCREEN instead.
     */
    var enablingWifi = false
    var wifiConnected = false
    var sseConnected = false

    /**
     * Set from the ip and stationMac of a successful readWifiConnectionStatus.
     */
    var remoteAccessInfo: SmartlockWifiRemoteAccessInfoViewModel.ConnectionStatus? = null

    /**
     * Turns true after readWifiConnectionStatus succeeds.
     */
    val connectedLiveData = MutableLiveData2<Boolean>(false)

    /**
     * Network held before the first updateNetwork call; restoreNetwork returns to it.
     */
    private var lastNetwork: SmartlockWifiNetwork? = null

    /**
     * Yields false for a stored device whose authorization is regional, whatever connectionAllowed
     * says; otherwise connectionAllowed decides, also when keyturnerId is not in the store.
     */
    fun isConnectionAllowed(): Boolean {
        val device = AuthorizationStore.getById(keyturnerId) ?: return connectionAllowed
        val authorization = Authorization2.create(device)
        if (authorization is Authorization2.RegionalAuthorization) {
            return false
        }
        return connectionAllowed
    }

    var connectionAllowed = true

    fun startSetUpWifi() {
        Analytics.logEvent(keyturnerId, AnalyticsEvent2.SET_UP_WIFI, true)
    }

    fun logWifiScreenEvent() {
        ScreenViewTracker(analyticsLogger).logScreenView(ScreenViewTracker.ScreenName.BUILTIN_WIFI_SCREEN)
    }

    /**
     * Copies the held authorization's autoUpdateConnectivity with type BUILT_WIFI; nothing changes
     * if either is null, and no service call is made.
     */
    fun enableBuiltWifiRemoteAccess() {
        getAuthLiveData().value?.let { auth ->
            auth.autoUpdateConnectivity = auth.autoUpdateConnectivity?.copy(type = ConnectivityType.BUILT_WIFI)
        }
    }

    /**
     * Reads the device state with a loading dialog shown on subscribe; a failure shows an error
     * dialog whose retry calls this method again, a success posts READ_KEYTURNER_STATE_SUCCESS.
     */
    fun readKeyturnerState() {
        if (enablingWifi) {
            viewEvents.postEvent(ViewEvent(ViewEventType.ENABLING_WIFI_SCREEN))
            return
        }
        // Without an Authorization nothing is read; getAuthLiveData has then already posted a
        // noAuthEvents event.
        val auth = getAuthLiveData().value ?: return
        disposables.add(keyturnerService.readKeyturnerState(auth, true)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.main())
            .doOnSubscribe {
                dialogEvents.postEvent(DialogState2(LabelRes.loading, true))
            }
            .subscribeBy(onError = { t ->
                logger.error("Read keyturner state failed! ", t)
                dialogEvents.postEvent(
                    ErrorDialogData(null, LabelRes.readFailed, null, LabelRes.retry, LabelRes.dismiss,
                        positiveAction = {
                            dialogEvents.postEvent(DialogState2(LabelRes.loading, true))
                            readKeyturnerState()
                        }, negativeAction = {}
                    ))
            }, onSuccess = {
                if (logger.isDebugEnabled) {
                    logger.debug("Read keyturner state success!")
                }
                viewEvents.postEvent(ViewEvent(ViewEventType.READ_KEYTURNER_STATE_SUCCESS))
            }))
    }

    /**
     * A success is stored via updateWifiConfig before READ_WIFI_CONFIG_SUCCESS is posted carrying
     * the same result; the retry repeats the call with the same auth and id.
     */
    fun readWifiConfig(auth: Authorization, keyturnerId: Int) {
        disposables.add(
            keyturnerService.readWifiConfig(auth, keyturnerId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribeBy(onError = { t ->
                    logger.error("Read wifi config failed! ", t)
                    dialogEvents.postEvent(
                        ErrorDialogData(null, LabelRes.readFailed, null, LabelRes.retry, LabelRes.dismiss,
                            positiveAction = {
                                dialogEvents.postEvent(DialogState2(LabelRes.loading, true))
                                readWifiConfig(auth, keyturnerId)
                            }, negativeAction = {}
                        ))
                }, onSuccess = { result ->
                    logger.debug("Received wifi config result!")
                    updateWifiConfig(result)
                    viewEvents.postEvent(
                        ViewEvent(
                            ViewEventType.READ_WIFI_CONFIG_SUCCESS,
                            wifiConfig = result
                        )
                    )
                }))
    }

    /**
     * A failure in either read is only logged, with no dialog shown.
     */
    fun readWifiConnectionStatus(auth: Authorization) {
        disposables.add(
            keyturnerService.readKeyturnerState(auth, true).flatMap {
                keyturnerService.readWifiAndSseStatus(auth)
            }.subscribeBy(onError = { t ->
                logger.error("Read wifi connection status failed! ", t)
            }, onSuccess = { result ->
                logger.debug("Received wifi connection status result!")
                remoteAccessInfo = SmartlockWifiRemoteAccessInfoViewModel.ConnectionStatus(
                    result.ip,
                    result.stationMac
                )
                connectedLiveData.postValue(true)
            }))
    }

    /**
     * Works like readKeyturnerState but shows no loading dialog first; the result travels as the
     * connectionStatus of a READ_WIFI_SSE_STATE_SUCCESS event.
     */
    fun readWifiAndSseStatus() {
        val auth = getAuthLiveData().value ?: return
        disposables.add(
            keyturnerService.readWifiAndSseStatus(auth)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribeBy(onError = { t ->
                    logger.error("Read wifi and sse status failed! ", t)
                    dialogEvents.postEvent(
                        ErrorDialogData(null, LabelRes.readFailed, null, LabelRes.retry, LabelRes.dismiss,
                            positiveAction = {
                                dialogEvents.postEvent(DialogState2(LabelRes.loading, true))
                                readWifiAndSseStatus()
                            }, negativeAction = {}
                        ))
                }, onSuccess = { result ->
                    logger.debug("Received wifi and sse status result!")
                    viewEvents.postEvent(
                        ViewEvent(
                            ViewEventType.READ_WIFI_SSE_STATE_SUCCESS,
                            result,
                            null
                        )
                    )
                })
        )
    }

    /**
     * lastNetwork stays recorded afterwards, so later updates keep this same restore point.
     */
    fun restoreNetwork() {
        networkData.setValue(lastNetwork)
    }

    fun setAuth(auth: Authorization) {
        authLiveData.setValue(auth)
    }

    fun postWifiEnabled(wifiEnabled: Boolean) {
        wifiEnabledData.setValue(wifiEnabled)
    }

    fun updateNetwork(network: SmartlockWifiNetwork) {
        // Only the first call records the prior value: with value A, updateNetwork(B) then
        // updateNetwork(C) leaves lastNetwork at A, so restoreNetwork returns to A, not B.
        if (lastNetwork == null) {
            lastNetwork = networkData.getValue()
        }
        networkData.setValue(network)
    }

    /**
     * Changes the channel in the current config locally, then writes expert settings built from
     * that config and reads the config back behind a saving dialog. Each setting is the first enum
     * entry whose value equals the matching config field, or null when none does.
     */
    fun updatePowerMode(powerMode: Byte) {
        // Kept so the error path can put the old channel back.
        val oldPowerMode = wifiConfigLiveData.value?.channel
        wifiConfigLiveData.value?.channel = powerMode
        val channel = OperatingMode.entries.firstOrNull { it.value == powerMode }
        val deliveryState =
            DeliveryState.entries.firstOrNull { it.value == wifiConfigLiveData.value?.securityType }
        val dtimSkipOption =
            DtimSkipSetting.entries.firstOrNull { it.value == wifiConfigLiveData.value?.dhcpMode }
        val sseSkipOption =
            SseSkipSetting.entries.firstOrNull { it.value == wifiConfigLiveData.value?.ipMode }
        val powerSavingOption =
            PowerSafeSetting.entries.firstOrNull { it.value == wifiConfigLiveData.value?.proxyMode }
        val enabledState =
            EnabledState.entries.firstOrNull { it.value == wifiConfigLiveData.value?.timeout }

        // andThen starts the read only after the write completes, so the result reflects the saved
        // settings; a failure in either step lands in onError.
        disposables.add(
            keyturnerService.setWifiExpertSettings(
                authLiveData.value,
                true,
                channel,
                deliveryState,
                dtimSkipOption,
                sseSkipOption,
                powerSavingOption,
                enabledState,
                securityType
            ).andThen(
                keyturnerService.readWifiConfig(authLiveData.value, securityType)
            ).doOnSubscribe {
                dialogEvents.postEvent(DialogState2(LabelRes.saving, true))
            }.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.main())
                .subscribeBy(onError = {
                    // Roll back the locally changed power mode
                    oldPowerMode?.let {
                        wifiConfigLiveData.value?.channel = it
                    }
                    dialogEvents.postEvent(
                        ErrorDialogData(null, LabelRes.saveFailed, null, LabelRes.dismiss, positiveAction = {})
                    )
                }, onSuccess = { result ->
                    updateWifiConfig(result)
                    viewModelScope.launch {
                        // emit is a suspend function, so it runs inside a coroutine on
                        // viewModelScope.
                        val newChannel = OperatingMode.entries.firstOrNull { it.value == powerMode }
                        modeFlow.emit(newChannel)
                    }
                    dialogEvents.postEvent(DialogState2(null, false))
                })
        )
    }

    /**
     * Publishes a config result and derives the operating mode from its channel; a channel
     * matching no OperatingMode value emits null. postValue lets callers on any thread use it.
     */
    fun updateWifiConfig(wifiConfigResult: SmartLockReadWifiConfigResult) {
        this.wifiConfigResult.postValue(wifiConfigResult)
        viewModelScope.launch {
            val channel = OperatingMode.entries.firstOrNull { it.value == wifiConfigResult.channel }
            modeFlow.emit(channel)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels any pending read or write so no callback runs after the view model is cleared.
        disposables.dispose()
    }

    /**
     * Posts noAuthEvents when no Authorization is held but returns the LiveData either way, so
     * callers still have to check its value.
     */
    fun getAuthLiveData(): LiveData<Authorization> {
        if (authLiveData.value == null) {
            noAuthEvents.postEvent(true)
        }
        return authLiveData
    }

    /**
     * connectionStatus is filled only by readWifiAndSseStatus and wifiConfig only by
     * readWifiConfig.
     */
    class ViewEvent(
        val state: ViewEventType,
        val connectionStatus: SmartLockRequestConnectionStatusResult? = null,
        val wifiConfig: SmartLockReadWifiConfigResult? = null
    ) {

        /**
         * Prints only the state, leaving out the attached results.
         */
        override fun toString(): String {
            return ViewEvent::class.java.simpleName + "{state=" + state + "}"
        }
    }

    enum class ViewEventType {
        READ_KEYTURNER_STATE_SUCCESS,
        READ_WIFI_SSE_STATE_SUCCESS,
        READ_WIFI_CONFIG_SUCCESS,
        ENABLING_WIFI_SCREEN,
        EXPERT_SETTINGS
    }

}
