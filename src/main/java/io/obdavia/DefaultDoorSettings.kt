/*
 * Supplies fixed door-setting defaults: a zero byte and the default-item text resource.
 */
package io.obdavia

object DefaultDoorSettings : DoorSettingDefaults {
    private const val DEFAULT_BYTE: Byte = 0
    private val defaultItem = TextResource(R.string.text_default_door_setting)

    override fun getDefaultByte(): Byte = DEFAULT_BYTE
    override fun getDefaultItem(): TextResource = defaultItem
}
