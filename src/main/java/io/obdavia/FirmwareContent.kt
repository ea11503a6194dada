package io.obdavia

/** The content of a firmware check screen: the automatic-update switch and the firmware info. */
data class FirmwareContent(
    val autoUpdateToggle: AutoUpdateToggleState? = null,
    val firmwareInfo: FirmwareInfoData? = null,
)
