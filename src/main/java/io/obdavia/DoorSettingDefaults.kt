package io.obdavia

/**
 * The values a door setting falls back to when it has none of its own.
 */
interface DoorSettingDefaults {
    fun getDefaultByte(): Byte
    fun getDefaultItem(): TextResource
}
