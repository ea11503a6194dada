/*
 * Polls the stored authorization for one device, sorts it into an AutoUnlockPhase and publishes
 * the matching banner-and-buttons AutoUnlockState as LiveData. The phase comes from the Bluetooth
 * adapter, permissions, stored timestamps and flags. A second loop, started by init, scans for the
 * device over BLE. It records each outcome in bluetoothEnabled and rescans 20 seconds later. The
 * polling loop reads that field to choose between the two inside-geofence phases and to colour the
 * Bluetooth button, so the two loops share state only through it. generateDeviceLocation and
 * setCurrentLocationListener each publish once, to the map marker and location request LiveData.
 */
package io.obdavia.autounlock.smart_action_center.viewmodel

import io.reactivex.rxkotlin.subscribeBy
import android.bluetooth.BluetoothManager
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.Authorization2.LockAuthorization
import io.obdavia.Authorization2.TimedBaseAuthorization
import io.obdavia.AutoUnlockState
import io.obdavia.Banner
import io.obdavia.InfoBoxVariant as BannerType
import io.obdavia.BleScanner3
import io.obdavia.StatusButton as ButtonState
import io.obdavia.CheckStatus as CheckState
import io.obdavia.MutableLiveData2
import io.obdavia.IconRes
import io.obdavia.LabelRes
import io.obdavia.MapMarkerData
import io.obdavia.AuthorizationStore
import io.obdavia.PaletteRes
import io.obdavia.PermissionUtils
import io.obdavia.SchedulerProvider2
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger
import org.xms.g.location.LocationRequest
import org.xms.g.maps.model.BitmapDescriptorFactory
import org.xms.g.maps.model.CircleOptions
import org.xms.g.maps.model.LatLng
import org.xms.g.maps.model.MarkerOptions

/**
 * A ViewModel that computes the AutoUnlock status (ButtonState) for the UI as a live data.
 */
class AutoUnlockStatusViewModel constructor(
    private val ioDispatcher: CoroutineContext,
    private val deviceFinderService: BleScanner3,
    private val schedulerProvider: SchedulerProvider2,
) : ViewModel() {

    /**
     * Null until the first BLE round ends, true after a sighting and false after an error or a
     * sighting-less completion. getBluetoothStateForUi maps null to WARNING, true to CHECKED and
     * false to UNKNOWN. Being public, outside writes change what the next polling round shows.
     */
    var bluetoothEnabled: Boolean? = null

    /**
     * The subscription goes into disposables, so the clear at the start of the next round, or in
     * onCleared, disposes this round before or after it finishes.
     */
    private fun observeDeviceInRange(device: Authorization) {
        // Only the first sighting counts, so each round ends in exactly one of found, error or
        // timeout, which updates bluetoothEnabled and schedules the next observation round.
        disposables.clear()
        // firstElement turns the stream into a Maybe. It succeeds on the first emission, completes
        // empty if the stream ends without one, and errors if the stream errors.
        deviceFinderService.observeDevice(device, 10)
            .firstElement()
            .subscribeOn(schedulerProvider.subscribeScheduler())
            .observeOn(schedulerProvider.observeScheduler())
            .let {
                // Every callback ends in refreshBluetoothState, so the scan loop keeps running
                // whatever the outcome. Only the error branch passes the throwable to the log.
                it.subscribeBy(
                    onError = {
                        bluetoothEnabled = false
                        logger.error("could not find nuki ${device.nukiId} in ble range", it)
                        refreshBluetoothState(device)
                    },
                    onComplete = {
                        bluetoothEnabled = false
                        logger.error("could not find nuki ${device.nukiId} in ble range - TIMEOUT")
                        refreshBluetoothState(device)
                    },
                    onSuccess = {
                        bluetoothEnabled = true
                        logger.debug("found nuki ${device.nukiId} in ble range")
                        refreshBluetoothState(device)
                    })
            }.let(disposables::add)
    }

    /**
     * For a LockAuthorization whose PIN is valid, only OPEN_ONLY yields true. OPEN_AND_RTO and
     * RTO_ONLY yield false. An invalid PIN or any other authorization type yields true. The result
     * hides or shows the Bluetooth button in every builder, and it gates SEARCHING_DEVICE in
     * getCurrentScreenStatus.
     */
    fun isLockOpenAllowed(device: Authorization): Boolean {
        return when (val authorization = Authorization2.create(device)) {
            is LockAuthorization -> {
                if (device.isValidPin.not())
                    true
                else authorization.let {
                    when (it.openMode) {
                        LockAuthorization.OpenMode.OPEN_AND_RTO -> false
                        LockAuthorization.OpenMode.OPEN_ONLY -> true
                        LockAuthorization.OpenMode.RTO_ONLY -> false
                    }
                }
            }
            else -> true
        }
    }

    /**
     * Only an info banner is shown; all three buttons are null, so the screen offers no button
     * while Bluetooth or a permission is missing.
     */
    private suspend fun noBleOrLocationPermission(context: Context) = withContext(ioDispatcher) {
        AutoUnlockState(
            banner = Banner(
                icon = IconRes.bannerIcon,
                title = context.getString(LabelRes.infoMessage),
                message = null,
                bannerType = BannerType.INFO
            ),
            auUnlockButton = null,
            unlockButton = null,
            bleConnectionButton = null
        )
    }

    /**
     * Lock is CHECKED and unlock UNKNOWN. The Bluetooth button exists only when autoUnlockEnabled
     * is true, and its state follows the BLE loop.
     */
    private suspend fun leaveGeofence(
        context: Context,
        autoUnlockEnabled: Boolean
    ) = withContext(ioDispatcher) {
        AutoUnlockState(
            banner = null,
            auUnlockButton = ButtonState(
                icon = IconRes.lockIcon,
                title = context.getString(LabelRes.lockLabel),
                subtitle = null,
                state = CheckState.CHECKED
            ),
            unlockButton = ButtonState(
                icon = IconRes.unlockIcon,
                title = context.getString(LabelRes.unlockLabel),
                subtitle = null,
                state = CheckState.UNKNOWN
            ),
            bleConnectionButton = if (autoUnlockEnabled) ButtonState(
                icon = IconRes.bluetoothIcon,
                title = context.getString(LabelRes.bluetoothLabel),
                subtitle = null,
                state = getBluetoothStateForUi()
            ) else null
        )
    }

    /**
     * Lock UNKNOWN, unlock CHECKED, and the Bluetooth button follows the BLE loop when shown.
     */
    private suspend fun insideGeofence(
        context: Context,
        autoUnlockEnabled: Boolean
    ) = withContext(ioDispatcher) {
        AutoUnlockState(
            banner = null,
            auUnlockButton = ButtonState(
                icon = IconRes.lockIcon,
                title = context.getString(LabelRes.lockLabel),
                subtitle = null,
                state = CheckState.UNKNOWN
            ),
            unlockButton = ButtonState(
                icon = IconRes.unlockIcon,
                title = context.getString(LabelRes.unlockLabel),
                subtitle = null,
                state = CheckState.CHECKED
            ),
            bleConnectionButton = if (autoUnlockEnabled)ButtonState(
                icon = IconRes.bluetoothIcon,
                title = context.getString(LabelRes.bluetoothLabel),
                subtitle = null,
                state = getBluetoothStateForUi()
            ) else null
        )
    }

    /**
     * Produces the same state as insideGeofence; only the branch of getCurrentScreenStatus that
     * selects it differs.
     */
    private suspend fun insideGeofenceAndBleRange(
        context: Context,
        autoUnlockEnabled: Boolean
    ) = withContext(ioDispatcher) {
        AutoUnlockState(
            banner = null,
            auUnlockButton = ButtonState(
                icon = IconRes.lockIcon,
                title = context.getString(LabelRes.lockLabel),
                subtitle = null,
                state = CheckState.UNKNOWN
            ),
            unlockButton = ButtonState(
                icon = IconRes.unlockIcon,
                title = context.getString(LabelRes.unlockLabel),
                subtitle = null,
                state = CheckState.CHECKED
            ),
            bleConnectionButton = if (autoUnlockEnabled) ButtonState(
                icon = IconRes.bluetoothIcon,
                title = context.getString(LabelRes.bluetoothLabel),
                subtitle = null,
                state = getBluetoothStateForUi()
            ) else null
        )
    }

    /**
     * result is the remaining scan time in minutes, with null shown as 0. Unlike the geofence
     * builders, the Bluetooth button is fixed at WARNING rather than taken from the BLE loop.
     */
    private suspend fun searchingDevice(
        context: Context,
        result: Long?,
        autoUnlockEnabled: Boolean
    ) = withContext(ioDispatcher) {
        AutoUnlockState(
            banner = Banner(
                icon = IconRes.bluetoothIcon,
                title = String.format(context.getString(LabelRes.searchingMessage), result ?: 0L),
                message = null,
                bannerType = BannerType.WARNING
            ),
            auUnlockButton = ButtonState(
                icon = IconRes.lockIcon,
                title = context.getString(LabelRes.lockLabel),
                subtitle = null,
                state = CheckState.CHECKED
            ),
            unlockButton = ButtonState(
                icon = IconRes.unlockIcon,
                title = context.getString(LabelRes.unlockLabel),
                subtitle = null,
                state = CheckState.CHECKED
            ),
            bleConnectionButton = if (autoUnlockEnabled) ButtonState(
                icon = IconRes.bluetoothIcon,
                title = context.getString(LabelRes.bluetoothLabel),
                subtitle = null,
                state = CheckState.WARNING
            ) else null
        )
    }

    /**
     * No banner, and every shown button is CHECKED.
     */
    private suspend fun auSuccessful(
        context: Context,
        autoUnlockEnabled: Boolean
    ) = withContext(ioDispatcher) {
        AutoUnlockState(
            banner = null,
            auUnlockButton = ButtonState(
                icon = IconRes.lockIcon,
                title = context.getString(LabelRes.lockLabel),
                subtitle = null,
                state = CheckState.CHECKED
            ),
            unlockButton = ButtonState(
                icon = IconRes.unlockIcon,
                title = context.getString(LabelRes.unlockLabel),
                subtitle = null,
                state = CheckState.CHECKED
            ),
            bleConnectionButton = if (autoUnlockEnabled) ButtonState(
                icon = IconRes.bluetoothIcon,
                title = context.getString(LabelRes.bluetoothLabel),
                subtitle = null,
                state = CheckState.CHECKED
            ) else null
        )
    }

    /**
     * Same buttons as auSuccessful, plus an ERROR banner with both a title and a message.
     */
    private suspend fun auCanceled(
        context: Context,
        autoUnlockEnabled: Boolean
    ) = withContext(ioDispatcher) {
        AutoUnlockState(
            banner = Banner(
                icon = IconRes.bannerIcon,
                title = context.getString(LabelRes.errorTitle),
                message = context.getString(LabelRes.errorMessage),
                bannerType = BannerType.ERROR
            ),
            auUnlockButton = ButtonState(
                icon = IconRes.lockIcon,
                title = context.getString(LabelRes.lockLabel),
                subtitle = null,
                state = CheckState.CHECKED
            ),
            unlockButton = ButtonState(
                icon = IconRes.unlockIcon,
                title = context.getString(LabelRes.unlockLabel),
                subtitle = null,
                state = CheckState.CHECKED
            ),
            bleConnectionButton = if (autoUnlockEnabled) ButtonState(
                icon = IconRes.bluetoothIcon,
                title = context.getString(LabelRes.bluetoothLabel),
                subtitle = null,
                state = CheckState.CHECKED
            ) else null
        )
    }

    /**
     * Warning banner, lock button WARNING, unlock UNKNOWN. The Bluetooth button follows the BLE
     * loop when shown.
     */
    private suspend fun validatingGeofenceExit(
        context: Context,
        autoUnlockEnabled: Boolean
    ) = withContext(ioDispatcher) {
        AutoUnlockState(
            banner = Banner(
                icon = IconRes.lockIcon,
                title = context.getString(LabelRes.warningTitle),
                message = null,
                bannerType = BannerType.WARNING,
            ),
            auUnlockButton = ButtonState(
                icon = IconRes.lockIcon,
                title = context.getString(LabelRes.lockLabel),
                subtitle = null,
                state = CheckState.WARNING
            ),
            unlockButton = ButtonState(
                icon = IconRes.unlockIcon,
                title = context.getString(LabelRes.unlockLabel),
                subtitle = null,
                state = CheckState.UNKNOWN
            ),
            bleConnectionButton = if (autoUnlockEnabled)ButtonState(
                icon = IconRes.bluetoothIcon,
                title = context.getString(LabelRes.bluetoothLabel),
                subtitle = null,
                state = getBluetoothStateForUi()
            ) else null
        )
    }

    /**
     * The wait runs in viewModelScope, so clearing the ViewModel cancels a pending rescan. Each
     * device therefore gets a new BLE round 20 s after the last one ended.
     */
    private fun refreshBluetoothState(device: Authorization) {
        viewModelScope.launch(ioDispatcher) {
            delay(20000)
            observeDeviceInRange(device)
        }
    }

    /**
     * Reads bluetoothEnabled as it is when a builder runs, so a button can lag the latest scan by
     * up to one polling round.
     */
    suspend fun getBluetoothStateForUi() = withContext(ioDispatcher) {
        when {
            bluetoothEnabled == true -> CheckState.CHECKED
            bluetoothEnabled == false -> CheckState.UNKNOWN
            else -> CheckState.WARNING
        }
    }

    /**
     * Written only by generateData; the UI sees it through the read-only property below.
     */
    private val autoUnlockStateMutable: MutableLiveData2<AutoUnlockState> = MutableLiveData2()
    val autoUnlockStateLiveData: LiveData<AutoUnlockState> = autoUnlockStateMutable

    /**
     * Set by setCurrentLocationListener.
     */
    private val locationRequestMutable: MutableLiveData2<LocationRequest> = MutableLiveData2()
    val locationRequestLiveData: LiveData<LocationRequest> = locationRequestMutable

    /**
     * Set by generateDeviceLocation.
     */
    private val geofenceMutable: MutableLiveData2<MapMarkerData> = MutableLiveData2()
    val geofenceLiveData: LiveData<MapMarkerData> = geofenceMutable

    /**
     * Holds at most the current BLE round's subscription, because observeDeviceInRange clears it
     * before adding the next one.
     */
    private val disposables = CompositeDisposable()
    private val logger: Logger =
        TaggedLogger.getLogger(
            AutoUnlockStatusViewModel::class.java,
            "ui"
        )


    /**
     * generateData launches its own coroutine and returns at once, so polling and BLE scanning run
     * side by side. If no authorization exists for nukiId, the scan loop is not started and the
     * polling chain stops after its own lookup.
     */
    fun init(nukiId: Int, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            generateData(nukiId, context)
            val device = generateAuthorization(nukiId) ?: return@launch
            observeDeviceInRange(device)
        }
    }

    /**
     * Null when the store has no entry for the id; every caller then abandons its coroutine.
     */
    private suspend fun generateAuthorization(nukiId: Int) : Authorization?{
        return withContext(ioDispatcher) { AuthorizationStore.getById(nukiId) }
    }

    /**
     * One round reloads the authorization, so stored flags and timestamps changed elsewhere show
     * up. It computes the phase, builds and publishes the state, waits 3 s and then calls itself.
     * The chain ends only when the lookup returns null or viewModelScope is cancelled.
     */
    fun generateData(nukiId: Int, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            val nukiDevices = generateAuthorization(nukiId) ?: return@launch
            val autoUnlockActive = isLockOpenAllowed(nukiDevices)
            val autoUnlockState = getCurrentScreenStatus(nukiDevices, context)
            val result = when (autoUnlockState) {
                AutoUnlockPhase.NO_BLE_OR_LOCATION -> noBleOrLocationPermission(context)
                AutoUnlockPhase.LEAVE_GEOFENCE -> leaveGeofence(context, autoUnlockActive)
                AutoUnlockPhase.INSIDE_GEOFENCE -> insideGeofence(context, autoUnlockActive)
                AutoUnlockPhase.INSIDE_GEOFENCE_AND_BLE_RANGE -> insideGeofenceAndBleRange(
                    context,
                    autoUnlockActive
                )

                AutoUnlockPhase.SEARCHING_DEVICE -> {
                    // Milliseconds left in the scan window. Example: start 10 min ago, duration 15
                    // min, so 15 − 10 = 5 min = 300000 ms, and toMinutes gives 5. toMinutes
                    // truncates, so 270000 ms shows as 4. Once the window has passed the value is
                    // negative, and so is the shown minute count.
                    val unlockData =
                        nukiDevices.deviceScanStartTimestamp + TimeUnit.MINUTES.toMillis(
                            nukiDevices.deviceScanDurationMinutes.toLong()
                        ) - System.currentTimeMillis()
                    searchingDevice(
                        context,
                        TimeUnit.MILLISECONDS.toMinutes(unlockData),
                        autoUnlockActive
                    )
                }

                AutoUnlockPhase.AU_SUCCESSFUL -> auSuccessful(context, autoUnlockActive)
                AutoUnlockPhase.AU_CANCELLED -> auCanceled(context, autoUnlockActive)
                AutoUnlockPhase.VALIDATING_GEOFENCE_EXIT -> validatingGeofenceExit(
                    context,
                    autoUnlockActive
                )
            }
            // The 3 s delay after publishing sets the polling interval, so the screen can be up to
            // about 3 s behind the store.
            autoUnlockStateMutable.value = result
            logger.debug("AutoUnlockState $result")
            delay(3000)
            generateData(nukiId, context)
        }
    }

    /**
     * Runs once per call; only the map marker and geofence circle LiveData change.
     */
    fun generateDeviceLocation(nukiId: Int, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            val nukiDevice = generateAuthorization(nukiId) ?: return@launch

            // Marker icon by authorization type: lock marker, door marker, or the default for any
            // other type.
            val deviceType = when (Authorization2.create(nukiDevice)) {
                is LockAuthorization -> IconRes.lockMarkerIcon
                is TimedBaseAuthorization -> IconRes.doorMarkerIcon

                else -> IconRes.defaultMarkerIcon
            }

            // The marker and the circle share the same centre, built from the latitude and longitude.
            // An anchor of 0.5, 0.5 centres the icon on that point.
            val markerOptions =
                MarkerOptions().draggable(false).position(LatLng(nukiDevice.latitude.toDouble(), nukiDevice.longitude.toDouble()))
                    .icon(BitmapDescriptorFactory.fromResource(deviceType))
                    .anchor(0.5f, 0.5f)
                    .title(nukiDevice.name)
                    .snippet(context.getString(LabelRes.markerSnippet, nukiDevice.radius))

            // Same centre as the marker. Stroke width 0 draws no outline, and the radius is the
            // same stored radius that the marker snippet shows.
            val circleOptions = CircleOptions().center(LatLng(nukiDevice.latitude.toDouble(), nukiDevice.longitude.toDouble()))
                .fillColor(ContextCompat.getColor(context, PaletteRes.geofenceFill))
                .strokeWidth(0f)
                .radius(nukiDevice.radius.toDouble())

            geofenceMutable.value =
                MapMarkerData(
                    locationIcon = deviceType,
                    markerOptions = markerOptions,
                    circleOptions = circleOptions
                )
        }
    }

    /**
     * Publishes a high-accuracy request; observers of locationRequestLiveData are left to register
     * it with the location provider.
     */
    fun setCurrentLocationListener() {
        viewModelScope.launch(ioDispatcher) {
            val locationRequest = LocationRequest.create()
            locationRequest.priority = LocationRequest.getPRIORITY_HIGH_ACCURACY()
            // Int.MAX_VALUE puts no practical cap on updates. No interval is set here.
            locationRequest.numUpdates = Int.MAX_VALUE

            locationRequestMutable.value = locationRequest
        }
    }

    /**
     * The branches are tested in order and the first match wins. Missing permissions or Bluetooth
     * hide every other state, and a recent exit hides the unlock outcome checks below it.
     */
    private suspend fun getCurrentScreenStatus(nukiDevices: Authorization, context: Context) : AutoUnlockPhase = withContext(ioDispatcher) {
        val bluetoothAdapter =
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        val isBluetoothEnabled = bluetoothAdapter.isEnabled
        val hasBluetoothPermission = PermissionUtils.hasBluetoothPermission(context)
        val hasLocationPermission = PermissionUtils.hasLocationPermission(context)
        // locationFlag is true only with both permissions. The condition below therefore amounts
        // to: adapter off, or either permission missing.
        val locationFlag = hasBluetoothPermission && PermissionUtils.hasLocationPermission(context)

        return@withContext when {
            /**
             * Bluetooth disabled or required permissions missing.
             */
             isBluetoothEnabled == false || hasLocationPermission == false || locationFlag == false ||
                    hasLocationPermission == false -> {
                AutoUnlockPhase.NO_BLE_OR_LOCATION
            }

            /**
             * Validating if user left the geofence by getting out
             */
            ((System.currentTimeMillis() - nukiDevices.lastExitTimestamp < 110000)) -> {
                // A last exit less than 110 s ago keeps this phase. Example: exit 60 s ago gives
                // 60000 < 110000, so VALIDATING_GEOFENCE_EXIT.
                AutoUnlockPhase.VALIDATING_GEOFENCE_EXIT
            }
            /**
             * If user has pin flag and last unlock time of nuki is in 30 seconds.
             */
            (nukiDevices.isLockedState &&
                    nukiDevices.pinFlag &&
                    (System.currentTimeMillis() - nukiDevices.autoUnlockLastTimestamp) <= 30_000) -> {
                // Needs isLockedState, pinFlag, and a last auto-unlock at most 30 s ago,
                // inclusive. Example: 30000 ms ago still matches, 30001 does not.
                AutoUnlockPhase.AU_SUCCESSFUL
            }
            /**
             * If user has no pin flag but last unlock time of nuki is in 30 seconds.
             */
            (nukiDevices.isLockedState &&
                    nukiDevices.pinFlag.not() &&
                    (System.currentTimeMillis() - nukiDevices.autoUnlockLastTimestamp) <= 30_000) -> {
                // Same window as above, with pinFlag false.
                AutoUnlockPhase.AU_CANCELLED
            }

            /**
             * When user is inside geofence and nuki is not unlocked.
             */
            ((nukiDevices.isLockedState && nukiDevices.isUnlockedState.not())) -> {
                val isAUActive = nukiDevices.canLock == 5
                val autoUnlockEnabled = isLockOpenAllowed(nukiDevices)
                // Searching needs both canLock equal to 5 and isLockOpenAllowed. Otherwise the BLE
                // loop's last result decides: true gives INSIDE_GEOFENCE_AND_BLE_RANGE, and false
                // or null gives INSIDE_GEOFENCE.
                return@withContext when {
                    /**
                     * searching for device (bluetooth)
                     */
                    isAUActive && autoUnlockEnabled -> {
                        AutoUnlockPhase.SEARCHING_DEVICE
                    }
                    /**
                     * in ble range
                     */
                    (bluetoothEnabled == true) -> {
                        AutoUnlockPhase.INSIDE_GEOFENCE_AND_BLE_RANGE
                    }
                    /**
                     * inside geofence
                     */
                    else -> {
                        AutoUnlockPhase.INSIDE_GEOFENCE
                    }
                }
            }
            /**
             * When user has left the geofence
             */
            nukiDevices.accelerationC -> {
                // Reached only when no earlier branch matched; accelerationC alone picks
                // LEAVE_GEOFENCE.
                AutoUnlockPhase.LEAVE_GEOFENCE
            }

            /**
             * Auto unlock canceled.
             */
            else -> {
                // Every remaining case falls back to AU_CANCELLED, the same phase as a recent
                // unlock without pinFlag.
                AutoUnlockPhase.AU_CANCELLED
            }
        }
    }

    /**
     * generateData's when uses each value as an expression, so it must list every value. A new
     * phase needs its own builder there.
     */
    enum class AutoUnlockPhase {
        NO_BLE_OR_LOCATION,
        LEAVE_GEOFENCE,
        INSIDE_GEOFENCE,
        INSIDE_GEOFENCE_AND_BLE_RANGE,
        SEARCHING_DEVICE,
        AU_SUCCESSFUL,
        AU_CANCELLED,
        VALIDATING_GEOFENCE_EXIT
    }

    /**
     * The framework cancels viewModelScope, which stops polling and pending rescans. Clearing
     * disposables ends a BLE round still in flight.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
    }

    companion object
}
