/*
 * Tracks two connection cards for one device, a Bluetooth card and a remote-access card, each held
 * in a StateFlow of DeviceModel2 that the screen observes, and sends one-shot navigation events
 * through a SharedFlow. After loadAuthorization stores the authorization and seeds both cards as
 * Loading, the screen drives the Bluetooth card through onPermissionsResultReceived and the remote
 * card through onInternetConnectionStateChanged or onRMARetryClicked. Bluetooth checks scan for
 * the device, test its RSSI and then request its state. Remote checks request the state over the
 * remote path and build the card from the stored connectivity data. A collector started in init
 * feeds each Bluetooth card change back into the remote card's in-range flag, and all Rx
 * subscriptions share one CompositeDisposable that is disposed in onCleared.
 */
package io.obdavia.connection_info.viewmodels

import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.BleScanner3
import io.reactivex.disposables.CompositeDisposable
import io.obdavia.CardType
import io.obdavia.RemoteOption as ConnectionType
import io.obdavia.ControlType
import kotlinx.coroutines.CoroutineDispatcher
import io.obdavia.DeviceModel2
import io.obdavia.DoorService
import io.obdavia.KeyturnerService
import io.obdavia.NukiDeviceApi
import io.obdavia.ConnectivityType
import io.reactivex.Single
import io.obdavia.WifiConnectionState
import io.obdavia.core.communication.event.Event
import io.reactivex.rxkotlin.plusAssign
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the connection info screen, showing the Bluetooth and the remote access state of a device.
 *
 * Call [loadAuthorization] before any other call.
 */
internal class ConnectionInfoViewModel(
    private val deviceFinderService: BleScanner3,
    private val keyturnerService: KeyturnerService,
    private val openerService: NukiDeviceApi,
    private val doorService: DoorService,
    private val mainDispatcher: CoroutineDispatcher,
) : BaseViewModel() {

    /**
     * Both cards stay null until initUiState runs, and updateBleState and updateRmaState leave a
     * null card null, so any state change made before loadAuthorization is dropped.
     */
    private val bleMutableState = MutableStateFlow<DeviceModel2?>(null)
    private val rmaMutableState = MutableStateFlow<DeviceModel2?>(null)
    /**
     * Created with no replay and no buffer, so an event emitted while no collector is subscribed
     * is dropped rather than queued.
     */
    private val navigationMutableEvents = MutableSharedFlow<ConnectionInfoEvent>()

    val bleState = bleMutableState.asStateFlow()
    val rmaState = rmaMutableState.asStateFlow()
    val navigationEvents = navigationMutableEvents.asSharedFlow()

    /**
     * Holds every Rx subscription from the scan and status requests so onCleared can cancel them
     * together.
     */
    private val compositeDisposables = CompositeDisposable()

    /**
     * Set only by loadAuthorization; reading it earlier, for example through getControlType,
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var authorization: Authorization
    /**
     * Starting at null means the first internet report is always processed, while later reports
     * equal to the previous one are ignored.
     */
    private var lastConnected: Boolean? = null

    init {
        // Started at construction while bleState is still null: the first collected value gives
        // isInRange false, and updateDeviceTypeDisconnectState returns early because the remote
        // card is null too.
        observeBleRangeImpactOnRemote()
    }

    // The remote state depends on whether the device can also be reached via Bluetooth
    fun observeBleRangeImpactOnRemote() {
        viewModelScope.launch(mainDispatcher) {
            bleState.collect { info: DeviceModel2? ->
                val isInRange = info?.state is ConnectionInfoState.Online
                // Only Online counts as in range; Loading, Offline and every error state count as
                // out of range.
                updateDeviceTypeDisconnectState(isInRange)
            }
        }
    }

    fun loadAuthorization(nukiId: Int) {
        // Must come before initUiState, which reads the authorization through getControlType.
        authorization = AuthorizationStore.getById(nukiId)
        initUiState()
    }

    fun initUiState() {
        bleMutableState.value = DeviceModel2(
            channel = CardType.BLE,
            state = ConnectionInfoState.Loading,
            getControlType()
        )
        rmaMutableState.value = DeviceModel2(
            channel = CardType.RMA,
            state = ConnectionInfoState.Loading,
            getControlType()
        )
    }

    /**
     * Permission is checked before the Bluetooth switch, so with both missing the card shows the
     * permission state; the search starts only when both hold.
     */
    fun onPermissionsResultReceived(hasPermission: Boolean, bluetoothEnabled: Boolean) {
        if (!hasPermission) {
            updateBleState(ConnectionInfoState.MissingBluetoothPermission(::requestBluetoothPermission))
            return
        }

        if (!bluetoothEnabled) {
            updateBleState(ConnectionInfoState.BluetoothTurnedOff(::activateBluetooth))
            return
        }

        startBluetoothSearch()
    }

    fun onInternetConnectionStateChanged(isConnected: Boolean) {
        // Example: reports true, true, false give one status check and then one NoInternet state;
        // the second true is skipped.
        if (lastConnected == isConnected) return
        lastConnected = isConnected

        if (!isConnected) {
            updateRmaState(ConnectionInfoState.NoInternet(::openInternetSettings))
            return
        }

        checkMatterAPIStatus()
    }

    fun startBluetoothSearch() {
        updateBleState(ConnectionInfoState.Loading)
        // Only the first emission is used; if the stream errors or completes without emitting,
        // firstOrError turns that into an error and the card becomes Offline.
        compositeDisposables += deviceFinderService.observeDevice(authorization, 10)
            .firstOrError()
            .subscribe(
                ::handleRssiResult,
                {
                    updateBleState(ConnectionInfoState.Offline)
                }
            )
    }

    fun onRMARetryClicked() {
        checkMatterAPIStatus()
    }

    /**
     * Emitting inside a coroutine on mainDispatcher lets the non-suspending callers send events.
     */
    private fun emitNavigation(event: ConnectionInfoEvent) {
        viewModelScope.launch(mainDispatcher) {
            navigationMutableEvents.emit(event)
        }
    }

    private fun onOpenImgArticle(articleId: Long) {
        emitNavigation(ConnectionInfoEvent.OpenArticle(articleId))
    }

    private fun onPowerRMAButtonClicked(nukiId: Int) {
        emitNavigation(ConnectionInfoEvent.PurchaseRMA(nukiId))
    }

    private fun handleRssiResult(rssi: Int) {
        // A signal between -79 and -1 dBm is strong enough to connect via Bluetooth
        if (rssi in -79 until 0) {
            subscribeOnEvent()
        } else {
            // This state and the no-response state in subscribeOnEvent link to the same article.
            updateBleState(ConnectionInfoState.UnstableBLE(linkAction = { onOpenImgArticle(33424901856657) }))
        }
    }

    private fun openInternetSettings() {
        emitNavigation(ConnectionInfoEvent.Retry)
    }

    private fun openAppSettings() {
        // Only a Tracked authorization leads to Wi-Fi setup, carrying the device id and its
        // security PIN; every other kind emits Refresh.
        val event: ConnectionInfoEvent = if (Authorization2.of(authorization) is Authorization2.Tracked) {
            ConnectionInfoEvent.WifiSetup(
                nukiId = authorization.nukiId,
                securityPinValue = authorization.getSecurityPin()
            )
        } else {
            ConnectionInfoEvent.Refresh
        }
        emitNavigation(event)
    }

    private fun activateBluetooth() {
        emitNavigation(ConnectionInfoEvent.Dismiss)
    }

    private fun requestBluetoothPermission() {
        emitNavigation(ConnectionInfoEvent.Cancel)
    }

    /**
     * copy keeps channel and control type and swaps only the state; a null card stays null.
     */
    private fun updateBleState(newState: ConnectionInfoState?) {
        bleMutableState.update { current ->
            current?.copy(state = newState)
        }
    }

    private fun updateRmaState(newState: ConnectionInfoState?) {
        rmaMutableState.update { current ->
            current?.copy(state = newState)
        }
    }

    /**
     * ModernAuthorization and any unmatched kind both map to LOCK, so getStatusAction and
     * getAuthorizedAction then use the keyturner service.
     */
    fun getControlType(): ControlType = when (Authorization2.of(authorization)) {
        is Authorization2.ModernAuthorization -> ControlType.LOCK
        is Authorization2.TimedBaseAuthorization -> ControlType.DOOR
        is Authorization2.LockAuthorization -> ControlType.OPENER
        else -> ControlType.LOCK
    }

    /**
     * A missing connectivity entry, or any type other than built-in Wi-Fi or Thread, is treated as
     * a bridge.
     */
    private fun getConnectionType(): ConnectionType =
        when (authorization.getAutoUpdateConnectivity()?.type) {
            ConnectivityType.BUILT_WIFI -> ConnectionType.WIFI
            ConnectivityType.THREAD -> ConnectionType.MATTER
            else -> ConnectionType.BRIDGE
        }

    fun isRemoteAccessSetUp(): Boolean = authorization.isRegistered()

    /**
     * Example: -80 and -79 count as weak, -78 does not.
     */
    private fun Int.isWeakBleSignal(): Boolean = this <= -79

    /**
     * Example: 24 percent is weak, 25 is not.
     */
    private fun WifiConnectionState.isWeakWifiSignal(): Boolean = wifiConnectionStrengthPercent < 25

    private fun setUnstableRMAStateWithCheck() {
        // A synced ModernAuthorization whose status request fails is shown the purchase option;
        // every other failure shows the device as not reachable, noting whether Bluetooth is
        // currently Online.
        if (Authorization2.of(authorization) is Authorization2.ModernAuthorization) {
            if (authorization.isSynced()) {
                updateRmaState(ConnectionInfoState.PurchaseRMA(linkAction = { onPowerRMAButtonClicked(authorization.nukiId) }))
                return
            }
        }

        val canUseLocalRMA = bleState.value?.state is ConnectionInfoState.Online
        updateRmaState(
            ConnectionInfoState.DeviceNotReachable(
                canUseLocalRMA,
                remoteOption = getConnectionType(),
                linkAction = { onOpenImgArticle(getConnectionType().helpArticleId) }),
        )
    }

    private fun checkMatterAPIStatus() {
        // Loading is set first so a retry shows progress; when remote access is not registered it
        // is replaced at once and no request is made.
        updateRmaState(ConnectionInfoState.Loading)
        if (!isRemoteAccessSetUp()) {
            updateRmaState(ConnectionInfoState.RemoteAccessNotSetUp(::openAppSettings))
            return
        }

        fetchStatus()
    }

    fun fetchStatus() {
        // The success value is ignored: the card is built from the connectivity data already
        // stored in the authorization.
        compositeDisposables += getStatusAction()
            .subscribe({
                updateRmaState(getRemoteState())
            }, {
                setUnstableRMAStateWithCheck()
            })
    }

    /**
     * Each branch passes true, where getAuthorizedAction passes false; the when is exhaustive over
     * ControlType, so a new type needs a branch here and in getAuthorizedAction.
     */
    fun getStatusAction(): Single<out Any> = when (getControlType()) {
        ControlType.LOCK -> keyturnerService.readKeyturnerState(authorization, true)
        ControlType.OPENER -> openerService.retrieveStateSseOnly(authorization, true)
        ControlType.DOOR -> doorService.observeDoorStateSse(authorization, true)
    }

    fun getRemoteState(): ConnectionInfoState {
        // Read once when the state is built; later Bluetooth changes reach an UnstableRMA card
        // through updateDeviceTypeDisconnectState.
        val canUseLocalRMA = bleState.value?.state is ConnectionInfoState.Online

        fun unstableRemoteState() = ConnectionInfoState.UnstableRMA(
            getConnectionType(),
            inBLERange = canUseLocalRMA,
            linkAction = { onOpenImgArticle(getConnectionType().helpArticleId) },
        )

        // A weak bridge or Wi-Fi signal makes remote access unstable
        return when (getConnectionType()) {
            // Thread connectivity is always reported online, with no signal check.
            ConnectionType.MATTER -> ConnectionInfoState.OnlineRemoteAccess(getConnectionType())
            // Example: a stored bridge strength of -85 is weak and gives UnstableRMA; -60 or a
            // missing value gives OnlineRemoteAccess.
            ConnectionType.BRIDGE -> authorization.getBridgeSignalStrength()
                ?.takeIf { it.isWeakBleSignal() }
                ?.let { unstableRemoteState() }
                ?: ConnectionInfoState.OnlineRemoteAccess(getConnectionType())

            ConnectionType.WIFI -> authorization.getWifiConnectionState()
                ?.takeIf { it.isWeakWifiSignal() }
                ?.let { unstableRemoteState() }
                ?: ConnectionInfoState.OnlineRemoteAccess(getConnectionType())
        }
    }

    fun subscribeOnEvent() {
        val bleAuthorizedAction = getAuthorizedAction()
        // Reached only after handleRssiResult accepts the RSSI; Online set here is forwarded to
        // the remote card by the collector started in init.
        compositeDisposables += bleAuthorizedAction.subscribe({
            updateBleState(ConnectionInfoState.Online)
        }, {
            updateBleState(ConnectionInfoState.NoResponseToStatusRequest(linkAction = { onOpenImgArticle(33424901856657) }))
        })
    }

    fun getAuthorizedAction(): Single<out Event> = when (getControlType()) {
        ControlType.LOCK -> keyturnerService.readKeyturnerState(authorization, false)
        ControlType.OPENER -> openerService.readState(authorization, false)
        ControlType.DOOR -> doorService.readState(authorization, false)
    }

    private fun updateDeviceTypeDisconnectState(inBleRange: Boolean) {
        // Returns when no remote card exists yet.
        val rmaStateModel = rmaState.value ?: return

        // Only the two states that carry an in-range flag are rewritten; every other remote state
        // is left as is.
        val newStateModel = when (val state = rmaStateModel.state) {
            is ConnectionInfoState.DeviceNotReachable -> {
                // Returning when the flag is unchanged avoids replacing the card with a copy that
                // holds a new link lambda.
                if (state.inBLERange == inBleRange) return
                state.copy(
                    inBLERange = inBleRange,
                    remoteOption = getConnectionType(),
                    linkAction = { onOpenImgArticle(getConnectionType().helpArticleId) })
            }

            is ConnectionInfoState.UnstableRMA -> {
                if (state.inBLERange == inBleRange) return
                state.copy(inBLERange = inBleRange)
            }

            else -> return
        }

        updateRmaState(newStateModel)
    }

    override fun onCleared() {
        // Disposes the Rx subscriptions; coroutines in viewModelScope are cancelled by the
        // lifecycle library.
        compositeDisposables.dispose()
        super.onCleared()
    }
}
