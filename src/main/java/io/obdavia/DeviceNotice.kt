package io.obdavia

/**
 * The notice shown above a device's actions, or none (null error).
 */
data class DeviceNotice(val error: BaseErrorState?)
