/*
 * Drives a settings screen that enables smart notifications and smart warnings for one
 * authorization loaded by id. init must finish first, because it fills the lateinit fields inside
 * a coroutine. After that, the click and toggle handlers run on ioDispatcher and call
 * checkSettings to find the first unmet requirement, then post a ViewData event through viewState.
 * When a requirement blocks enabling, the handler stores a retry in pendingAction, and
 * onNotificationPermissionResult replays it after a grant. Saves write the authorization to
 * AuthorizationStore and only then call notifyChanged.
 */
package io.obdavia.autounlock.smart_action_center.viewmodel

import android.content.Context
import androidx.lifecycle.viewModelScope
import io.obdavia.App
import io.obdavia.AuthorizationStore
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.Authorization2.LockAuthorization
import io.obdavia.Authorization2.ModernAuthorization
import io.obdavia.Authorization2.TimedBaseAuthorization
import io.obdavia.BaseViewModel
import io.obdavia.BatteryOptimizationDialog
import io.obdavia.ExpertSettingsHelper
import io.obdavia.EventLiveData
import io.obdavia.LabelRes
import io.obdavia.NotificationHelper
import io.obdavia.PermissionUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * The store reads, saves and requirement checks in this class all run on the ioDispatcher passed
 * in by the caller.
 */
class SmartNotificationsSettingsViewModel(private val ioDispatcher: CoroutineDispatcher): BaseViewModel() {
    private val logger: Logger = TaggedLogger.getLogger(SmartNotificationsSettingsViewModel::class.java, "ui")

    /**
     * These four lateinit fields are set only by init's coroutine; reading one before that
     * coroutine runs throws UninitializedPropertyAccessException.
     */
    private lateinit var authorization: Authorization
    private lateinit var notificationHelper: NotificationHelper
    private lateinit var expertSettingsHelper: ExpertSettingsHelper
    private lateinit var batteryOptimizationHelper: BatteryOptimizationDialog
    /**
     * Holds at most one retry: a later blocked toggle replaces it, and it is cleared after a
     * granted permission result or a successful enable.
     */
    private var pendingAction: (() -> Unit)? = null
    /**
     * Events are posted from background coroutines with postEvent.
     */
    val viewState = EventLiveData<ViewData>()

    enum class ViewState {
        READY,
        BATTERY_OPTIMIZATION_WARNING,
        OPENER_NOT_INITIALIZED,
        OPENER_WRONG_CAPABILITIES,
        INCOMPATIBLE_EXPERT_SETTINGS,
        OPENER_NOT_CONFIGURED,
        LOCATION_PERMISSIONS_REQUIRED,
        HIGH_POWER_FENCING_PERMISSIONS_REQUIRED,
        NOTIFICATION_PERMISSIONS_REQUIRED,
        SMART_WARNINGS_ENABLED,
        SMART_NOTIFICATIONS_ENABLED,
        LOCATION_INVALID
    }

    /**
     * The revert flags are var so a toggle handler can mark the object checkSettings returned,
     * telling the screen to flip that switch back.
     */
    data class ViewData(val viewState: ViewState, var revertSmartWarnings: Boolean = false, var revertSmartNotifications: Boolean = false)

    /**
     * The authorization is loaded before ExpertSettingsHelper is built because that helper takes
     * it, and READY is posted only after all four fields are assigned.
     */
    fun init(nukiId: Int, context: Context) {
        viewModelScope.launch {
            authorization = loadAuthorization(nukiId)
            notificationHelper = NotificationHelper(context)
            batteryOptimizationHelper = BatteryOptimizationDialog(context)
            expertSettingsHelper = ExpertSettingsHelper(authorization)
            viewState.postEvent(ViewData(ViewState.READY))
        }
    }

    private suspend fun loadAuthorization(nukiId: Int): Authorization = withContext(ioDispatcher) {
        AuthorizationStore.getById(nukiId)
    }

    /**
     * Notification readiness here means the "smart_actions" channel is enabled.
     */
    fun areSmartActionNotificationsEnabled() = notificationHelper.isChannelEnabled("smart_actions")

    /**
     * A denial leaves pendingAction in place, so a later grant can still replay it.
     */
    fun onNotificationPermissionResult(granted: Boolean) {
        if (granted) {
            pendingAction?.invoke()
            pendingAction = null
        }
    }

    /**
     * An event is posted only when a requirement fails; if every check passes, nothing is posted.
     */
    fun onDisabledSmartWarningsClicked(context: Context) {
        viewModelScope.launch(ioDispatcher) {
            val viewData = checkSettings(context) ?: return@launch
            viewState.postEvent(viewData)
        }
    }

    fun onDisabledSmartNotificationsClicked(context: Context) {
        viewModelScope.launch(ioDispatcher) {
            // Pending expert-settings changes block smart notifications before any other
            // requirement is checked.
            if (expertSettingsHelper.hasPendingChanges) {
                viewState.postEvent(ViewData(ViewState.INCOMPATIBLE_EXPERT_SETTINGS))
                return@launch
            }

            val viewData = checkSettings(context) ?: return@launch
            viewState.postEvent(viewData)
        }
    }

    /**
     * Disabling skips all checks. For example, enabling without background location posts
     * LOCATION_PERMISSIONS_REQUIRED with revertSmartWarnings = true, and the stored retry reruns
     * this method with true, so checkSettings is evaluated again.
     */
    fun onSmartWarningsToggled(context: Context, enabled: Boolean) {
        viewModelScope.launch(ioDispatcher) {
            if (!enabled) {
                saveSmartWarningSettings(false)
                return@launch
            }

            val viewData = checkSettings(context)
            if (viewData != null) {
                setPendingAction { onSmartWarningsToggled(context, true) }
                viewData.revertSmartWarnings = true
                viewState.postEvent(viewData)
                return@launch
            }

            saveSmartWarningSettings(true)
            setPendingAction(null)
            viewState.postEvent(ViewData(ViewState.SMART_WARNINGS_ENABLED))
        }
    }

    fun onSmartNotificationsToggled(context: Context, enabled: Boolean) {
        viewModelScope.launch(ioDispatcher) {
            if (!enabled) {
                saveSmartNotifications(false)
                return@launch
            }

            val viewData = checkSettings(context)
            if (viewData != null) {
                setPendingAction { onSmartNotificationsToggled(context, true) }
                viewData.revertSmartNotifications = true
                viewState.postEvent(viewData)
                return@launch
            }

            saveSmartNotifications(true)
            setPendingAction(null)
            viewState.postEvent(ViewData(ViewState.SMART_NOTIFICATIONS_ENABLED))
        }
    }

    /**
     * Every call sets smart warnings to false whatever isEnabled is, so enabling notifications
     * also turns warnings off.
     */
    suspend fun saveSmartNotifications(isEnabled: Boolean) {
        withContext(ioDispatcher) {
            logger.info("changing smart warning notifications, enabled = $isEnabled")
            authorization.setSmartNotificationsEnabled(isEnabled)
            authorization.setSmartWarningEnabled(false)
            // notifyChanged runs only after the store save returns; if save throws, the
            // pending state is kept.
            AuthorizationStore.save(authorization)
            authorization.notifyChanged()
        }
    }

    /**
     * Only the warning flag changes here; the notification flag is left as it is.
     */
    suspend fun saveSmartWarningSettings(isEnabled: Boolean) {
        withContext(ioDispatcher) {
            logger.info("changing smart warning settings, enabled = $isEnabled")
            authorization.setSmartWarningEnabled(isEnabled)
            AuthorizationStore.save(authorization)
            authorization.notifyChanged()
        }
    }

    // Returns the view data describing the first failed requirement, or null when everything is set up.
    suspend fun checkSettings(context: Context) = withContext(ioDispatcher) {
        // Treats the authorization as an opener only when Authorization2.create yields a
        // LockAuthorization. The checks run in a fixed order and the first failure wins: an
        // uninitialized opener that also lacks notifications reports OPENER_NOT_INITIALIZED.
        val isOpener = Authorization2.create(authorization) is LockAuthorization
        if (isOpener && !authorization.isInitialized) {
            logger.warn("Opener not initialized")
            return@withContext ViewData(ViewState.OPENER_NOT_INITIALIZED)
        }

        if (isOpener && !authorization.enabled) {
            logger.warn("Opener not configured")
            return@withContext ViewData(ViewState.OPENER_NOT_CONFIGURED)
        }

        if (isRtoOnly()) {
            logger.warn("Opener has wrong capabilities")
            return@withContext ViewData(ViewState.OPENER_WRONG_CAPABILITIES)
        }

        // The channel check comes before the location checks, so missing notifications are
        // reported ahead of a missing location permission.
        if (!areSmartActionNotificationsEnabled()) {
            logger.warn("notification permissions missing")
            return@withContext ViewData(ViewState.NOTIFICATION_PERMISSIONS_REQUIRED)
        }

        if (!PermissionUtils.hasBackgroundLocationPermission(context)) {
            logger.warn("background location permission is missing")
            return@withContext ViewData(ViewState.LOCATION_PERMISSIONS_REQUIRED)
        }

        if (!isHighPowerFencingAllowed(context)) {
            logger.warn("high power fencing permissions required")
            return@withContext ViewData(ViewState.HIGH_POWER_FENCING_PERMISSIONS_REQUIRED)
        }

        logger.info("settings for changing notifications/warnings are correct")
        return@withContext null
    }

    fun isDeviceLinked() = authorization.isValidPin

    /**
     * Returns true for ModernAuthorization or TimedBaseAuthorization; a LockAuthorization or any
     * other type gives false.
     */
    fun isSmartActionsSupported() = Authorization2.create(authorization).let {
        it is ModernAuthorization || it is TimedBaseAuthorization
    }

    fun isSmartWarningsActive(): Boolean {
        val type = Authorization2.create(authorization)
        // A timed authorization counts only if it is both master and active, while any
        // ModernAuthorization counts.
        return type is ModernAuthorization || (type is TimedBaseAuthorization && type.master && type.active)
    }

    /**
     * A force-disabled smart notification setting satisfies the first clause just as an enabled
     * one does.
     */
    fun hasRequiredPermissions(context: Context): Boolean {
        return (authorization.isSmartNotificationsEnabled || authorization.isSmartNotificationsForceDisabled)
                && authorization.pinResult && PermissionUtils.hasBackgroundLocationPermission(context) && isHighPowerFencingAllowed(context)
    }

    /**
     * A master lock authorization is never RTO-only here, whatever its open mode.
     */
    fun isRtoOnly(): Boolean = Authorization2.create(authorization).let {
        it is LockAuthorization && it.openMode == LockAuthorization.OpenMode.RTO_ONLY && !it.master
    }

    /**
     * The when branches are tried in order and all other types fall to the default label.
     */
    fun getStatusTextResId(): Int = when (Authorization2.create(authorization)) {
        is LockAuthorization -> LabelRes.lockStatusText
        is TimedBaseAuthorization -> LabelRes.timedStatusText
        else -> LabelRes.defaultStatusText
    }

    fun isSmartWarningsAvailable() = !expertSettingsHelper.hasPendingChanges
            && isSmartWarningsSupported()

    /**
     * Requires a pin result and, for a lock, an initialized and enabled opener. It also needs an
     * initialized authorization and must not be RTO-only.
     */
    fun isSmartWarningsSupported(): Boolean {
        if (!authorization.pinResult) return false

        if (!hasValidOpenerSetup()) return false

        return authorization.isInitialized && !isRtoOnly()
    }

    /**
     * When the high-power fencing preference is off, the permission is not required and this
     * returns true.
     */
    fun isHighPowerFencingAllowed(context: Context) = if (App.getPreferences().isFencingHighPowerMode) {
        PermissionUtils.hasHighPowerFencingPermission(context)
    } else {
        true
    }

    /**
     * Ready means smart actions are on, there is a pin result, background location is granted, and
     * high-power permission is held when that mode is set.
     */
    fun isSmartNotificationsReady(context: Context): Boolean {
        return authorization.smartActionsEnabled
                && authorization.pinResult
                && PermissionUtils.hasBackgroundLocationPermission(context)
                && isHighPowerFencingAllowed(context)
    }

    /**
     * Only lock authorizations need the opener to be initialized and enabled; every other type
     * passes.
     */
    fun hasValidOpenerSetup() = when(Authorization2.create(authorization)) {
        is LockAuthorization -> authorization.isInitialized && authorization.enabled
        else -> true
    }

    fun setPendingAction(action: (() -> Unit)?) {
        pendingAction = action
    }

    /**
     * The warning event is posted only when the battery optimization helper reports it should be
     * shown.
     */
    fun showBatteryOptimizationWarning() {
        if (batteryOptimizationHelper.shouldShow()) {
            viewState.postEvent(ViewData(ViewState.BATTERY_OPTIMIZATION_WARNING))
        }
    }
}
