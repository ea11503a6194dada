/*
 * Holds the admin settings screen's state: the selected lock value and the Authorization loaded
 * for it, a pin value, and navigation events. It also logs analytics for lock-path optimisation.
 * selectLockValue must run before isPremiumAuthorization, because it is the only place that
 * assigns the lateinit authorization. Each selection also starts a background scan of all stored
 * authorizations, which logs one "optimize_locking" event. postSelection emits the current lock
 * and pin values as a pair.
 */
package io.obdavia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.AnalyticsLogger
import io.obdavia.AppLockComponent
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import androidx.lifecycle.MutableLiveData
import io.obdavia.MutableLiveData2
import io.obdavia.ResourceIds9
import io.obdavia.ScreenViewTracker
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class SmartlockAdminSettingsActivityViewModel(
    private val analyticsLogger: AnalyticsLogger,
    private val ioDispatcher: CoroutineContext,
) : BaseViewModel() {

    /**
     * Changed only through selectLockValue, which reloads authorization at the same time so the
     * two stay matched.
     */
    var lockValue: Int = 0
        private set
    /**
     * The setter is public: assigning directly skips pinStatus, while updatePin sets the value and
     * posts it.
     */
    var pinValue: Int = 0
    val pinStatus = MutableLiveData<Int>()
    val selectionPair = MutableLiveData<Pair<Int, Int>>()
    private val _navigationEvents = MutableLiveData2<Destination>()
    val navigationEvents: LiveData<Destination>
        get() = _navigationEvents
    /**
     * Reading this before the first selectLockValue throws UninitializedPropertyAccessException.
     */
    lateinit var authorization: Authorization

    enum class Destination {//screens reachable from the admin settings
        LOCATION_PICKER,
        DOOR_FITTING,
        AUTO_LOCK,
        NIGHT_MODE,
        WIFI,
        CALIBRATION,
        CALIBRATION_DONE,
        CALIBRATION_DONE_ADMIN,
        CALIBRATION_FW_TOO_OLD,
        CALIBRATION_DONE_DS_CHOICE_OTHER,
        CALIBRATION_DONE_DS_CHOICE_ADMIN,
        CHECKLIST,
        NUKI_WEB,
        PUSH_SETTINGS,
        BATTERY_TYPE,
        TIME_CONTROL,
        MATTER,
        ALEXA,
        GOOGLE_HOME,
        MQTT,
        GUARANTEE_PLUS,
        SMART_HOSTING_SUBSCRIPTION,
        OPTIMIZE_LOCK_PATH,
        LOCK_PATH_ADVANCED,
        DOOR_SENSOR,
        EXTERNAL_DOOR_SENSOR,
        BRIDGE,
        FIRMWARE_UPDATE,
        DATA_MIGRATION,
        SECURITY_PIN,
        FACTORY_RESET_OPTIONS,
        FACTORY_RESET,
        BATTERY_DETAIL_SETTINGS,
        DATA_REPORT
    }

    val titleResId: Int
        get() = ResourceIds9.adminSettingsTitle

    fun navigate(destination: Destination) = _navigationEvents.setValue(destination)

    fun selectLockValue(value: Int) {
        lockValue = value
        authorization = AuthorizationStore.getById(value)
        // Every selection, even a repeated value, starts another background scan and logs another
        // analytics event.
        trackOptimizeLockingUserPreferences()
    }

    fun isPremiumAuthorization(): Boolean {
        val authorizationType = Authorization2.create(authorization)
        // Both parts must hold: a lock authorization that is not pro, or a pro authorization of
        // another kind, gives false.
        return authorizationType is Authorization2.LockAuthorization && authorization.isPro
    }

    fun trackOptimizeLockPath() {
        ScreenViewTracker(analyticsLogger).logScreenView(ScreenViewTracker.ScreenName.OPTIMIZE_LOCKING_SCREEN)
    }

    fun trackOptimizeLockingUserPreferences() {
        viewModelScope.launch(ioDispatcher) {
            // default only when every lock authorization keeps its default locking
            val defaultValue: Boolean =
                AuthorizationStore.getAll(false)
                .filter { authorization ->
                    Authorization2.create(authorization) is Authorization2.LockAuthorization
                }
                .all { authorization -> authorization.jammed() }

            analyticsLogger.logEvent(
                "optimize_locking",
                if (defaultValue) {
                    AppLockComponent.Type.DEFAULT.valueRaw
                } else {
                    AppLockComponent.Type.OTHER.valueRaw
                }
            )
        }
    }

    fun updatePin(securityPin: Int) {
        pinValue = securityPin
        // postValue delivers asynchronously, so pinValue is already updated before observers see
        // the new status.
        pinStatus.postValue(securityPin)
    }

    /**
     * The order is (lock, pin); before any selection or pin update this posts (0, 0).
     */
    fun postSelection() = selectionPair.postValue(Pair(lockValue, pinValue))

}
