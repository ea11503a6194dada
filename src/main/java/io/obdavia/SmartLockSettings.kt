package io.obdavia

/**
 * Read access to a smart lock's settings and state, plus a way to apply app preferences.
 */
interface SmartLockSettings {
    fun getStatus(): ObservableValue

    fun getDeviceName(): String

    fun getBatteryLevel(): Int

    fun getFirmwareLevel(): Int

    fun isPaired(): Boolean

    fun getKeyTurnerState(): WidgetWarningData

    fun getDeviceType(): DeviceDescriptor

    fun getLockingRotation(): ObservableValue

    fun isLocked(): Boolean

    fun applyPreferences(preferences: AppPreferences)

    /**
     * May return null when the value is not available.
     */
    fun getOptionalValue(): Int?

    fun getSecurityLevel(): Int

    fun getTimeZoneLabel(): ObservableValue

    fun isDstEnabled(): Boolean

    fun getSerialNumber(): String

    fun getDeviceGeneration(): DeviceDescriptor

    fun getUnlatchDuration(): Int

    fun isOptimizedLocking(): Boolean
}
