/*
 * Backs the auto-unlock overview screen: it loads an authorization by id, turns it and the app
 * preferences into an OverviewData for the UI, and writes the user's toggles back. Each public
 * action launches a coroutine on ioDispatcher, saves changes through AuthorizationStore and, where
 * the screen must change, posts fresh view data. loadOverview should run first, since
 * changeAutoUnlockState returns without effect while the cached authorization is null. A missing
 * permission is signalled on permissionRequest, and the UI's answer returns through
 * onPermissionResult into changeAutoUnlockState.
 */
package io.obdavia.autounlock.smart_action_center.viewmodel

import android.companion.CompanionDeviceManager
import android.content.Context
import android.os.Build
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.App
import io.obdavia.AnalyticsLogger
import io.obdavia.AuthorizationAnalytics
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.BaseViewModel
import io.obdavia.ConfirmationHelper
import io.obdavia.DelayType
import io.obdavia.DemoModel
import io.obdavia.DeviceStatusProvider
import io.obdavia.EventLiveData
import io.obdavia.FaqRepository
import io.obdavia.FenceManager
import io.obdavia.LabelRes
import io.obdavia.OverviewData
import io.obdavia.PermissionUtils
import io.obdavia.MutableLiveData2
import io.obdavia.OnboardingStep
import io.obdavia.PlainText
import io.obdavia.R
import io.obdavia.TextResource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * The analytics logger is wrapped in a new AuthorizationAnalytics for each logging call.
 */
class AutoUnlockOverviewViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    private val analyticsLogger: AnalyticsLogger
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(AutoUnlockOverviewViewModel::class.java, "ui")

    /**
     * Cached authorization, null until loadOverview finds one; the auto-unlock toggle reads and
     * rewrites it.
     */
    private var authorization: Authorization? = null
    private var confirmationHelper: ConfirmationHelper? = null
    private val mutableOverviewData = MutableLiveData2<OverviewData>()
    /**
     * Carries no payload; an emission only tells the UI to ask for the missing location or fencing
     * permission.
     */
    val permissionRequest = EventLiveData<Any>()
    val overviewData: LiveData<OverviewData> = mutableOverviewData
    private val mutablePermissionsData = MutableLiveData<PermissionsData>()
    val permissionsData: LiveData<PermissionsData> = mutablePermissionsData

    /** Whether the phone's location services are on when the overview loads. */
    data class PermissionsData(val locationServicesEnabled: Boolean)

    /**
     * Stays 0 until loadOverview succeeds; changeConsiderDevicesNearbyState uses it to load the
     * authorization when none is cached.
     */
    private var nukiId = 0

    fun changeAutoUnlockState(enabled: Boolean, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            val auth = authorization ?: return@launch
            // Enabling without background location emits a permission request, then stores the
            // flag as off and republishes the view so the switch falls back; the UI's answer comes
            // back through onPermissionResult.
            if (enabled && !PermissionUtils.hasBackgroundLocationPermission(context)) {
                permissionRequest.emit(Any())
                auth.isAutoUnlockEnabled = false
                AuthorizationStore.save(auth)
                auth.notifyChanged()
                val viewData = generateViewData(auth, context)
                authorization = auth
                mutableOverviewData.update(viewData)
                return@launch
            }

            logger.debug("changeAutoUnlockState, enabled = $enabled, nukiId = ${auth.nukiId}")
            auth.isAutoUnlockEnabled = enabled
            // When smart notifications were force-disabled, they follow the opposite of auto
            // unlock: turning it off re-enables them, turning it on disables them again. Otherwise
            // they are left as they are.
            if (!enabled && auth.isSmartNotificationsForceDisabled) {
                logger.info("user disabled auto unlock and smart notifications were forcefully disabled, enabling again")
                auth.setSmartNotificationsEnabled(true)
            } else if (enabled && auth.isSmartNotificationsForceDisabled) {
                logger.info("user enabled auto unlock and smart notifications were forcefully disabled, disabling again")
                auth.setSmartNotificationsEnabled(false)
            }

            // From Android 12 on, disabling also drops the companion-device association; that call
            // starts its own coroutine, so the save below does not wait for it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !enabled) {
                logger.info("user disabled auto unlock - clearing device from companion device api too")
                clearCompanionDeviceConnection(context)
            }

            // The saved state is posted to the UI 350 ms after it is written.
            AuthorizationStore.save(auth)
            auth.notifyChanged()
            val viewData = generateViewData(auth, context)
            authorization = auth
            delay(350)
            mutableOverviewData.update(viewData)

            // Analytics cover every stored authorization, not only the one changed here.
            val authorizations = AuthorizationStore.getAll(false)
            AuthorizationAnalytics(analyticsLogger).logEnabledState(authorizations)
            AuthorizationAnalytics(analyticsLogger).logAuthorizations(authorizations)
        }
    }

    fun changeConsiderDevicesNearbyState(enabled: Boolean) {
        viewModelScope.launch(ioDispatcher) {
            logger.debug("changed consider devices nearby mode, enabled = $enabled")
            // Falls back to loading by the stored nukiId when nothing is cached; if that also
            // finds nothing, the change is dropped without saving.
            val auth = authorization ?: generateAuthorization(nukiId) ?: return@launch
            auth.considerDevicesNearby = enabled
            AuthorizationStore.save(auth)

            val authorizations = AuthorizationStore.getAll(false)
            AuthorizationAnalytics(analyticsLogger).logConsiderNearby(authorizations)
        }
    }

    fun changeFencingHighPowerState(enabled: Boolean, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            logger.debug("changed fencing high power mode, enabled = $enabled")
            val preferences = App.getPreferences()
            // Starts false, so both turning the mode off and turning it on without fencing
            // permission store false; only a granted permission stores true.
            var highPowerEnabled = false
            if (enabled) {
                if (PermissionUtils.hasFencingPermission(context)) {
                    highPowerEnabled = true
                } else {
                    permissionRequest.emit(Any())
                }
            }
            preferences.setFencingHighPowerMode(highPowerEnabled)
            // The high-power mode is one app-wide preference, so the fences of every authorization
            // are rebuilt, not only this one.
            FenceManager.recreateAllFences(AuthorizationStore.getAll(false))
        }
    }

    private fun clearCompanionDeviceConnection(context: Context) {
        viewModelScope.launch(ioDispatcher) { // this starts a coroutine inside the scope of a ViewModel
            val auth = authorization ?: return@launch
            val deviceManager = context.getSystemService(CompanionDeviceManager::class.java)
            // Disassociates only when the lock has a MAC address and the app holds at least one
            // association; an IllegalArgumentException from the platform is logged and swallowed.
            if (auth.macAddress != null && deviceManager.associations.isNotEmpty()) {
                try {
                    deviceManager.disassociate(auth.macAddress!!)
                } catch (e: IllegalArgumentException) {
                    logger.error("Unable to disassociate device", e)
                }
            }
        }
    }

    /**
     * Builds the screen state on ioDispatcher from the authorization, its Authorization2 wrapper,
     * global preferences, the FAQ config and the device status.
     */
    private suspend fun generateViewData(auth: Authorization, context: Context): OverviewData = withContext(ioDispatcher) {
        val authHandler = Authorization2.create(auth)
        // Lock authorizations get the lock title, every other kind the generic device title.
        val titleRes = if (authHandler is Authorization2.LockAuthorization) LabelRes.lockTitle else LabelRes.deviceTitle
        val title = context.getString(titleRes)
        val autoEnabled = auth.isAutoUnlockEnabled
        // Increased accuracy refines the fence around the home location, so it needs one.
        val accelerationD = auth.hasLocation()
        val highPowerEnabled = App.getPreferences().isFencingHighPowerMode()
        val faqCategory = FaqRepository.HelpConfigSource.getConfig()
        val delayType = DelayType.getDelayType(auth)
        val infoText = context.getString(LabelRes.infoText)
        val delayDuration = DelayType.getDelayTypeReadable(delayType, context)
        val hintText = context.getString(LabelRes.hintText)
        val status = DeviceStatusProvider.loadStatus(auth)
        val statusText = DeviceStatusProvider.describe(status, context)
        // The explanation walks through leaving home, coming back and the unlock.
        val steps = arrayListOf(
            OnboardingStep(TextResource(R.string.auto_unlock_overview_step_exit_title), null, TextResource(R.string.auto_unlock_overview_step_exit_text), R.drawable.auto_unlock_explanation_exit),
            OnboardingStep(TextResource(R.string.auto_unlock_overview_step_enter_title), null, TextResource(R.string.auto_unlock_overview_step_enter_text), R.drawable.auto_unlock_explanation_enter),
            OnboardingStep(TextResource(R.string.auto_unlock_overview_step_unlock_title), null, TextResource(R.string.auto_unlock_overview_step_unlock_text), R.drawable.auto_unlock_explanation_unlock)
        )
        // The nearby option is hidden unless the wrapper is configurable, and the check is offered
        // only for lock or modern authorizations; for example, a lock that is not configurable
        // shows the check but hides the nearby switch.
        OverviewData(
            statusText = statusText,
            autoUnlockState = DemoModel(PlainText("$infoText\n$hintText"), steps),
            autoUnlockEnabled = autoEnabled,
            considerDevicesNearby = auth.isConsiderDevicesNearby,
            considerDevicesNearbyHidden = authHandler !is Authorization2.ConfigurableAuthorization,
            increasedAccuracy = highPowerEnabled,
            increasedAccuracyAvailable = accelerationD,
            autoUnlockCheckAvailable = authHandler is Authorization2.LockAuthorization || authHandler is Authorization2.ModernAuthorization,
            delaySummary = delayDuration,
            helpCenterCategories = faqCategory.helpCenterId,
            helpCenterSections = -1L,
            helpCenterLabels = context.getString(R.string.auto_unlock_title),
            helpCenterTitle = title
        )
    }

    /**
     * Reads the store off the main thread; a null result makes every caller return early.
     */
    private suspend fun generateAuthorization(nukiId: Int): Authorization? {
        return withContext(ioDispatcher) {
            AuthorizationStore.getById(nukiId)
        }
    }

    /**
     * Fields are assigned only after the view data is built, so an id that is not found leaves
     * earlier state and LiveData untouched.
     */
    fun loadOverview(nukiId: Int, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            val auth = generateAuthorization(nukiId) ?: return@launch
            val viewData = generateViewData(auth, context)
            this@AutoUnlockOverviewViewModel.nukiId = nukiId
            authorization = auth
            this@AutoUnlockOverviewViewModel.confirmationHelper =
                confirmationHelper
            mutableOverviewData.update(viewData)
            // Uses postValue because this runs on an IO thread; location services are read once
            // per load, not observed.
            mutablePermissionsData.postValue(PermissionsData(PermissionUtils.isLocationEnabled(context)))
        }
    }

    /**
     * A denial arrives as false and disables auto unlock, which on Android 12 and later also
     * clears the companion association.
     */
    fun onPermissionResult(granted: Boolean, context: Context) {
        changeAutoUnlockState(granted, context)
    }
}
