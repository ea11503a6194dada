/*
 * View state: an energy mode, optional settings items, description styling.
 */
package io.obdavia

data class EnergyModeViewData(val energyMode: DeviceSettingMode, val components: List<SettingsItem>?, val descriptionText: TextStyleSpec)
