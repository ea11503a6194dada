package io.obdavia

/** The energy mode screen: the device's current mode, one row per mode to choose, and the title. */
data class EnergyModeState(
    val mode: AuthorizationMode,
    val components: List<SettingItem>,
    val title: TextResource
)
