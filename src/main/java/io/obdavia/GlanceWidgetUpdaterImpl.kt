/*
 * Keeps each home-screen widget's Glance preference state in step with a lock's authorization data
 * and redraws the widget after each change. Every public method edits one widget's state, or each
 * GlanceWidget instance's state in turn, inside updateAppWidgetState using keys from
 * WidgetStateStore, then calls GlanceWidget().update so the new state is drawn. The redraw must
 * come after the write has finished. Full data refreshes go through updateWidget, which reads the
 * widget's saved nukiId and fetches the authorization from authRepo. reconfigureWidget uses
 * writePrefs, which reads AuthorizationStore and also stores the WidgetConfig actions. Status text
 * is stored as a string resource id widened to Long.
 */
package io.obdavia

import android.content.Context
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.glance.GlanceId
import androidx.glance.appwidget.state.getAppWidgetState
import androidx.glance.appwidget.state.updateAppWidgetState
import io.obdavia.WidgetStateStore.Companion.batteryChargingKey
import io.obdavia.WidgetStateStore.Companion.batteryCriticalKey
import io.obdavia.WidgetStateStore.Companion.batteryLevelKey
import io.obdavia.WidgetStateStore.Companion.confirmAllActionsKey
import io.obdavia.WidgetStateStore.Companion.currentWarningIdKey
import io.obdavia.WidgetStateStore.Companion.deviceNameKey
import io.obdavia.WidgetStateStore.Companion.deviceStatusKey
import io.obdavia.WidgetStateStore.Companion.doorSensorStateKey
import io.obdavia.WidgetStateStore.Companion.lastUpdateKey
import io.obdavia.WidgetStateStore.Companion.leftActionKey
import io.obdavia.WidgetStateStore.Companion.nukiIdKey
import io.obdavia.WidgetStateStore.Companion.rightActionKey
import io.obdavia.WidgetStateStore.Companion.showBatteryStateKey
import io.obdavia.WidgetStateStore.Companion.showWarningKey
import io.obdavia.WidgetStateStore.Companion.widgetIdKey

/**
 * authRepo is read only by updateWidget; writePrefs looks authorizations up through
 * AuthorizationStore instead.
 */
class GlanceWidgetUpdaterImpl(
    private val context: Context,
    private val authRepo: AuthRepository2
) : GlanceWidgetUpdater {

    /**
     * Writes -1 instead of a string resource id as the status and leaves name and nukiId
     * untouched, so a later update can refill the data.
     */
    override suspend fun showLoading(widgetToUpdateGlanceId: GlanceId) {
        updateAppWidgetState(context, widgetToUpdateGlanceId) {
            it[deviceStatusKey] = -1L
            it[lastUpdateKey] = ""
            it[showBatteryStateKey] = false
        }
        GlanceWidget().update(context = context, id = widgetToUpdateGlanceId)
    }

    /**
     * Refreshes widgets one after another; if authRepo has no authorization for a widget's id, its
     * state is left as it was but it is still redrawn.
     */
    override suspend fun update() {
        val glanceIds = GlanceAppWidgetManager(context)
            .getGlanceIds(GlanceWidget::class.java)
        glanceIds.forEach { widgetToUpdateGlanceId ->
            update(widgetToUpdateGlanceId = widgetToUpdateGlanceId)
        }
    }

    override suspend fun showNoDeviceConnection(widgetToUpdateGlanceId: GlanceId) {
        updateAppWidgetState(context, widgetToUpdateGlanceId) {
            // -1 matches the value getTimestamp returns when no secondary state applies.
            val id = -1

            it[deviceStatusKey] = R.string.invalid_device.toLong()
            it[doorSensorStateKey] = id.toLong()
            it[showBatteryStateKey] = false
        }
        GlanceWidget().update(context = context, id = widgetToUpdateGlanceId)

    }

    /**
     * Refreshes and redraws only the widgets whose saved nukiId equals nukiId; the others are
     * neither written nor redrawn, though their appWidgetId is still looked up.
     */
    override suspend fun updateForNukiId(nukiId: Int) {

        val glanceIds = GlanceAppWidgetManager(context)
            .getGlanceIds(GlanceWidget::class.java)

        glanceIds.forEach { widgetToUpdateGlanceId ->
            val appWidgetId = GlanceAppWidgetManager(context)
                .getAppWidgetId(widgetToUpdateGlanceId)
            // Set inside the suspending state block and read after it returns, so the redraw
            // decision reflects the match. With saved ids 5 and 7 and nukiId 7, only the second
            // widget is redrawn.
            var isFound = false
            updateAppWidgetState(context, widgetToUpdateGlanceId) {
                val savedNukiId: Long? = it[nukiIdKey]
                // Widgets with no saved nukiId read as null and never match; the comparison is
                // done in Long.
                isFound = savedNukiId != null && savedNukiId == nukiId.toLong()
                if (isFound) {
                    updateWidget(it, appWidgetId)
                }
            }
            if (isFound) {
                GlanceWidget().update(context = context, id = widgetToUpdateGlanceId)
            }
        }
    }

    /**
     * Replaces any warning already shown; the stored UUID lets hideWarning clear only this
     * warning.
     */
    override suspend fun showWarning(
        widgetToUpdateGlanceId: GlanceId,
        interactiveWarningType: InteractiveWarningType,
        warningUUID: String,
    ) {
        updateAppWidgetState(context, widgetToUpdateGlanceId) {
            it[showWarningKey] = interactiveWarningType.value
            it[currentWarningIdKey] = warningUUID
        }
        GlanceWidget().update(context = context, id = widgetToUpdateGlanceId)
    }

    /**
     * Same reset as showLoading, but the status is the connecting string id.
     */
    override suspend fun showConnecting(widgetToUpdateGlanceId: GlanceId) {
        updateAppWidgetState(context, widgetToUpdateGlanceId) {
            it[deviceStatusKey] = R.string.connecting.toLong()
            it[lastUpdateKey] = ""
            it[showBatteryStateKey] = false
        }
        GlanceWidget().update(context = context, id = widgetToUpdateGlanceId)
    }

    /**
     * Only reads state, so no widget is redrawn; the loop keeps going after a match and the result
     * is true if any widget matches.
     */
    override suspend fun hasWidgetForNukiId(nukiId: Int): Boolean {
        var hasWidget = false

        val glanceIds = GlanceAppWidgetManager(context)
            .getGlanceIds(GlanceWidget::class.java)

        glanceIds.forEach { widgetToUpdateGlanceId ->
            val prefs: Preferences = getAppWidgetState(
                context,
                GlanceWidget.WidgetStateDefinition,
                widgetToUpdateGlanceId
            )
            val savedNukiId: Long? = prefs[nukiIdKey]
            if (savedNukiId != null && savedNukiId.toInt() == nukiId) {
                hasWidget = true
            }
        }
        return hasWidget
    }

    override suspend fun update(widgetToUpdateGlanceId: GlanceId) {


        // Fetched before the state block so updateWidget can store it inside the edit.
        val appWidgetId = GlanceAppWidgetManager(context)
            .getAppWidgetId(widgetToUpdateGlanceId)

        updateAppWidgetState(context, widgetToUpdateGlanceId) {
            updateWidget(it, appWidgetId)
        }
        GlanceWidget().update(context = context, id = widgetToUpdateGlanceId)
    }

    /**
     * Clears whatever warning is shown, unlike hideWarning, which checks the UUID first.
     */
    override suspend fun cancelWarning(widgetToUpdateGlanceId: GlanceId) {

        updateAppWidgetState(context, widgetToUpdateGlanceId) {
            it[currentWarningIdKey] = ""
            it[showWarningKey] = InteractiveWarningType.NONE.value
        }
        GlanceWidget().update(context = context, id = widgetToUpdateGlanceId)
    }

    /**
     * If config.nukiId is -1, writePrefs writes nothing, but the widget is still redrawn.
     */
    override suspend fun reconfigureWidget(
        widgetToUpdateGlanceId: GlanceId,
        config: WidgetConfig
    ) {
        val appWidgetId = GlanceAppWidgetManager(context)
            .getAppWidgetId(widgetToUpdateGlanceId)
        updateAppWidgetState(context, widgetToUpdateGlanceId) {
            writePrefs(
                config = config,
                appWidgetId = appWidgetId,
                it = it
            )
        }
        GlanceWidget().update(context = context, id = widgetToUpdateGlanceId)
    }

    /**
     * Clears the warning only if warningUUID is still the current one. After showWarning(A) then
     * showWarning(B), hideWarning(A) leaves B shown. The redraw happens either way.
     */
    override suspend fun hideWarning(widgetToUpdateGlanceId: GlanceId, warningUUID: String) {
        updateAppWidgetState(context, widgetToUpdateGlanceId) {
            val currentUUID = it[currentWarningIdKey]
            if (currentUUID == warningUUID) {
                it[currentWarningIdKey] = ""
                it[showWarningKey] = InteractiveWarningType.NONE.value
            }
        }
        GlanceWidget().update(context = context, id = widgetToUpdateGlanceId)
    }

    /**
     * Changes only the status text; name, battery and last-update values keep their earlier
     * values.
     */
    override suspend fun updateDeviceState(
        widgetToUpdateGlanceId: GlanceId,
        lockState: Int,
        deviceType: Int
    ) {
        updateAppWidgetState(context, widgetToUpdateGlanceId) {
            it[deviceStatusKey] = LockStateTexts.resolveStateStringId(
                lockState,
                deviceType
            ).toLong()
        }
        GlanceWidget().update(context = context, id = widgetToUpdateGlanceId)
    }

    private fun writePrefs(
        appWidgetId: Int,
        config: WidgetConfig,
        it: MutablePreferences,
    ) {
        // A nukiId of -1 leaves every key unchanged.
        if (config.nukiId == -1) {
            return
        }

        // The widget and nukiId are bound before the lookup. If AuthorizationStore has no entry,
        // the ids are still saved but the device data and action keys are not written.
        it[widgetIdKey] = appWidgetId.toLong()
        it[nukiIdKey] = config.nukiId.toLong()

        val auth = AuthorizationStore.getById(config.nukiId) ?: return
        it[deviceNameKey] = auth.localNameOrNameIfNull
        it[deviceStatusKey] = LockStateTexts.resolveStateStringId(auth.status, auth.deviceType).toLong()
        it[doorSensorStateKey] = getTimestamp(auth)
        it[showBatteryStateKey] = shouldShowWarning(auth)
        it[batteryCriticalKey] = auth.criticalBattery
        it[batteryChargingKey] = auth.isBatteryCharging
        it[batteryLevelKey] = resolveLockState(auth)
        // Only this path writes the actions and the confirmation flag, so they survive later
        // refreshes through updateWidget.
        it[leftActionKey] = config.leftAction.value
        it[rightActionKey] = config.rightAction.value
        it[confirmAllActionsKey] = config.allActionsConfirmation

        val dateTimeString = ProductIcons.formatDateTime(context, auth.statusTime)
        it[lastUpdateKey] = dateTimeString
    }

    /**
     * Runs inside an updateAppWidgetState block, so the suspending authRepo call happens while the
     * widget's state is being edited. A missing nukiId becomes -1, and a null authorization leaves
     * every key as it was.
     */
    private suspend fun updateWidget(
        it: MutablePreferences,
        appWidgetId: Int
    ) {

        val nukiIdInt = (it[nukiIdKey] ?: -1).toInt()
        val auth = authRepo.getAuthorization(nukiIdInt) ?: return

        it[widgetIdKey] = appWidgetId.toLong()
        it[nukiIdKey] = nukiIdInt.toLong()
        it[deviceNameKey] = auth.localNameOrNameIfNull
        it[deviceStatusKey] = LockStateTexts.resolveStateStringId(auth.status, auth.deviceType).toLong()
        it[doorSensorStateKey] = getTimestamp(auth)
        it[showBatteryStateKey] = shouldShowWarning(auth)
        it[batteryCriticalKey] = auth.criticalBattery
        it[batteryChargingKey] = auth.isBatteryCharging
        it[batteryLevelKey] = resolveLockState(auth)

        val dateTimeString = ProductIcons.formatDateTime(context, auth.statusTime)
        it[lastUpdateKey] = dateTimeString
    }

    /**
     * Despite the name, the result is a string resource id for the secondary state when the lock
     * is calibrated and LockStateTexts reports a special status; otherwise it is -1.
     */
    private fun getTimestamp(authorization: Authorization): Long {
        val hasSpecialStatus = authorization.isCalibrated
                && LockStateTexts.hasSpecialStatus(authorization)
        val timeStampToDisplay = if (hasSpecialStatus) {
            LockStateTexts.secondaryStateStringId(authorization).toLong()
        } else {
            -1L
        }
        return timeStampToDisplay
    }

    /**
     * The four listed status values always give false. Any other status gives true when the
     * authorization converts to ModernAuthorization or is connected. The result drives
     * showBatteryStateKey.
     */
    private fun shouldShowWarning(authorization: Authorization): Boolean {
        return when (authorization.status) {
            65534,
            65535,
            65536,
            262144 -> false

            else -> Authorization2.create(authorization) is Authorization2.ModernAuthorization
                        || authorization.connected
        }
    }

    /**
     * Returns the battery charge only for authorization types that qualify, and for the paired and open
     * types only when the firmware check against the listed versions passes; every other case
     * gives -1.
     */
    private fun resolveLockState(authorization: Authorization): Int {
        // Checks run in order and the first matching type decides the result.
        val modernAuth = Authorization2.create(authorization)

        if (modernAuth is Authorization2.ModernHandleBaseAuthorization) {
            return authorization.batteryCharge
        }
        if (modernAuth is Authorization2.ModernDeadboltAuthorization) {
            return authorization.batteryCharge
        }
        // A paired authorization returns here even if the firmware check fails, giving -1 without
        // reaching the later checks.
        if(modernAuth is Authorization2.ModernPairedAuthorization) {
            return if(
                FirmwareVersions.isIn(
                    firmwareVersion = modernAuth.firmwareVersion,
                    shortArrayOf(2, 8, 15)
                )
            ) {
                authorization.batteryCharge
            } else {
                -1
            }
        }
        // An open authorization that fails the firmware check falls through to the regional check
        // and then to -1.
        if(modernAuth is Authorization2.ModernOpenAuthorization
            && FirmwareVersions.isIn(
                firmwareVersion = modernAuth.firmwareVersion,
                shortArrayOf(1, 10, 3)
            )

        ) {
            return authorization.batteryCharge
        }
        if (modernAuth is Authorization2.RegionalAuthorization) {
            return authorization.batteryCharge
        }

        return -1
    }
}
