/*
 * Builds the auto-unlock expert settings screen state from a stored Authorization and writes user
 * changes back to AuthorizationStore. init or onViewResume loads the authorization for a nukiId on
 * the IO dispatcher and caches it in a field. loadData reads that cached authorization and posts
 * one ExpertSettingsState to expertSettingsLiveData, so it does nothing until a load has finished.
 * Turning lock-and-go on may first show a confirmation dialog on the main dispatcher;
 * FeatureLimitationListener then calls setAutoUnlockLeaveHomeEnabled(true), the same method used
 * directly when no dialog is needed. Resetting and toggling save the authorization, then either
 * reload the screen or sync analytics.
 */
package io.obdavia.autounlock.smart_action_center.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import io.obdavia.AnalyticsLogger
import io.obdavia.Authorization
import io.obdavia.Authorization2
import io.obdavia.AuthorizationStore
import io.obdavia.AuthorizationAnalytics
import io.obdavia.BaseViewModel
import io.obdavia.ConfirmationHelper
import io.obdavia.EnterGeofenceAction
import io.obdavia.HardwareGeneration
import io.obdavia.ExpertSettingsSelection
import io.obdavia.ExpertSettingsState
import io.obdavia.ExpertSettingsWarning
import io.obdavia.LeaveGeofenceAction
import io.obdavia.InfoBoxVariant
import io.obdavia.ResourceIds14
import io.obdavia.UnitHelper
import io.obdavia.MutableLiveData2
import io.obdavia.NumberFormatter
import io.obdavia.R
import io.obdavia.DeviceFoundAction
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.log4j.Logger
import org.apache.log4j.TaggedLogger

/**
 * ioDispatcher carries every store lookup and save, and mainDispatcher is used only to show the
 * confirmation dialog.
 */
class AutoUnlockExpertSettingsViewModel(
    private val ioDispatcher: CoroutineDispatcher,
    val mainDispatcher: CoroutineDispatcher,
    private val analyticsLogger: AnalyticsLogger
) : BaseViewModel() {

    private val logger: Logger = TaggedLogger.getLogger(AutoUnlockExpertSettingsViewModel::class.java, "ui")

    /**
     * The value is posted with postValue because every write happens inside an ioDispatcher
     * coroutine.
     */
    private var expertSettingsState = MutableLiveData2<ExpertSettingsState>()
    val expertSettingsLiveData: LiveData<ExpertSettingsState> = expertSettingsState
    /**
     * Null until init or onViewResume has loaded it; loadData and resetExpertSettings return early
     * while it is null.
     */
    private var authorization: Authorization? = null
    /**
     * Set synchronously by init, so changeAutoUnlockLockAndGoState can look the authorization up
     * by this id before the cached field is filled.
     */
    private var nukiId = 0
    private var knobStateHelper: ConfirmationHelper? = null

    /**
     * A single listener is passed to every dialog; it holds this view model and routes a confirmed
     * choice back into it.
     */
    private val featureLimitationListener = FeatureLimitationListener(this)

    private suspend fun generateAuthorization(id: Int): Authorization =
        withContext(ioDispatcher) {
            AuthorizationStore.getById(id)
        }

    private suspend fun generateKnobStateHelper(context: Context): ConfirmationHelper =
        withContext(ioDispatcher) {
            ConfirmationHelper(context)
        }

    /**
     * Uses the cached authorization and helper when present, otherwise builds fresh ones for this
     * call only, without storing them in the fields.
     */
    fun changeAutoUnlockLockAndGoState(isOn: Boolean, context: Context) {
        viewModelScope.launch(ioDispatcher) {
            val authorization = this@AutoUnlockExpertSettingsViewModel.authorization ?: generateAuthorization(nukiId) ?: return@launch
            val knobStateHelper = this@AutoUnlockExpertSettingsViewModel.knobStateHelper ?: generateKnobStateHelper(context)
            // Enabling may need a confirmation first; the listener enables the setting once confirmed
            when {
                // A dialog appears only when switching on and isAuthLifted reports true for this
                // authorization; switching off always saves directly.
                isOn && knobStateHelper.isAuthLifted(authorization) -> {
                    // The dialog is UI work, so it is shown on mainDispatcher while the rest of
                    // the coroutine runs on ioDispatcher.
                    withContext(mainDispatcher) {
                        knobStateHelper.showFeatureDialog(
                            ConfirmationHelper.AuthType.LOCK_AFTER_AUTO_UNLOCK,
                            null,
                            featureLimitationListener
                        )
                    }
                }
                else -> setAutoUnlockLeaveHomeEnabled(isOn)
            }
        }
    }

    /**
     * When a firmware version name exists it is joined to the name with a space, e.g. name "Door"
     * and version "2.1" give "Door 2.1" inside the versioned string.
     */
    private fun getAuthorizationName(context: Context, authorization: Authorization): String =
        if (authorization.getFirmwareVersionName() != null) context.getString(
            R.string.auto_unlock_configuration_nuki_name_with_version,
            "${authorization.getName()} ${authorization.getFirmwareVersionName()}"
        ) else context.getString(R.string.auto_unlock_configuration_nuki_name, authorization.getName())

    fun init(nukiId: Int, context: Context) {
        this.nukiId = nukiId
        // Both fields are filled asynchronously; callers that need them right away depend on the
        // fallbacks in changeAutoUnlockLockAndGoState.
        viewModelScope.launch(ioDispatcher) {
            authorization = generateAuthorization(nukiId)
            knobStateHelper = ConfirmationHelper(context)
        }
    }

    fun loadData(context: Context) {
        viewModelScope.launch(ioDispatcher) {
            val auth = authorization ?: return@launch
            // The Authorization2 subtype chosen here decides the confirmation texts, which toggles
            // are shown and whether the settings are locked.
            val authType = Authorization2.factory.create(auth)
            val postWarning = ExpertSettingsWarning(
                iconResId = R.drawable.ic_critical_warning,
                message = context.getString(R.string.autoaction_expert_settings_dialog_message),
                linkResId = null,
                type = InfoBoxVariant.CRITICAL_WARNING
            )
            val nukiName = getAuthorizationName(context, auth)
            val totalActivation = context.getString(R.string.nuki_config_info_active, NumberFormatter.format(auth.getLockCount()))
            val singleTapAction = DeviceFoundAction(auth, context).getSummary()
            val geofenceEnter = EnterGeofenceAction(auth, context).getSummary()
            val geofenceLeave = LeaveGeofenceAction(auth, context).getSummary()
            val activeNotificationsSetting = ExpertSettingsSelection(auth, context).getSummary()
            // True only for LockAuthorization; it selects the lock texts and enables the
            // keyturner-only settings.
            val reactWhenShowingTimeAutoLock = authType is Authorization2.LockAuthorization
            // Checked in order: lock first, then TimedBaseAuthorization, then the base text for
            // every other type; the toast text below follows the same order.
            val confirmation = when {
                reactWhenShowingTimeAutoLock -> context.getString(R.string.autoaction_expert_settings_pending_lock)
                authType is Authorization2.TimedBaseAuthorization -> context.getString(R.string.autoaction_expert_settings_pending_basetimed)
                else -> context.getString(R.string.autoaction_expert_settings_pending_base)
            }

            val toastConfirmation = when {
                reactWhenShowingTimeAutoLock -> context.getString(R.string.autoaction_expert_settings_lock_toast_success)
                authType is Authorization2.TimedBaseAuthorization -> context.getString(R.string.autoaction_expert_settings_basetimed_toast_success)
                else -> context.getString(R.string.autoaction_expert_settings_base_toast_success)
            }

            // True for any authorization type that is neither a LockAuthorization nor a
            // ConfigurableAuthorization.
            val isProductionLocked = !reactWhenShowingTimeAutoLock && authType !is Authorization2.ConfigurableAuthorization

            // Needs both a forced-off smart notification setting and a hardware revision of at
            // least the second generation.
            val showHardwarePairingNeeded = auth.isSmartNotificationsForceDisabled() && auth.hardwareRevision >= HardwareGeneration.second()

            val posts = ExpertSettingsState(
                postWarning = postWarning,
                nukiName = nukiName,
                totalActivation = totalActivation,
                singleTapAction = singleTapAction,
                unlockGeofence = geofenceEnter,
                lockGeofence = geofenceLeave,
                activeNotificationsSetting = activeNotificationsSetting,
                isConfigurable = authType is Authorization2.ConfigurableAuthorization,
                confirmationText = confirmation,
                toastConfirmationText = toastConfirmation,
                isProductionLocked = isProductionLocked,
                showHardwarePairingNeeded = showHardwarePairingNeeded,
                geofenceSizeSummary = formatFenceSize(auth.getFenceSize(), context),
                scanTimeoutSummary = formatScanTimeout(auth.getScanTimeout(), context),
                deviceFoundTitle = context.getString(ResourceIds14.device_found_title),
                deviceNotFoundTitle = context.getString(ResourceIds14.device_not_found_title),
                isLockAndGoEnabled = auth.isLeaveHome(),
                showKeyturnerOnlySettings = reactWhenShowingTimeAutoLock,
                showLockAndGoToggle = auth.isLeaveHomeAvailable()
            )

            expertSettingsState.postValue(posts)
        }
    }

    /**
     * Reloads on every resume; the authorization is looked up again only if no earlier call has
     * cached it.
     */
    fun onViewResume(context: Context, nukiId: Int) {
        viewModelScope.launch(ioDispatcher) {
            if (authorization == null) {
                authorization = generateAuthorization(nukiId)
            }
            logger.info("user displays auto unlock expert settings for nuki ${authorization?.let { NumberFormatter.format(it.nukiId) }}")
            // loadData starts its own coroutine, so this one ends without waiting for the new
            // state to be posted.
            loadData(context)
        }
    }

    fun resetExpertSettings(context: Context) {
        viewModelScope.launch(ioDispatcher) {
            val auth = authorization ?: return@launch
            logger.warn("resetting expert settings for nuki ${auth.nukiId}")
            val authType = Authorization2.factory.create(auth)
            val showingTimeAutoAction = authType is Authorization2.LockAuthorization
            // Lock authorizations get their default geofence settings restored; all other types
            // have their expert settings reset.
            if (showingTimeAutoAction) {
                auth.applyDefaultGeofenceSettings(true)
            } else {
                auth.resetExpertSettings()
            }
            // A forced-off smart notification setting is cleared and notifications are switched
            // back on as part of the reset.
            if (auth.isSmartNotificationsForceDisabled()) {
                logger.info("enabling smart notifications again for nuki ${auth.nukiId}")
                auth.setSmartNotificationsForceDisabled(false)
                auth.setSmartNotificationsEnabled(true)
            }
            // The authorization is saved before listeners are notified and the screen is rebuilt
            // from the updated values.
            AuthorizationStore.save(auth)
            auth.notifyChanged()
            loadData(context)
        }
    }

    /**
     * Reached both from the toggle, when no confirmation is needed or the setting is turned off,
     * and from FeatureLimitationListener after confirmation.
     */
    fun setAutoUnlockLeaveHomeEnabled(enabled: Boolean) {
        viewModelScope.launch(ioDispatcher) {
            logger.debug("changed leave home setting, enabled = $enabled")
            authorization?.leaveHome = enabled
            AuthorizationStore.save(authorization)
            // After saving, the analytics helper syncs the whole list of authorizations from the
            // store, not only the one that changed.
            val authorizationAnalytics = AuthorizationAnalytics(analyticsLogger)
            authorizationAnalytics.sync(AuthorizationStore.getAll(false))
        }
    }

    /** The fence size in the user's unit; 100 is marked as the default size. */
    private fun formatFenceSize(size: Int, context: Context) =
        String.format(context.getString(if (size == 100) ResourceIds14.fence_size_default_converted_format else ResourceIds14.fence_size_converted_format), UnitHelper.convert(size))

    /** The scan timeout in minutes; 100 is marked as the default. */
    private fun formatScanTimeout(timeout: Int, context: Context) =
        String.format(context.getString(if (timeout == 100) ResourceIds14.fence_size_default_format else ResourceIds14.fence_size_format), timeout)
}
