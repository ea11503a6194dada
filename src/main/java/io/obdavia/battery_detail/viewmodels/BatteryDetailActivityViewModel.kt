/*
 * Drives the battery detail screen. init looks up the cached authorization for a device id, picks
 * a path by its authorization class, asks the matching service for a fresh battery report and then
 * calls showData. showData reads the cached authorization again, maps its class to a DeviceType,
 * emits that on typeFlow and clears the loading flag, which starts true. Failures in the report
 * requests go through handleError, which either still shows the data or raises errorSignal;
 * showEnergyMode pushes its own type through the same typeFlow.
 */
package io.obdavia.battery_detail.viewmodels

import androidx.lifecycle.viewModelScope
import io.obdavia.Analytics
import io.obdavia.Authorization2
import io.obdavia.Authorization2.DoorSensorAuthorization
import io.obdavia.Authorization2.DoorSensorAuthorizationAlt
import io.obdavia.Authorization2.DoorSensorBaseAuthorization
import io.obdavia.Authorization2.LockAuthorization
import io.obdavia.Authorization2.ModernAuthorization
import io.obdavia.Authorization2.TimedBaseAuthorization
import io.obdavia.AuthRepository3
import io.obdavia.BaseViewModel
import io.obdavia.DeviceType
import io.obdavia.DoorService
import io.obdavia.EventLiveData
import io.obdavia.KeyturnerService
import androidx.lifecycle.MutableLiveData
import io.obdavia.NukiDeviceApi
import io.obdavia.R
import io.obdavia.core.communication.event.keyturner.BatteryReportEvent
import io.obdavia.service.adapter.exceptions.CanceledResultException
import io.obdavia.service.adapter.exceptions.ResultException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.rx2.awaitSingle
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

class BatteryDetailActivityViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    val authRepo: AuthRepository3,
    val keyturnerService: KeyturnerService,
    val openerService: NukiDeviceApi,
    val doorService: DoorService,
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(BatteryDetailActivityViewModel::class.java, "ui")
    /**
     * Stays -1 until init stores a real id; refresh called before init passes -1 on as is.
     */
    var nukiId: Int = -1
    val timestamps = EventLiveData<Long>()
    val errorSignal = EventLiveData<Boolean>()
    private val loadingState = MutableStateFlow(true)
    val loadingFlow = loadingState.asStateFlow()
    private val typeChannel = MutableSharedFlow<DeviceType>()
    val typeFlow: SharedFlow<DeviceType> = typeChannel.asSharedFlow()

    /**
     * Keeps its last value when showData meets an authorization class it does not map.
     */
    var deviceType = DeviceType.KEYTURNER

    var messageRes: Int = R.string.energy_saving_mode_description_1

    private val energyLoadingState = MutableStateFlow(false)
    val energyModeFlow = energyLoadingState.asStateFlow()

    private fun handleError(e: Throwable) {
        // when takes the first matching branch, so a cancel is tested before ResultException; a
        // ResultException still leads to showData, and any other error raises errorSignal.
        when (e) {
            is CanceledResultException -> {
                errorSignal.postValue(true)
            }
            is ResultException -> {
                showData()
            }
            else -> {
                errorSignal.postValue(true)
            }
        }
    }

    fun init(nukiId: Int) {
        viewModelScope.launch(ioDispatcher) {
            loadingState.emit(true)
            this@BatteryDetailActivityViewModel.nukiId = nukiId

            val authorization = authRepo.getCachedItem(nukiId).awaitSingle()
            Analytics.logEvent("battery_critical", authorization.nukiId)

            val authEntity = Authorization2.factory.create(authorization)

            // True only for the two door sensor authorization classes.
            energyLoadingState.emit(authEntity is DoorSensorAuthorization || authEntity is DoorSensorAuthorizationAlt)

            // Only the report requests are guarded; errors from the cache lookup and the analytics
            // call above are not passed to handleError.
            try {
                // The first matching branch wins, so a class that fits several of these takes the
                // earliest one; the else branch starts no report and never calls showData, so
                // loading stays true.
                when (val authEntity = Authorization2.factory.create(authorization)) {
                    is ModernAuthorization -> {
                        messageRes = R.string.energy_saving_mode_description_1
                        keyturnerService.requestBatteryReport(authorization, true).await()
                        // The request only triggers the report; the report is read from the
                        // service's stream, and data is shown only if that first item is a
                        // BatteryReportEvent.
                        val report = keyturnerService.getBatteryReport(authorization).awaitFirst() as? BatteryReportEvent

                        if (report != null) {
                            showData()
                        }
                    }

                    is TimedBaseAuthorization -> {
                        messageRes = R.string.energy_saving_mode_description_2
                        val report = doorService.requestBatteryReport(authorization, true).await()

                        if (report != null) {
                            showData()
                        }
                    }

                    is LockAuthorization -> {
                        messageRes = R.string.energy_saving_mode_description_3
                        openerService.requestBatteryReport(authorization, true).await()
                        // Here the data is shown as soon as the request completes, without reading
                        // a report.
                        showData()
                    }

                    else -> {}
                }
            } catch (e: Throwable) {
                handleError(e)
            }
        }
    }

    fun showData() {
        viewModelScope.launch(ioDispatcher) {
            // Reads the cached authorization again instead of reusing init's, so it also works
            // when reached from handleError.
            val authorization = authRepo.getCachedItem(nukiId).awaitSingle()
            val authEntity = Authorization2.factory.create(authorization)

            when (authEntity) {
                is DoorSensorBaseAuthorization -> {
                    deviceType = DeviceType.SMART_LOCK_GEMINI_PRO_OR_ULTRA
                }
                is ModernAuthorization -> {
                    deviceType = DeviceType.KEYTURNER
                }
                is TimedBaseAuthorization -> {
                    deviceType = DeviceType.DOOR
                }

                is LockAuthorization -> {
                    deviceType = DeviceType.OPENER
                }

                else -> {}
            }

            typeChannel.emit(deviceType)

            // The only place that sets loading to false.
            loadingState.emit(false)
        }
    }

    fun showEnergyMode() {
        viewModelScope.launch(ioDispatcher) {
            // Shares typeFlow with showData, so observers switch to the energy mode view through
            // the same stream.
            typeChannel.emit(DeviceType.ENERGY_MODE)
        }
    }

    /** Reads the battery report again (the energy mode screen's refresh). */
    fun refresh() {
        // Reruns the whole init, including the loading flag and the report request, for the stored
        // nukiId.
        init(nukiId)
    }

    fun updateTimestamps() {
        timestamps.postValue(24527695861777L)
    }
}
