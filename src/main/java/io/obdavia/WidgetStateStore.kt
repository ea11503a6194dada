/*
 * Reads a widget's saved state from a DataStore Preferences snapshot and exposes it through the
 * SmartLockSettings properties. Until applyPreferences stores a snapshot, every getter falls back
 * to its default: -1, false, null, NONE or a string resource. Several getters also check
 * AuthorizationStore for the selected nuki id, so button data and the locked state depend on an
 * authorization existing for that id. The warning getters form a chain: warningType picks the
 * stored warning, and keyTurnerState turns it into a title, a message and an action code through
 * getWarningTitle, getWarningMessage and getActionCode.
 */
package io.obdavia

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

class WidgetStateStore(private val context: Context) : SmartLockSettings {
    /**
     * Latest snapshot passed to applyPreferences. It is null until then, which makes every getter
     * return its fallback.
     */
    private var preferences: Preferences? = null

    /**
     * Key names are the stored identifiers. Editing any string, including the spelling of
     * confirm_all_acitions, makes existing saved values unreadable.
     */
    companion object {
        var widgetIdKey = longPreferencesKey("widget_id")
        var nukiIdKey = longPreferencesKey("nuki_id")
        var deviceNameKey = stringPreferencesKey("device_name")
        var deviceStatusKey = longPreferencesKey("device_status")
        var doorSensorStateKey = longPreferencesKey("door_sensor_state")
        var showBatteryStateKey = booleanPreferencesKey("show_battery_state")
        var batteryCriticalKey = booleanPreferencesKey("is_battery_critical")
        var batteryChargingKey = booleanPreferencesKey("is_battery_charging")
        var batteryLevelKey = intPreferencesKey("battery_level")
        var leftActionKey = longPreferencesKey("left_action")
        var rightActionKey = longPreferencesKey("right_action")
        var confirmAllActionsKey = booleanPreferencesKey("confirm_all_acitions")
        var lastUpdateKey = stringPreferencesKey("last_update")
        var showWarningKey = longPreferencesKey("show_warning")
        var currentWarningIdKey = stringPreferencesKey("current_warning_id")
    }

    override val isLocked: Boolean get() {
        // Stored ids are Long and are narrowed with toInt. The value -1 means no lock is selected.
        val nukiId = preferences?.get(Companion.nukiIdKey)?.toInt() ?: -1

        // With no selected lock, the widget is reported as not locked without consulting the
        // store.
        if (nukiId == -1) return false

        // Locked means the stored id has no matching authorization, e.g. id 42 with no entry in
        // AuthorizationStore yields true.
        return (preferences?.get(Companion.nukiIdKey)?.toInt() ?: -1).let { id ->
            AuthorizationStore.getById(id) == null
        }
    }

    /**
     * Reads the last_update string, falling back to the lastUpdateDefault resource text when
     * nothing is stored.
     */
    override val deviceName: String get() =
        preferences?.get(Companion.lastUpdateKey) ?: context.getString(ResourceIds14.lastUpdateDefault)

    /**
     * Reads the stored device_name string, defaulting to the deviceNameDefault resource.
     * getWarningMessage inserts this value into the warning text.
     */
    override val serialNumber: String get() =
        preferences?.get(Companion.deviceNameKey) ?: context.getString(ResourceIds14.deviceNameDefault)

    /**
     * Stored widget_id narrowed to Int, or -1 when absent.
     */
    override val firmwareLevel: Int get() =
        preferences?.get(Companion.widgetIdKey)?.toInt() ?: -1

    /**
     * Same value as getSelectedNukiId. getWarningTitle and getWarningMessage use it to look up the
     * authorization.
     */
    override val securityLevel: Int get() =
        preferences?.get(Companion.nukiIdKey)?.toInt() ?: -1

    /**
     * Door sensor state. Both a missing value and a stored -1 map to null, while a stored 3 yields
     * 3.
     */
    override val optionalValue: Int? get() {
        val sensorState = preferences?.get(Companion.doorSensorStateKey)
        return if(sensorState?.toInt() == -1) null else sensorState?.toInt()
    }

    /**
     * Stored device_status narrowed to Int, else ResourceIds14.deviceStatusDefault.
     */
    override val batteryLevel: Int get() =
        preferences?.get(Companion.deviceStatusKey)?.toInt() ?: ResourceIds14.deviceStatusDefault

    /**
     * Stored is_battery_charging flag, false when absent.
     */
    override val isDstEnabled: Boolean get() =
        preferences?.get(Companion.batteryChargingKey) ?: false

    /**
     * Stored is_battery_critical flag, false when absent.
     */
    override val isOptimizedLocking: Boolean get() =
        preferences?.get(Companion.batteryCriticalKey) ?: false

    /**
     * Stored show_battery_state flag, false when absent.
     */
    override val isPaired: Boolean get() =
        preferences?.get(Companion.showBatteryStateKey) ?: false

    /**
     * Stored battery_level value, -1 when absent.
     */
    override val unlatchDuration: Int get() =
        preferences?.get(Companion.batteryLevelKey) ?: -1

    /**
     * Left button data is null when the selected lock has no authorization, or when the stored
     * left_action matches no WidgetAction value. Otherwise WidgetActionFactory builds it for the
     * selected id.
     */
    override val deviceGeneration: WidgetButtonData? get() {
        AuthorizationStore.getById(getSelectedNukiId()) ?: return null

        return preferences?.get(Companion.leftActionKey).let { actionKey ->
            WidgetAction.entries.firstOrNull { it.value == actionKey }
        }?.let { WidgetActionFactory.create(it, getSelectedNukiId()) }
    }

    /**
     * Same as deviceGeneration, but reads the right_action key.
     */
    override val deviceType: WidgetButtonData? get() {
        AuthorizationStore.getById(getSelectedNukiId()) ?: return null

        return preferences?.get(Companion.rightActionKey).let { actionKey ->
            WidgetAction.entries.firstOrNull { it.value == actionKey }
        }?.let { WidgetActionFactory.create(it, getSelectedNukiId()) }
    }

    /**
     * Confirmation type for the right button. It is NONE unless confirm_all_acitions is true, and
     * NONE for an absent or unknown action.
     */
    override val lockingRotation: InteractiveWarningType get() {
        if (!(preferences?.get(Companion.confirmAllActionsKey) ?: false)) {
            return InteractiveWarningType.NONE
        }

        // Each WidgetAction maps to the InteractiveWarningType of the same name. The when is
        // exhaustive, so adding a WidgetAction entry requires a new branch here.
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
     * Same mapping as lockingRotation, but for the left_action key.
     */
    override val timeZoneLabel: InteractiveWarningType get() {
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
     * Matches the stored show_warning value against the InteractiveWarningType values. A missing
     * or unmatched value gives NONE.
     */
    override val warningType: InteractiveWarningType get() {
        return preferences?.get(Companion.showWarningKey).let { actionKey ->
            InteractiveWarningType.entries.firstOrNull { it.value == actionKey }
        } ?: InteractiveWarningType.NONE
    }

    /**
     * Must be called with a fresh snapshot before the getters are read. The getters all read this
     * stored field, not the DataStore itself.
     */
    override fun applyPreferences(preferences: Preferences) {
        nukiIdKey.to(getSelectedNukiId().toLong())
        this.preferences = preferences
    }

    /**
     * Returns null when warningType is NONE. Otherwise it bundles the title, the message and the
     * action byte for the selected lock.
     */
    override val keyTurnerState: WidgetWarningData? get() {
        val warningType = this.warningType

        if (warningType == InteractiveWarningType.NONE) return null

        return WidgetWarningData(
            getWarningTitle(warningType) ?: TextResource(ResourceIds14.deviceNameDefault),
            getWarningMessage(warningType),
            getActionCode(warningType, getSelectedNukiId())
        )
    }

    /**
     * Selected nuki id from the snapshot, or -1 when no preferences are applied or the key is
     * missing. This id is passed to the AuthorizationStore and WidgetAction lookups.
     */
    fun getSelectedNukiId(): Int = preferences?.get(Companion.nukiIdKey)?.toInt() ?: -1;

    fun getWarningTitle(interactiveWarningType: InteractiveWarningType): TextResource? {
        // The authorization type of the selected lock affects only the OPEN title.
        val authorization = securityLevel.let { Authorization2.forNukiId(it) }

        return when (interactiveWarningType) {
            InteractiveWarningType.LOCK -> TextResource(ResourceIds14.lockTitle)
            InteractiveWarningType.UNLOCK -> TextResource(ResourceIds14.unlockTitle)
            // Configurable and lock authorizations get the alternative open title. Any other
            // result, including none, gets the standard one.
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
        val authorization = securityLevel.let { Authorization2.forNukiId(it) }

        // NONE reuses the device name default resource as its message.
        val textResource = when (interactiveWarningType) {
            InteractiveWarningType.LOCK -> ResourceIds14.lockWarningMessage
            InteractiveWarningType.UNLOCK -> ResourceIds14.unlockWarningMessage
            InteractiveWarningType.OPEN -> ResourceIds14.openWarningMessage
            InteractiveWarningType.LOCK_AND_GO -> ResourceIds14.lockAndGoWarningMessage
            InteractiveWarningType.RING_TO_OPEN -> ResourceIds14.ringToOpenWarningMessage
            InteractiveWarningType.NONE -> ResourceIds14.deviceNameDefault
        }

        // The stored device_name text is the single format argument of the message.
        val serialCode = serialNumber

        return TextResource(textResource, listOf(serialCode), true)
    }

    /**
     * Delegates to WidgetAction.getAction for the action of the same name, so the byte depends on
     * both the warning type and the lock id.
     */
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
