/*
 * Read-only view of a smart lock's state and settings, exposed as properties, plus one method that
 * takes a DataStore Preferences snapshot.
 */
package io.obdavia

import androidx.datastore.preferences.core.Preferences

interface SmartLockSettings {
    val batteryLevel: Int

    val deviceName: String

    val serialNumber: String

    val firmwareLevel: Int

    val isPaired: Boolean

    val keyTurnerState: WidgetWarningData?

    val deviceType: WidgetButtonData?

    val lockingRotation: InteractiveWarningType

    val isLocked: Boolean

    /**
     * The only member that takes input; every other member is a read-only val.
     */
    fun applyPreferences(preferences: Preferences)

    val optionalValue: Int?

    val securityLevel: Int

    val timeZoneLabel: InteractiveWarningType

    val warningType: InteractiveWarningType

    val isDstEnabled: Boolean

    val deviceGeneration: WidgetButtonData?

    val unlatchDuration: Int

    val isOptimizedLocking: Boolean
}
