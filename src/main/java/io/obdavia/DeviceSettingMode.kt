package io.obdavia

/**
 * One selectable mode of a device setting (such as the energy mode), shown under its title.
 */
abstract class DeviceSettingMode(val titleResourceId: TextResource)
