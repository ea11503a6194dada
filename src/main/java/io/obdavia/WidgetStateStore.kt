package io.obdavia

import android.content.Context

/**
 * Adapts stored widget preferences to the SmartLockSettings interface. Until applyPreferences is
 * called, every getter returns its fallback value.
 */
class WidgetStateStore(private val context: Context) : SmartLockSettings {
    private var preferences: WidgetPreferences? = null

    companion object {
        /**
         * The key names are persisted strings, including their exact spelling. Renaming one
         * orphans the values already stored under it.
         */
        var widgetIdKey = PreferenceKeys.longKey("widget_id")
        var nukiIdKey = PreferenceKeys.longKey("nuki_id")
        var deviceNameKey = PreferenceKeys.stringKey("device_name")
        var deviceStatusKey = PreferenceKeys.longKey("device_status")
        var doorSensorStateKey = PreferenceKeys.longKey("door_sensor_state")
        var showBatteryStateKey = PreferenceKeys.booleanKey("show_battery_state")
        var batteryCriticalKey = PreferenceKeys.booleanKey("is_battery_critical")
        var batteryChargingKey = PreferenceKeys.booleanKey("is_battery_charging")
        var batteryLevelKey = PreferenceKeys.intKey("battery_level")
        var leftActionKey = PreferenceKeys.longKey("left_action")
        var rightActionKey = PreferenceKeys.longKey("right_action")
        var confirmAllActionsKey = PreferenceKeys.booleanKey("confirm_all_acitions")
        var lastUpdateKey = PreferenceKeys.stringKey("last_update")
        var showWarningKey = PreferenceKeys.longKey("show_warning")
        var currentWarningIdKey = PreferenceKeys.stringKey("current_warning_id")
    }

    override fun isLocked(): Boolean {
        // -1 means no Nuki id is stored. That case counts as not locked.
        val nukiId = preferences?.get(Companion.nukiIdKey)?.toInt() ?: -1

        if (nukiId == -1) return false

        // When an id is stored, "locked" means no device with that id is in the repository.
        return (preferences?.get(Companion.nukiIdKey)?.toInt() ?: -1).let { id ->
            AuthorizationStore.getById(id) == null
        }
    }

    /**
     * This reads the last-update string and falls back to a resource default.
     */
    override fun getDeviceName(): String =
        preferences?.get(Companion.lastUpdateKey) ?: context.getString(ResourceIds14.lastUpdateDefault)

    /**
     * This reads the stored device name.
     */
    override fun getSerialNumber(): String =
        preferences?.get(Companion.deviceNameKey) ?: context.getString(ResourceIds14.deviceNameDefault)

    override fun getFirmwareLevel(): Int =
        preferences?.get(Companion.widgetIdKey)?.toInt() ?: -1

    override fun getSecurityLevel(): Int =
        preferences?.get(Companion.nukiIdKey)?.toInt() ?: -1

    /**
     * A stored door sensor state of -1 is reported as null, the same as when nothing is stored.
     */
    override fun getOptionalValue(): Int? {
        val sensorState = preferences?.get(Companion.doorSensorStateKey)
        return if(sensorState?.toInt() == -1) null else sensorState?.toInt()
    }

    /**
     * This reads the device status key, falling back to ResourceIds14.deviceStatusDefault.
     */
    override fun getBatteryLevel(): Int =
        preferences?.get(Companion.deviceStatusKey)?.toInt() ?: ResourceIds14.deviceStatusDefault

    override fun isDstEnabled(): Boolean =
        preferences?.get(Companion.batteryChargingKey) ?: false

    override fun isOptimizedLocking(): Boolean =
        preferences?.get(Companion.batteryCriticalKey) ?: false

    override fun isPaired(): Boolean =
        preferences?.get(Companion.showBatteryStateKey) ?: false

    override fun getUnlatchDuration(): Int =
        preferences?.get(Companion.batteryLevelKey) ?: -1

    /**
     * This returns null when the selected device is missing, or when the stored left action
     * matches no WidgetAction value.
     */
    override fun getDeviceGeneration(): WidgetActionConfig? {
        AuthorizationStore.getById(getSelectedNukiId()) ?: return null

        return preferences?.get(Companion.leftActionKey).let { actionKey ->
            WidgetAction.entries.firstOrNull { it.value == actionKey }
        }?.let { WidgetActionFactory.create(it, getSelectedNukiId()) }
    }

    /**
     * This works the same way as getDeviceGeneration, but uses the right action key.
     */
    override fun getDeviceType(): WidgetActionConfig? {
        AuthorizationStore.getById(getSelectedNukiId()) ?: return null

        return preferences?.get(Companion.rightActionKey).let { actionKey ->
            WidgetAction.entries.firstOrNull { it.value == actionKey }
        }?.let { WidgetActionFactory.create(it, getSelectedNukiId()) }
    }

    /**
     * A confirmation warning applies only when confirm-all-actions is set. An unknown stored
     * action maps to NONE.
     */
    override fun getLockingRotation(): InteractiveWarningType {
        if (!(preferences?.get(Companion.confirmAllActionsKey) ?: false)) {
            return InteractiveWarningType.NONE
        }

        return preferences?.get(Companion.rightActionKey).let { actionKey ->
            WidgetAction.entries.firstOrNull { it.value == actionKey } ?: WidgetAction.NONE
        }.let { action ->
            when (action) {
                WidgetAction.LOCK -> InteractiveWarningType.LOCK
                WidgetAction.UNLOCK -> InteractiveWarningType.UNLOCK
                WidgetAction.OPEN -> InteractiveWarningType.OPEN
                WidgetAction.LOCK_AND_GO -> InteractiveWarningType.LOCK_AND_GO
                WidgetAction.RING_TO_OPEN -> InteractiveWarningType.RING_TO_OPEN
                WidgetAction.NONE -> InteractiveWarningType.NONE
            }
        }
    }

    /**
     * This works the same way as getLockingRotation, but uses the left action.
     */
    override fun getTimeZoneLabel(): InteractiveWarningType {
        if (!(preferences?.get(Companion.confirmAllActionsKey) ?: false)) {
            return InteractiveWarningType.NONE
        }

        return preferences?.get(Companion.leftActionKey).let { actionKey ->
            WidgetAction.entries.firstOrNull { it.value == actionKey } ?: WidgetAction.NONE
        }.let { action ->
            when (action) {
                WidgetAction.LOCK -> InteractiveWarningType.LOCK
                WidgetAction.UNLOCK -> InteractiveWarningType.UNLOCK
                WidgetAction.OPEN -> InteractiveWarningType.OPEN
                WidgetAction.LOCK_AND_GO -> InteractiveWarningType.LOCK_AND_GO
                WidgetAction.RING_TO_OPEN -> InteractiveWarningType.RING_TO_OPEN
                WidgetAction.NONE -> InteractiveWarningType.NONE
            }
        }
    }

    /**
     * An unknown or missing show-warning value falls back to NONE.
     */
    override fun getInteractiveWarningType(): InteractiveWarningType {
        return preferences?.get(Companion.showWarningKey).let { actionKey ->
            InteractiveWarningType.entries.firstOrNull { it.value == actionKey }
        } ?: InteractiveWarningType.NONE
    }

    /**
     * The result of the first line is discarded, so only the assignment to this.preferences has an
     * effect.
     */
    override fun applyPreferences(preferences: WidgetPreferences) {
        nukiIdKey.to(getSelectedNukiId().toLong())
        this.preferences = preferences
    }

    /**
     * No warning data exists for NONE. Otherwise a missing title falls back to the device-name
     * default resource.
     */
    override fun getKeyTurnerState(): WidgetWarningData? {
        val warningType = getInteractiveWarningType()

        if (warningType == InteractiveWarningType.NONE) return null

        return WidgetWarningData(
            getWarningTitle(warningType) ?: TextResource(ResourceIds14.deviceNameDefault),
            getWarningMessage(warningType),
            getActionCode(warningType, getSelectedNukiId())
        )
    }

    fun getSelectedNukiId(): Int = preferences?.get(Companion.nukiIdKey)?.toInt() ?: -1;

    fun getWarningTitle(interactiveWarningType: InteractiveWarningType): TextResource? {
        // The OPEN title varies with the authorization type, which is resolved from the stored
        // Nuki id.
        val authorization = getSecurityLevel().let { Authorization2.forNukiId(it) }

        return when (interactiveWarningType) {
            InteractiveWarningType.LOCK -> TextResource(ResourceIds14.lockTitle)
            InteractiveWarningType.UNLOCK -> TextResource(ResourceIds14.unlockTitle)
            InteractiveWarningType.OPEN ->
                when (authorization) {
                    is Authorization2.ConfigurableAuthorization, is Authorization2.LockAuthorization ->
                        TextResource(ResourceIds14.openAlternativeTitle)
                    else -> TextResource(ResourceIds14.openTitle)
                }
            InteractiveWarningType.LOCK_AND_GO -> TextResource(ResourceIds14.lockAndGoTitle)
            InteractiveWarningType.RING_TO_OPEN -> TextResource(ResourceIds14.ringToOpenTitle)
            InteractiveWarningType.NONE -> TextResource(ResourceIds14.noWarningTitle)
        }
    }

    fun getWarningMessage(interactiveWarningType: InteractiveWarningType): TextResource {
        val authorization = getSecurityLevel().let { Authorization2.forNukiId(it) }

        val textResource = when (interactiveWarningType) {
            InteractiveWarningType.LOCK -> ResourceIds14.lockWarningMessage
            InteractiveWarningType.UNLOCK -> ResourceIds14.unlockWarningMessage
            InteractiveWarningType.OPEN -> ResourceIds14.openWarningMessage
            InteractiveWarningType.LOCK_AND_GO -> ResourceIds14.lockAndGoWarningMessage
            InteractiveWarningType.RING_TO_OPEN -> ResourceIds14.ringToOpenWarningMessage
            InteractiveWarningType.NONE -> ResourceIds14.deviceNameDefault
        }

        // The device name is passed as the single format argument of the message resource.
        val serialCode = getSerialNumber()

        return TextResource(textResource, listOf(serialCode), true)
    }

    fun getActionCode(interactiveWarningType: InteractiveWarningType, nukiId: Int): Byte {
        return when (interactiveWarningType) {
            InteractiveWarningType.LOCK -> WidgetAction.LOCK.getAction(nukiId)
            InteractiveWarningType.UNLOCK -> WidgetAction.UNLOCK.getAction(nukiId)
            InteractiveWarningType.OPEN -> WidgetAction.OPEN.getAction(nukiId)
            InteractiveWarningType.LOCK_AND_GO -> WidgetAction.LOCK_AND_GO.getAction(nukiId)
            InteractiveWarningType.RING_TO_OPEN -> WidgetAction.RING_TO_OPEN.getAction(nukiId)
            InteractiveWarningType.NONE -> WidgetAction.NONE.getAction(nukiId)
        }
    }
}
